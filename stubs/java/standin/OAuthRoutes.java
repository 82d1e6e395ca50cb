package standin;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the third-party sign-in servers the login screens call over https: QQ
 * (graph.qq.com), WeChat (api.weixin.qq.com) and Sina Weibo (api.weibo.com). Each platform keeps
 * its users (one openid each, made at a user's first sign-in; a Weibo user's password is set then
 * and checked afterwards), the codes it issued (exchanged once, by the app they were issued to,
 * with that app's secret) and the tokens it issued (each bound to a user and an app). The apps are
 * the keys the channel SDK's server hands out in unionConfig (TalsaRenRoutes.secretOf).
 * QQ and WeChat have no client on this machine: whoever plays the client asks
 * graph.qq.com/oauth2.0/authorize (a token) or api.weixin.qq.com/sns/oauth2/authorize (a code) for
 * a user with the app's key; the Weibo authorize page is a login form whose answer sends the
 * browser to the app's callback URL with a code.
 */
public final class OAuthRoutes {

	/** One platform user. */
	static final class User {
		final String openid;
		final String unionid;
		final String name;
		String password;

		User(String openid, String unionid, String name) {
			this.openid = openid;
			this.unionid = unionid;
			this.name = name;
		}
	}

	/** A code or token: whom and which app it was issued to. */
	static final class Grant {
		final String platform;
		final String app;
		final User user;

		Grant(String platform, String app, User user) {
			this.platform = platform;
			this.app = app;
			this.user = user;
		}
	}

	/** "platform\nname" to user. */
	private static final Map<String, User> users = new ConcurrentHashMap<String, User>();
	private static final Map<String, Grant> codes = new ConcurrentHashMap<String, Grant>();
	private static final Map<String, Grant> tokens = new ConcurrentHashMap<String, Grant>();
	private static final SecureRandom random = new SecureRandom();

	private OAuthRoutes() {
	}

	public static void register() {
		StandInServer.route("graph.qq.com/oauth2.0/authorize", request -> {
			String app = request.get("client_id");
			if (TalsaRenRoutes.secretOf("qq", app) == null || request.get("user").isEmpty()) {
				return json(new JSONObject().put("ret", 100008).put("msg", "client id is illegal"));
			}
			String token = issue(tokens, new Grant("qq", app, user("qq", request.get("user"))));
			return json(new JSONObject().put("ret", 0).put("openid", tokens.get(token).user.openid)
					.put("access_token", token).put("expires_in", 7776000));
		});
		StandInServer.route("graph.qq.com/user/get_user_info", request -> {
			Grant g = token("qq", request.get("access_token"), request.get("openid"));
			if (g == null || !g.app.equals(request.get("oauth_consumer_key"))) {
				return json(new JSONObject().put("ret", 100016).put("msg", "access token check failed"));
			}
			return json(new JSONObject().put("ret", 0).put("msg", "").put("nickname", g.user.name));
		});
		StandInServer.route("api.weixin.qq.com/sns/oauth2/authorize", request -> {
			String app = request.get("appid");
			if (TalsaRenRoutes.secretOf("wechat", app) == null || request.get("user").isEmpty()) {
				return json(new JSONObject().put("errcode", 40013).put("errmsg", "invalid appid"));
			}
			String code = issue(codes, new Grant("wechat", app, user("wechat", request.get("user"))));
			return json(new JSONObject().put("code", code).put("state", request.get("state")));
		});
		StandInServer.route("api.weixin.qq.com/sns/oauth2/access_token", request -> {
			Grant g = exchange("wechat", request.get("code"), request.get("appid"), request.get("secret"));
			if (g == null) {
				return json(new JSONObject().put("errcode", 40029).put("errmsg", "invalid code"));
			}
			return json(new JSONObject().put("access_token", issue(tokens, g)).put("expires_in", 7200)
					.put("openid", g.user.openid).put("unionid", g.user.unionid).put("scope", "snsapi_userinfo"));
		});
		StandInServer.route("api.weixin.qq.com/sns/userinfo", request -> {
			Grant g = token("wechat", request.get("access_token"), request.get("openid"));
			if (g == null) {
				return json(new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential"));
			}
			return json(new JSONObject().put("openid", g.user.openid).put("unionid", g.user.unionid)
					.put("nickname", g.user.name).put("headimgurl", "https://api.weixin.qq.com/headimg/" + g.user.openid));
		});
		StandInServer.route("api.weibo.com/oauth2/authorize", request -> {
			String app = request.get("client_id");
			String callback = request.get("redirect_uri");
			String secret = TalsaRenRoutes.secretOf("weibo", app);
			if (secret == null || !callback.equals(TalsaRenRoutes.callbackOf("weibo", app))) {
				return page("<p>error: redirect_uri_mismatch</p>");
			}
			if (!"POST".equals(request.method)) {
				return page("<form method=\"post\" action=\"https://api.weibo.com/oauth2/authorize\">"
						+ hidden("client_id", app) + hidden("redirect_uri", callback) + hidden("response_type", "code")
						+ "<input name=\"userId\"><input name=\"passwd\" type=\"password\"><input type=\"submit\"></form>");
			}
			String name = request.get("userId");
			User u = name.isEmpty() ? null : user("weibo", name);
			synchronized (OAuthRoutes.class) {
				if (u != null && u.password == null) {
					u.password = request.get("passwd");
				}
			}
			if (u == null || !u.password.equals(request.get("passwd"))) {
				return page("<p>error: 用户名或密码错误</p>");
			}
			String to = callback + (callback.contains("?") ? "&" : "?") + "code="
					+ URLEncoder.encode(issue(codes, new Grant("weibo", app, u)), "UTF-8");
			return page("<meta http-equiv=\"refresh\" content=\"0;url=" + to + "\"><a href=\"" + to + "\">" + to + "</a>");
		});
		StandInServer.route("api.weibo.com/oauth2/access_token", request -> {
			Grant g = exchange("weibo", request.get("code"), request.get("client_id"), request.get("client_secret"));
			if (g == null || !request.get("redirect_uri").equals(TalsaRenRoutes.callbackOf("weibo", g.app))) {
				return json(new JSONObject().put("error", "invalid_grant").put("error_code", 21325));
			}
			return json(new JSONObject().put("access_token", issue(tokens, g)).put("expires_in", 157679999)
					.put("uid", g.user.openid));
		});
		StandInServer.route("api.weibo.com/2/users/show.json", request -> {
			Grant g = token("weibo", request.get("access_token"), request.get("uid"));
			if (g == null) {
				return json(new JSONObject().put("error", "invalid_access_token").put("error_code", 21332));
			}
			return json(new JSONObject().put("id", Long.parseLong(g.user.openid)).put("idstr", g.user.openid)
					.put("screen_name", g.user.name));
		});
	}

	/**
	 * Whether the token was issued here on the platform ("qq", "wechat", "sina"/"weibo") to the
	 * user of this openid (a WeChat user's unionid too).
	 */
	public static boolean valid(String platform, String token, String openid) {
		return token("sina".equals(platform) ? "weibo" : platform, token, openid) != null;
	}

	private static Grant token(String platform, String token, String openid) {
		Grant g = token == null ? null : tokens.get(token);
		if (g == null || !g.platform.equals(platform)) {
			return null;
		}
		return g.user.openid.equals(openid) || g.user.unionid.equals(openid) ? g : null;
	}

	/** The code's grant, once, when the app and its secret match; else null. */
	private static Grant exchange(String platform, String code, String app, String secret) {
		Grant g = code == null ? null : codes.remove(code);
		if (g == null || !g.platform.equals(platform) || !g.app.equals(app)
				|| !secret.equals(TalsaRenRoutes.secretOf(platform, app))) {
			return null;
		}
		return g;
	}

	/** The platform's user of this name, made on first use. */
	private static User user(String platform, String name) {
		return users.computeIfAbsent(platform + "\n" + name, k -> {
			String openid = "weibo".equals(platform) ? String.valueOf(1000000000L + random.nextInt(1000000000))
					: hex(16).toUpperCase();
			return new User(openid, "wechat".equals(platform) ? "o" + hex(14) : openid, name);
		});
	}

	private static String issue(Map<String, Grant> into, Grant g) {
		String key = hex(16);
		into.put(key, g);
		return key;
	}

	private static String hidden(String name, String value) {
		return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value + "\">";
	}

	private static StandInServer.Response json(JSONObject o) {
		StandInServer.Response r = StandInServer.Response.text(o.toString());
		r.contentType = "application/json; charset=utf-8";
		return r;
	}

	private static StandInServer.Response page(String body) {
		StandInServer.Response r = StandInServer.Response.text("<html><body>" + body + "</body></html>");
		r.contentType = "text/html; charset=utf-8";
		return r;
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
