/*
 * Encrypts a string with a fixed RSA public key stored as base64 X.509 data, using PKCS#1 v1.5
 * padding, and returns the ciphertext as single-line base64.
 */
package com.sysatia.lemonrsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 密码 RSA 加密（公钥），结果 base64，服务器用私钥解密
 */
public class TalsaRenRsa {

	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQBjne5knDSnArtB4xp1p1XdkjlyrIVg6TxTOx8MD9wLEK6bDZJKf6adE2An4Il6sCYv0fXI6VawqfVDhE8QWrFCpbUowYarMA8WrqzX26Hvxc67/2Z7KFpxoqPsJy/Sjog1dVNeYAtm6tYaEMS2SzA57bHwMP6BEHr/G4l8SenQIDAQAB";

	public static String rsaEncrypt(String str) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// The text is encoded as UTF-8 first. A single doFinal call only accepts input that
			// fits in one RSA block, and longer input throws; the catch below rewraps that error.
			return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, from parsing the key to encrypting, surfaces as an unchecked
			// IllegalStateException that wraps the cause.
			throw new IllegalStateException(e);
		}
	}
}
