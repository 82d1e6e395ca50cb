package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the channel SDK's account server (p.gameportal.example, called by TalsaRen):
 * apimob/unionConfig (plain form) answers each product's configuration (switches and platform
 * keys, made when the product first asks) and records every open/registration report; a product
 * can be suspended, after which it answers that error code. apimob/login and apimob/regist speak
 * the ticket protocol on the shared account state in Accounts.
 */
public final class TalsaRenRoutes {

	private static final String HOST = "p.gameportal.example/apimob/";
	/** The current release of every product, as lm_version announces it. */
	static final String LATEST_VERSION = "1.0";

	/** Each product's configuration ("info" of the reply). */
	private static final Map<String, JSONObject> configs = new ConcurrentHashMap<String, JSONObject>();
	/** Products the server refuses, with the code and message it answers. */
	private static final Map<String, String[]> suspended = new ConcurrentHashMap<String, String[]>();
	/** Every unionConfig request, in order (its form fields). */
	private static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final SecureRandom random = new SecureRandom();

	private TalsaRenRoutes() {
	}

	public static void register() {
		StandInServer.route(HOST + "unionConfig", request -> {
			String product = request.get("domain");
			JSONObject reply = new JSONObject();
			if (product.isEmpty()) {
				return StandInServer.Response.text(reply.put("code", "1").put("message", "缺少产品").toString());
			}
			reports.add(new java.util.LinkedHashMap<String, String>(request.params));
			String[] refusal = suspended.get(product);
			if (refusal != null) {
				return StandInServer.Response.text(reply.put("code", refusal[0]).put("message", refusal[1]).toString());
			}
			JSONObject info = configs.computeIfAbsent(product, TalsaRenRoutes::newConfig);
			return StandInServer.Response.text(reply.put("code", "0").put("message", "success")
					.put("info", info.toString()).toString());
		});
		StandInServer.route(HOST + "login", Ticket.route(data -> {
			Accounts.Account a = Accounts.login(data.optString("username"), data.optString("password"));
			if (a == null) {
				return new Ticket.Reply(103, "用户名或密码错误", null);
			}
			return new Ticket.Reply(0, "登录成功", signed(a, "0"));
		}));
		StandInServer.route(HOST + "regist", Ticket.route(data -> {
			String name = data.optString("username");
			String password = data.optString("password");
			if (name.isEmpty() || password.isEmpty()) {
				return new Ticket.Reply(107, "用户名或密码为空", null);
			}
			Accounts.Account a = Accounts.register(name, password);
			if (a == null) {
				return new Ticket.Reply(104, "用户名已存在", null);
			}
			return new Ticket.Reply(0, "注册成功", signed(a, "1"));
		}));
	}

	/** The product's configuration as JSON text, made on its first use. */
	public static String config(String product) {
		return configs.computeIfAbsent(product, TalsaRenRoutes::newConfig).toString();
	}

	/** From now on the product's unionConfig answers this code and message; null code lifts it. */
	public static void suspend(String product, String code, String message) {
		if (code == null) {
			suspended.remove(product);
		} else {
			suspended.put(product, new String[] { code, message });
		}
	}

	/** The unionConfig requests received so far. */
	public static List<Map<String, String>> reports() {
		synchronized (reports) {
			return new ArrayList<Map<String, String>>(reports);
		}
	}

	private static JSONObject signed(Accounts.Account a, String registered) throws Exception {
		JSONObject out = new JSONObject();
		out.put("user_id", a.uid);
		out.put("sign", Accounts.newToken(a));
		out.put("user_name", a.name);
		out.put("real_name", 0);
		out.put("is_regster", registered);
		return out;
	}

	private static JSONObject newConfig(String product) {
		try {
			JSONObject info = new JSONObject();
			info.put("lm_switch", new JSONObject().put("purchaseState", "1").put("fastlogin_mode", "new")
					.put("is_ground_promotion", "0").put("login_card_id", "0").put("regist_card_id", "0")
					.put("autoregist_card_id", "0").put("def_idnum", "0").put("isCanLoginCloseCardView", "1")
					.put("isopen_floatview", "1").put("isopen_message", "1").put("isHiddenPhoneLoginBtn", "0")
					.put("isAllowGuestPurchase", "1").put("qr_disc", "0"));
			info.put("bind_channel", new JSONObject().put("lontu", "1").put("mobile", "1").put("wechat", "1")
					.put("qq", "0").put("sina", "0"));
			info.put("lm_version", new JSONObject().put("latest_version", LATEST_VERSION)
					.put("down_url", "http://p.gameportal.example/download/" + product + "/"));
			info.put("floatUrl", new JSONObject().put("floatBookUrl", "http://forum.gameportal.example/book/" + product)
					.put("floatHomeUrl", "http://forum.gameportal.example/home/" + product));
			info.put("haslog", new JSONObject().put("flag", "1"));
			for (String platform : new String[] { "weibo", "qq", "wechat" }) {
				info.put(platform, new JSONObject().put("key", hex(8)).put("secret", hex(16))
						.put("callbackurl", "http://p.gameportal.example/oauth/" + platform));
			}
			info.put("googleplay", new JSONObject().put("key", hex(16)));
			info.put("inmobi", new JSONObject().put("AppId", hex(8)));
			info.put("trackingio", new JSONObject().put("appid", hex(8)));
			return info;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
