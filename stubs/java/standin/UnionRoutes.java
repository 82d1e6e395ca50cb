package standin;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stand-in for the union server (union.example), the four URLs of the union config asset: the
 * update check, order numbering, login authentication against the accounts the sign-in stand-in
 * issued (standin.Accounts), and the data-breakpoint reports. State is kept here; tests read and
 * set it.
 */
public final class UnionRoutes {

	private static final String HOST = "union.example";

	/** The version the update check offers (the start's -Doffer); null offers none. */
	public static volatile String offeredVersion = System.getProperty("offer");
	public static volatile String offeredUrl = "http://union.example/union/apk";

	/** Every data-breakpoint report, the form fields as sent. */
	public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Orders by bill number. */
	public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	/** Union uids whose payments are banned (answered with code 999). */
	public static final Set<String> banned = ConcurrentHashMap.newKeySet();

	private static final AtomicInteger orderCount = new AtomicInteger();
	private static final AtomicInteger uidCount = new AtomicInteger(100000);
	/** channelid:channel user id → union uid. */
	private static final Map<String, String> uids = new ConcurrentHashMap<String, String>();
	/** union uid → its last union token. */
	private static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	private UnionRoutes() {
	}

	public static void register() {
		StandInServer.route(HOST + "/union/update", UnionRoutes::update);
		StandInServer.route(HOST + "/union/order", UnionRoutes::order);
		StandInServer.route(HOST + "/union/login", UnionRoutes::login);
		StandInServer.route(HOST + "/union/breakpoint", UnionRoutes::breakpoint);
	}

	/** The reports of one event type. */
	public static List<Map<String, String>> reportsOf(String eventType) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		synchronized (reports) {
			for (Map<String, String> r : reports) {
				if (eventType.equals(r.get("EventType"))) {
					out.add(r);
				}
			}
		}
		return out;
	}

	private static StandInServer.Response update(StandInServer.Request r) throws Exception {
		JSONObject reply = new JSONObject();
		if (r.get("gameid").isEmpty() || r.get("channelid").isEmpty()) {
			return StandInServer.Response.text(reply.put("msg", "gameid or channelid missing").put("update", "").toString());
		}
		reply.put("msg", "success");
		String offered = offeredVersion;
		if (offered != null && newer(offered, r.get("version"))) {
			reply.put("update", new JSONObject().put("version", offered).put("url", offeredUrl));
		} else {
			reply.put("update", "");
		}
		return StandInServer.Response.text(reply.toString());
	}

	private static StandInServer.Response order(StandInServer.Request r) throws Exception {
		JSONObject reply = new JSONObject();
		String uid = r.get("uid");
		if (!tokens.containsKey(uid)) {
			reply.put("code", 101).put("msg", "uid not authenticated");
		} else if (banned.contains(uid)) {
			reply.put("code", 999).put("msg", "该账号已被禁止充值");
		} else if (r.get("goodsid").isEmpty() || r.get("money").isEmpty()) {
			reply.put("code", 102).put("msg", "goodsid or money missing");
		} else {
			String billno = String.format("%s%010d", r.get("gameid"), orderCount.incrementAndGet());
			orders.put(billno, new ConcurrentHashMap<String, String>(r.params));
			reply.put("code", 100).put("msg", "success").put("billno", billno).put("webextension", r.get("payext"));
		}
		return StandInServer.Response.text(reply.toString());
	}

	/**
	 * A channel login (userid and token that the sign-in stand-in issued) becomes a union uid,
	 * the same for the same channel account, with a new union token.
	 */
	private static StandInServer.Response login(StandInServer.Request r) throws Exception {
		JSONObject reply = new JSONObject();
		String userid = r.get("userid");
		Accounts.Account account = Accounts.byToken(r.get("token"));
		if (account == null || !account.uid.equals(userid)) {
			return StandInServer.Response.text(reply.put("msg", "token invalid").toString());
		}
		String key = r.get("channelid") + ":" + userid;
		String uid = uids.get(key);
		if (uid == null) {
			uids.putIfAbsent(key, String.valueOf(uidCount.incrementAndGet()));
			uid = uids.get(key);
		}
		String token = new BigInteger(128, random).toString(16);
		tokens.put(uid, token);
		reply.put("msg", "success").put("uid", uid).put("token", token).put("ext", md5(uid + token + userid));
		return StandInServer.Response.text(reply.toString());
	}

	private static StandInServer.Response breakpoint(StandInServer.Request r) throws Exception {
		reports.add(new ConcurrentHashMap<String, String>(r.params));
		return StandInServer.Response.text(new JSONObject().put("code", 100).put("msg", "success").toString());
	}

	/** True when version a is newer than b, part by part. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}
}
