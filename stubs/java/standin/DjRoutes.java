package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the union layer's LT account server (sdk.example, called by TalsaRenDJ):
 * unionConfig (plain form) and the ticket paths djfplay, login, regist and newAccount, answered
 * from the shared account state in Accounts.
 */
public final class DjRoutes {

	/** The product key the server shares with TalsaRenDJ.KEY, for the request signs. */
	static final String KEY = "YOUR_PRODUCT_KEY";
	private static final String HOST = "sdk.example/apimob/";

	/** Each product's union configuration, made when the product first asks for it. */
	private static final Map<String, JSONObject> configs = new ConcurrentHashMap<String, JSONObject>();

	private DjRoutes() {
	}

	public static void register() {
		StandInServer.route(HOST + "unionConfig", request -> {
			String product = request.get("domain");
			JSONObject reply = new JSONObject();
			if (product.isEmpty()) {
				return StandInServer.Response.text(reply.put("code", "1").put("msg", "缺少产品").toString());
			}
			JSONObject info = configs.computeIfAbsent(product, DjRoutes::newConfig);
			return StandInServer.Response.text(reply.put("code", "0").put("msg", "success").put("info", info).toString());
		});
		StandInServer.route(HOST + "djfplay", Ticket.route(DjRoutes::fastPlay));
		StandInServer.route(HOST + "login", Ticket.route(data -> {
			Accounts.Account a = Accounts.login(data.optString("username"), data.optString("password"));
			if (a == null) {
				return new Ticket.Reply(103, "用户名或密码错误", null);
			}
			return new Ticket.Reply(0, "登录成功", signed(a));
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
			return new Ticket.Reply(0, "注册成功", signed(a));
		}));
		StandInServer.route(HOST + "newAccount", Ticket.route(DjRoutes::newAccount));
	}

	/** Guest login: a bound third-party identity's account, else the device's guest account. */
	private static Ticket.Reply fastPlay(JSONObject data) throws Exception {
		String mobId = data.optString("mob_id");
		if (mobId.isEmpty() || !Ticket.md5(mobId + data.optString("game_code") + KEY).equals(data.optString("sign"))) {
			return new Ticket.Reply(102, "参数签名错误", null);
		}
		Accounts.Account a = Accounts.identity(mobId, data.optString("expand_mark"));
		if (a == null) {
			a = Accounts.guest(mobId);
		}
		JSONObject out = signed(a);
		out.put("need_bind", Accounts.isBound(a) ? 0 : 1);
		out.put("user_name", a.name != null ? a.name : "游客" + a.uid);
		return new Ticket.Reply(0, "登录成功", out);
	}

	/** Binds a third-party openid (channel = expand_mark) to the LT account userId, or to a new one. */
	private static Ticket.Reply newAccount(JSONObject data) throws Exception {
		String userId = data.optString("userId");
		String openId = data.optString("openId");
		String channel = data.optString("expand_mark");
		if (!Ticket.md5(userId + KEY).equals(data.optString("accoutSign"))) {
			return new Ticket.Reply(102, "参数签名错误", null);
		}
		if (openId.isEmpty() || data.optString("access_token").isEmpty()) {
			return new Ticket.Reply(107, "第三方账号为空", null);
		}
		Accounts.Account a = userId.isEmpty() ? Accounts.create() : Accounts.byUid(userId);
		if (a == null) {
			return new Ticket.Reply(105, "用户不存在", null);
		}
		if (!Accounts.bind(openId, channel, a)) {
			return new Ticket.Reply(106, "该第三方账号已绑定其他账号", null);
		}
		JSONObject out = signed(a);
		out.put("token", a.token);
		return new Ticket.Reply(0, "绑定成功", out);
	}

	/** user_id and a newly issued sign (the account's token). */
	private static JSONObject signed(Accounts.Account a) throws Exception {
		JSONObject out = new JSONObject();
		out.put("user_id", a.uid);
		out.put("sign", Accounts.newToken(a));
		return out;
	}

	/** A product's configuration: HttpDNS switch and its third-party sign-in app keys. */
	private static JSONObject newConfig(String product) {
		try {
			JSONObject info = new JSONObject();
			info.put("lm_switch", new JSONObject().put("qr_disc", "1"));
			for (String channel : new String[] { "weibo", "qq", "wechat" }) {
				info.put(channel, new JSONObject().put("key", channel + "_" + product)
						.put("secret", Ticket.md5(channel + product + KEY))
						.put("callbackurl", "http://sdk.example/callback/" + channel));
			}
			return info;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
