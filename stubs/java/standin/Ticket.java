package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server side of the SDKs' ticket protocol (TalsaRen.asyncRequest / TalsaRenDJ, and
 * TalsaRenTicket). A request carries one form field "ticket":
 * {"uid":..,"app_key":"LEMON","ticket_sign":md5(cert + sdata),"ticket_sdata":sdata} with
 * sdata = {"data":{params},...} and cert = md5("LEMON" + "123456" [+ uid]); the sign is checked on
 * the raw sdata text as the client sent it, and a "password" field comes RSA-encrypted with the
 * client's public key, whose private half is held here only. The reply is
 * {"ticket":{"code":..,"msg":..,"ticket_sdata":{"data":{..}|[]},"ticket_sign":md5(cert + sdata + code + msg)}}.
 */
public final class Ticket {

	/** A ticket route's own work: the request's data (password decrypted) to a reply. */
	public interface Call {
		Reply answer(JSONObject data) throws Exception;
	}

	/** A reply's code, message and data (null data is sent as []). */
	public static final class Reply {
		public final int code;
		public final String msg;
		public final JSONObject data;

		public Reply(int code, String msg, JSONObject data) {
			this.code = code;
			this.msg = msg;
			this.data = data;
		}
	}

	public static final int CODE_BAD_TICKET = 100;
	public static final int CODE_BAD_SIGN = 101;

	/** Set by a test to make every reply carry a sign that doesn't match. */
	public static volatile boolean breakReplySign;

	private static final String APP_KEY = "LEMON";
	private static final String APP_SECRET = "123456";
	/** PKCS#8 private half of TalsaRenRsa's public key. */
	private static final String PRIVATE_KEY =
			"MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAJAGOd7mScNKcCu0HjGnWnVd2SOXKshWDpPFM7HwwP"
			+ "3AsQrpsNkkp/pp0TYCfgiXqwJi/R9cjpVrCp9UOETxBasUKltSjBhqswDxaurNfboe/Fzrv/ZnsoWnGio+wnL9KOiD"
			+ "V1U15gC2bq1hoQxLZLMDntsfAw/oEQev8biXxJ6dAgMBAAECgYAWTSCA51/coZYk7ksOnT9glRueazXwt4KiVxLeJs"
			+ "17fW7spasAtLBeEiyXFGO3qOSOBg3z4T0i3eRTL5NW+YtK6QMbtNCFJ/fV6kutvswgIdTMThH8seRDEh2lNpIYzSL4"
			+ "A+vmLTroWavoOkQSgJ/n0OP1Uw4rHOwmZzoMP+N58QJBAJU9CT4Eikuu7BEAW/UEzAVDLHJpvBeFdn1ApWosUVK4So"
			+ "X5/uUwJ5vWffWlDpH06VGjM6paIwTslIfi4jstjJcCQQD3DkyIQ36RuMH6gsZIIPdveHRPznBNH+rG8XNePY0mj5EA"
			+ "MTAk47h/F0eVprSmgaMg/GfO++qwtSq4pU1h8fDrAkAnKHjAWRigeyld3KZESBnwV4vWCYBc+5v3iXrdvPsppUmIle"
			+ "wX3ubFsSYjykdkbMq7rQLlc/k0VY8ziIir1mvJAkEA6zcV7nY0PxEkvhlcJrgcXGjWdFUb3pIQuTCQopz/kkMFzqUG"
			+ "LVkSAw5q/TQmspCie3lUbGC0ZWFXN01Ki4IJ2QJAC9qEXA+NlV+uVC+9t9m9z1AUqRBqPX7l102tYcQBca80OL8FVJ"
			+ "hz6ZgU25I8GZN8MqlhXe/gJKSTKbebkvpndQ==";

	private Ticket() {
	}

	/** A route that speaks the ticket protocol around call. */
	public static StandInServer.Route route(final Call call) {
		return new StandInServer.Route() {
			@Override
			public StandInServer.Response handle(StandInServer.Request request) throws Exception {
				return StandInServer.Response.text(answer(request.get("ticket"), call));
			}
		};
	}

	/** The reply text to one ticket text. */
	public static String answer(String ticketText, Call call) throws Exception {
		JSONObject ticket;
		String sdata;
		try {
			ticket = new JSONObject(ticketText);
			sdata = rawValue(ticketText, "\"ticket_sdata\":");
		} catch (Exception e) {
			return reply(cert(""), new Reply(CODE_BAD_TICKET, "ticket错误", null));
		}
		String cert = cert(ticket.optString("uid"));
		if (!md5(cert + sdata).equals(ticket.optString("ticket_sign"))) {
			return reply(cert, new Reply(CODE_BAD_SIGN, "签名错误", null));
		}
		JSONObject data = new JSONObject(sdata).getJSONObject("data");
		String password = data.optString("password");
		if (password.length() > 0) {
			try {
				data.put("password", decrypt(password));
			} catch (Exception e) {
				return reply(cert, new Reply(CODE_BAD_TICKET, "密码解密失败", null));
			}
		}
		return reply(cert, call.answer(data));
	}

	/** The signed reply text. */
	public static String reply(String cert, Reply r) throws Exception {
		String sdata = "{\"data\":" + (r.data == null ? new JSONArray().toString() : r.data.toString()) + "}";
		String sign = md5(cert + sdata + r.code + r.msg);
		if (breakReplySign) {
			sign = md5(sign);
		}
		return "{\"ticket\":{\"code\":" + r.code + ",\"msg\":" + JSONObject.quote(r.msg) + ",\"ticket_sdata\":"
				+ sdata + ",\"ticket_sign\":" + JSONObject.quote(sign) + "}}";
	}

	public static String cert(String uid) {
		return md5(APP_KEY + APP_SECRET + (uid == null ? "" : uid));
	}

	/** Lowercase hex md5 of the UTF-8 bytes, as the client's TalsaRenUtil.md5. */
	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decrypt(String base64) throws Exception {
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
	}

	/** The raw text of the JSON value after the first occurrence of key (a quoted key and colon). */
	static String rawValue(String text, String key) {
		int start = text.indexOf(key);
		if (start < 0) {
			throw new IllegalArgumentException("no " + key);
		}
		start += key.length();
		int depth = 0;
		boolean inString = false;
		for (int i = start; i < text.length(); i++) {
			char c = text.charAt(i);
			if (inString) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if (c == '}' || c == ']') {
				if (--depth == 0) {
					return text.substring(start, i + 1);
				}
			}
		}
		throw new IllegalArgumentException("unterminated " + key);
	}
}
