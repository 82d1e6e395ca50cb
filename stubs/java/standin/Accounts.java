package standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in sign-in server state shared by every sign-in area (sdk.example for the union's LT
 * account, p.gameportal.example for the channel SDK): accounts with name, password, user id and
 * token; one guest account per device id (mob_id/udid); third-party identities (openid + channel)
 * bound to accounts. In memory, one lock for all of it.
 */
public final class Accounts {

	/** One account. A guest account has no name until one is given to it. */
	public static final class Account {
		public final String uid;
		public String name;
		public String password;
		public String token;
		/** The device id a guest account was made for, else null. */
		public String device;

		Account(String uid) {
			this.uid = uid;
		}
	}

	private static final Map<String, Account> byUid = new HashMap<String, Account>();
	private static final Map<String, Account> byName = new HashMap<String, Account>();
	private static final Map<String, Account> byToken = new HashMap<String, Account>();
	private static final Map<String, Account> byDevice = new HashMap<String, Account>();
	/** "channel\nopenid" to account. */
	private static final Map<String, Account> byIdentity = new HashMap<String, Account>();
	private static final SecureRandom random = new SecureRandom();
	private static int nextUid = 10001;

	private Accounts() {
	}

	/** A new named account, or null when the name is taken. */
	public static synchronized Account register(String name, String password) {
		if (byName.containsKey(name)) {
			return null;
		}
		Account a = create();
		a.name = name;
		a.password = password;
		byName.put(name, a);
		return a;
	}

	/** The account of this name when the password matches, else null. */
	public static synchronized Account login(String name, String password) {
		Account a = byName.get(name);
		return a != null && a.password != null && a.password.equals(password) ? a : null;
	}

	/** Gives a name and password to an account (a guest's, mostly); false when the name is taken. */
	public static synchronized boolean setName(Account a, String name, String password) {
		Account other = byName.get(name);
		if (other != null && other != a) {
			return false;
		}
		if (a.name != null) {
			byName.remove(a.name);
		}
		a.name = name;
		a.password = password;
		byName.put(name, a);
		return true;
	}

	/** The device's guest account: made on its first call, the same one afterwards. */
	public static synchronized Account guest(String device) {
		Account a = byDevice.get(device);
		if (a == null) {
			a = create();
			a.device = device;
			byDevice.put(device, a);
		}
		return a;
	}

	/** A new account with neither name nor device (for a third-party identity alone). */
	public static synchronized Account create() {
		Account a = new Account(String.valueOf(nextUid++));
		byUid.put(a.uid, a);
		return a;
	}

	public static synchronized Account byUid(String uid) {
		return uid == null ? null : byUid.get(uid);
	}

	public static synchronized Account byName(String name) {
		return name == null ? null : byName.get(name);
	}

	public static synchronized Account byToken(String token) {
		return token == null ? null : byToken.get(token);
	}

	/** Issues a new token to the account; the one it had before stops being valid. */
	public static synchronized String newToken(Account a) {
		if (a.token != null) {
			byToken.remove(a.token);
		}
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		a.token = sb.toString();
		byToken.put(a.token, a);
		return a.token;
	}

	/**
	 * Binds a third-party identity to the account. False when it is already bound to another
	 * account; binding it again to the same account changes nothing.
	 */
	public static synchronized boolean bind(String openid, String channel, Account a) {
		String key = channel + "\n" + openid;
		Account other = byIdentity.get(key);
		if (other != null && other != a) {
			return false;
		}
		byIdentity.put(key, a);
		return true;
	}

	/** The account a third-party identity is bound to, else null. */
	public static synchronized Account identity(String openid, String channel) {
		return byIdentity.get(channel + "\n" + openid);
	}

	/** Whether any third-party identity is bound to the account. */
	public static synchronized boolean isBound(Account a) {
		return byIdentity.containsValue(a);
	}
}
