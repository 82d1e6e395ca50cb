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
 * can be suspended, after which it answers that error code. apimob/login, apimob/regist and
 * apimob/fplay (a device's guest account) speak the ticket protocol on the shared account state in
 * Accounts. The plain-form paths: guest purchase check, binding a name or a phone to an account,
 * password change, gift and event records, statistics, image upload; the captcha image
 * (p.sdkplatform.example/api/validn) and the SMS codes it guards are kept here too. The login
 * screens' paths: the phone login (SMS and voice codes, code or password login, token login),
 * real names, invite and promoter codes, and the activation-code check, which knows no codes.
 */
public final class TalsaRenRoutes {

	private static final String HOST = "p.gameportal.example/apimob/";
	private static final String SITE = "p.gameportal.example/";
	/** The product key the server shares with TalsaRen.KEY (release), for the request signs. */
	static final String KEY = "YOUR_KEY";
	/** The current release of every product, as lm_version announces it: the start's offer (-Doffer), else the app's own. */
	static final String LATEST_VERSION = System.getProperty("offer", "1.0");

	/** Each product's configuration ("info" of the reply). */
	private static final Map<String, JSONObject> configs = new ConcurrentHashMap<String, JSONObject>();
	/** Products the server refuses, with the code and message it answers. */
	private static final Map<String, String[]> suspended = new ConcurrentHashMap<String, String[]>();
	/** Every unionConfig request, in order (its form fields). */
	private static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final SecureRandom random = new SecureRandom();
	/** Captcha codes issued and not yet used. */
	private static final java.util.Set<String> captchas = ConcurrentHashMap.newKeySet();
	private static volatile String lastCaptcha;
	/** Phone number to the SMS code last sent to it. */
	private static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** Phone number to the uid of the account it is bound to. */
	private static final Map<String, String> phones = new ConcurrentHashMap<String, String>();
	/** "uid\npid" of the gifts received; every statistics type and event reported, in order. */
	private static final java.util.Set<String> gifts = ConcurrentHashMap.newKeySet();
	private static final List<String> statistics = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private static int nextFile = 1;
	/** uid to the real name and id number given for it; uids that must enter an activation code. */
	static final Map<String, String[]> realNames = new ConcurrentHashMap<String, String[]>();
	static final java.util.Set<String> inactive = ConcurrentHashMap.newKeySet();
	/** SMS codes asked for by the phone-login screen per number (the day's count; the server never restarts). */
	private static final Map<String, Integer> smsSent = new ConcurrentHashMap<String, Integer>();
	private static final int SMS_PER_DAY = 2;
	/** uid to the invite (promotion) code it registered with. */
	static final Map<String, String> promotions = new ConcurrentHashMap<String, String>();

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
			if (data.has("cardId") && !realNameValid(data.optString("realName"), data.optString("cardId"))) {
				return new Ticket.Reply(108, "姓名或身份证号码错误", null);
			}
			Accounts.Account a = Accounts.register(name, password);
			if (a == null) {
				return new Ticket.Reply(104, "用户名已存在", null);
			}
			if (data.has("cardId")) {
				realNames.put(a.uid, new String[] { data.optString("realName"), data.optString("cardId") });
			}
			if (!data.optString("promotion_id").isEmpty()) {
				promotions.put(a.uid, data.optString("promotion_id"));
			}
			return new Ticket.Reply(0, "注册成功", signed(a, "1").put("isCanPromotion", canPromote(data, a)));
		}));
		StandInServer.route(HOST + "fplay", Ticket.route(data -> {
			String mobId = data.optString("mob_id");
			if (mobId.isEmpty() || !Ticket.md5(mobId + data.optString("game_code") + KEY).equals(data.optString("sign"))) {
				return new Ticket.Reply(Ticket.CODE_BAD_SIGN, "签名错误", null);
			}
			if (data.optString("expand_mark").matches("qq|sina|wechat")) {
				return thirdParty(data);
			}
			Accounts.Account a = Accounts.guest(mobId);
			if (a.token == null && !data.optString("child_union_id").isEmpty()) {
				promotions.put(a.uid, data.optString("child_union_id"));
			}
			return new Ticket.Reply(0, "登录成功", signed(a, a.token == null ? "1" : "0").put("need_bind", a.name == null ? 1 : 0)
					.put("isCanPromotion", canPromote(data, a)));
		}));
		StandInServer.route(HOST + "ykpay", request -> {
			Accounts.Account a = Accounts.byUid(request.get("user_id"));
			if (a == null || !Ticket.md5(a.uid + request.get("game_code") + KEY).equals(request.get("sign"))) {
				return plain(101, "签名错误", null);
			}
			boolean guestsPay = "0".equals(new JSONObject(config(request.get("product_id")))
					.getJSONObject("lm_switch").optString("isAllowGuestPurchase"));
			return a.name != null || guestsPay ? plain(0, "允许充值", null) : plain(1, "游客账号请先绑定账号再充值", null);
		});
		StandInServer.route(HOST + "account", request -> {
			Accounts.Account a = Accounts.byToken(request.get("sign"));
			if (a == null) {
				return plain(101, "登录已失效", null);
			}
			if (request.get("username").isEmpty() || request.get("password").isEmpty()) {
				return plain(107, "用户名或密码为空", null);
			}
			if (a.name != null) {
				return plain(105, "该账号已绑定", null);
			}
			boolean withCard = request.params.containsKey("cardId");
			if (withCard && !realNameValid(request.get("realName"), request.get("cardId"))) {
				return plain(108, "姓名或身份证号码错误", null);
			}
			if (!Accounts.setName(a, request.get("username"), request.get("password"))) {
				return plain(104, "用户名已存在", null);
			}
			if (withCard) {
				realNames.put(a.uid, new String[] { request.get("realName"), request.get("cardId") });
			}
			return plain(0, "绑定成功", signed(a, "1"));
		});
		StandInServer.route("p.sdkplatform.example/api/validn", request -> {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				code.append(random.nextInt(10));
			}
			captchas.add(code.toString());
			lastCaptcha = code.toString();
			return StandInServer.Response.bytes("image/png", captchaImage(code.toString()));
		});
		StandInServer.route(SITE + "apimobnew/mobile_code", request -> {
			String phone = request.get("phoneNum");
			if (!request.params.containsKey("validn")) {
				return loginCode(phone);
			}
			if (!captchas.remove(request.get("validn"))) {
				return plain(1011, "图形验证码错误", null);
			}
			if (!phone.matches("1\\d{10}")) {
				return plain(150, "手机号码格式不正确", null);
			}
			smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
			return plain(0, "验证码已发送", new JSONObject().put("phone", phone).put("content", "验证码已发送至" + phone));
		});
		StandInServer.route(SITE + "user/bindAccountAction", request -> {
			Accounts.Account a = Accounts.byToken(request.get("sign"));
			String phone = request.get("mobile");
			if (a == null || !a.uid.equals(request.get("uid"))) {
				return plain(101, "登录已失效", null);
			}
			if (request.get("vcode").isEmpty() || !request.get("vcode").equals(smsCodes.get(phone))) {
				return plain(131, "短信验证码错误", null);
			}
			if (phones.containsKey(phone) || (a.name == null && !Accounts.setName(a, phone, request.get("password")))) {
				return plain(132, "该手机号已绑定其他账号", null);
			}
			smsCodes.remove(phone);
			phones.put(phone, a.uid);
			return plain(1, "绑定成功", null);
		});
		StandInServer.route(SITE + "user/isBindMob", request -> {
			Accounts.Account a = Accounts.byToken(request.get("sign"));
			if (a == null || !a.uid.equals(request.get("uid"))) {
				return plain(101, "登录已失效", null);
			}
			return phones.containsValue(a.uid) ? plain(1, "已绑定手机", null) : plain(0, "未绑定手机", null);
		});
		StandInServer.route(HOST + "changepwd", request -> {
			Accounts.Account a = Accounts.byToken(request.get("sign"));
			if (a == null || !request.get("username").equals(a.name)) {
				return plain(101, "登录已失效", null);
			}
			if (!request.get("oldpwd").equals(a.password)) {
				return plain(103, "原密码错误", null);
			}
			if (request.get("password").isEmpty()) {
				return plain(107, "新密码为空", null);
			}
			Accounts.setName(a, a.name, request.get("password"));
			return plain(0, "密码修改成功", null);
		});
		StandInServer.route(SITE + "user/addGiftData", request -> {
			gifts.add(request.get("user_id") + "\n" + request.get("pid"));
			return plain(0, "success", null);
		});
		StandInServer.route(SITE + "user/isGetGift", request -> {
			Accounts.Account a = Accounts.byToken(request.get("sign"));
			if (a == null || !a.uid.equals(request.get("uid"))) {
				return plain(101, "登录已失效", null);
			}
			return gifts.contains(a.uid + "\n" + request.get("pid")) ? plain(1, "已领取", null) : plain(0, "未领取", null);
		});
		StandInServer.route(HOST + "addeventlog", request -> {
			if (request.get("event_id").isEmpty()) {
				return plain(1, "缺少事件", null);
			}
			events.add(request.get("event_id") + " " + request.get("user_id"));
			return plain(0, "记录成功", null);
		});
		StandInServer.route(SITE + "user/statistics", request -> {
			statistics.add(request.get("type"));
			return plain(0, "success", null);
		});
		StandInServer.route(HOST + "upload", request -> {
			if (request.files.isEmpty()) {
				return plain(1, "没有文件", null);
			}
			final byte[] file = request.files.values().iterator().next();
			String path;
			synchronized (TalsaRenRoutes.class) {
				path = "upload/" + (nextFile++) + ".jpg";
			}
			StandInServer.route(SITE + path, r -> StandInServer.Response.bytes("image/jpeg", file));
			return plain(0, "上传成功", new JSONObject().put("file_link", "http://" + SITE + path));
		});
		StandInServer.route(HOST + "ykaccount", TalsaRenRoutes::bindIdentity);
		registerLoginScreens();
	}

	/** From now on the account must enter an activation code (the server issues none, so it stays so). */
	public static void requireActivation(String uid) {
		inactive.add(uid);
	}

	/** Sets one lm_switch value of the product's configuration, as its operator would. */
	public static void setSwitch(String product, String key, String value) throws Exception {
		JSONObject info = configs.computeIfAbsent(product, TalsaRenRoutes::newConfig);
		synchronized (info) {
			info.getJSONObject("lm_switch").put(key, value);
		}
	}

	/** The invite or promoter code the account gave, else null. */
	public static String promotion(String uid) {
		return promotions.get(uid);
	}

	/** The real name and id number given for the account, else null. */
	public static String[] realName(String uid) {
		return realNames.get(uid);
	}

	/** The captcha last issued (the code its image shows). */
	public static String lastCaptcha() {
		return lastCaptcha;
	}

	/** The SMS code last sent to the phone, else null. */
	public static String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The statistics types and the events ("event_id user_id") reported so far. */
	public static List<String> statistics() {
		synchronized (statistics) {
			return new ArrayList<String>(statistics);
		}
	}

	public static List<String> events() {
		synchronized (events) {
			return new ArrayList<String>(events);
		}
	}

	/** A plain-form reply: {"code":..,"message":..,"data":..}. */
	static StandInServer.Response plain(int code, String message, JSONObject data) throws Exception {
		JSONObject reply = new JSONObject().put("code", code).put("message", message);
		if (data != null) {
			reply.put("data", data);
		}
		return StandInServer.Response.text(reply.toString());
	}

	/** A PNG of the code's digits drawn as seven-segment bars (no fonts needed). */
	private static byte[] captchaImage(String code) throws Exception {
		// segments a..g of each digit, as bits 0..6
		int[] digits = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };
		int[][] bars = { { 2, 0, 8, 2 }, { 10, 2, 2, 8 }, { 10, 12, 2, 8 }, { 2, 20, 8, 2 }, { 0, 12, 2, 8 },
				{ 0, 2, 2, 8 }, { 2, 10, 8, 2 } };
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16 * code.length() + 4, 26,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(new java.awt.Color(0x1f3a93));
		for (int i = 0; i < code.length(); i++) {
			int segments = digits[code.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((segments & (1 << s)) != 0) {
					g.fillRect(4 + 16 * i + bars[s][0], 2 + bars[s][1], bars[s][2], bars[s][3]);
				}
			}
		}
		g.dispose();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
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

	static JSONObject signed(Accounts.Account a, String registered) throws Exception {
		JSONObject out = new JSONObject();
		out.put("user_id", a.uid);
		out.put("sign", Accounts.newToken(a));
		out.put("user_name", a.name == null ? "" : a.name);
		out.put("expand_user_name", a.name == null ? "" : a.name);
		out.put("need_bind", a.name == null ? 1 : 0);
		out.put("real_name", realNames.containsKey(a.uid) ? 1 : 0);
		out.put("is_regster", registered);
		out.put("activated", inactive.contains(a.uid) ? "0" : "1");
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
			// the start's operator switches (-Dswitch=KEY=VALUE,...) over these defaults
			for (String pair : System.getProperty("switch", "").split(",")) {
				if (pair.contains("=")) {
					info.getJSONObject("lm_switch").put(pair.split("=")[0], pair.split("=")[1]);
				}
			}
			info.put("bind_channel", new JSONObject().put("lontu", "1").put("mobile", "1").put("wechat", "1")
					.put("qq", "1").put("sina", "1"));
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

	/** fplay with a QQ, WeChat or Weibo identity (mob_id): its token must be one that platform issued to it. */
	private static Ticket.Reply thirdParty(JSONObject data) throws Exception {
		String channel = data.optString("expand_mark");
		String openid = data.optString("mob_id");
		if (!OAuthRoutes.valid(channel, data.optString("access_token"), openid)) {
			return new Ticket.Reply(110, "授权已失效", null);
		}
		Accounts.Account a;
		String made = "0";
		synchronized (Accounts.class) {
			a = Accounts.identity(openid, channel);
			if (a == null) {
				a = Accounts.create();
				Accounts.bind(openid, channel, a);
				made = "1";
			}
		}
		return new Ticket.Reply(0, "登录成功", signed(a, made));
	}

	/** apimob/ykaccount: binds a QQ, WeChat or Weibo identity (its token checked) to the signed-in account. */
	private static StandInServer.Response bindIdentity(StandInServer.Request request) throws Exception {
		Accounts.Account a = Accounts.byToken(request.get("sign"));
		if (a == null || !a.uid.equals(request.get("user_id"))
				|| !Ticket.md5(a.uid + request.get("product_id") + KEY).equals(request.get("signature"))) {
			return plain(101, "登录已失效", null);
		}
		String channel = request.get("yk_expand_mark");
		if (!OAuthRoutes.valid(channel, request.get("access_token"), request.get("openid"))) {
			return plain(110, "授权已失效", null);
		}
		if (!Accounts.bind(request.get("openid"), channel, a)) {
			return plain(106, "该第三方账号已绑定其他账号", null);
		}
		return plain(0, "绑定成功", new JSONObject().put("user_id", a.uid).put("sign", a.token)
				.put("user_name", a.name).put("real_name", 0).put("is_regster", "0"));
	}

	/** The secret of a platform key ("qq", "wechat", "weibo") that a product's configuration holds, else null. */
	static String secretOf(String platform, String key) {
		JSONObject p = platformOf(platform, key);
		return p == null ? null : p.optString("secret");
	}

	/** The callback URL of that platform key, else null. */
	static String callbackOf(String platform, String key) {
		JSONObject p = platformOf(platform, key);
		return p == null ? null : p.optString("callbackurl");
	}

	private static JSONObject platformOf(String platform, String key) {
		for (JSONObject info : configs.values()) {
			JSONObject p = info.optJSONObject(platform);
			if (p != null && p.optString("key").equals(key)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * The login screens' paths (com.quavoto): the activation code check (no codes are issued, so
	 * every code is refused) and the real-name record (ticket or plain form, as the account type
	 * sends it).
	 */
	private static void registerLoginScreens() {
		StandInServer.route(HOST + "checkregcode", request -> {
			Accounts.Account a = Accounts.byToken(request.get("sign"));
			if (a == null || !a.uid.equals(request.get("user_id"))) {
				return plain(101, "登录已失效", null);
			}
			return plain(120, "激活码错误", null);
		});
		StandInServer.route(HOST + "upUserCard", request -> {
			if (request.params.containsKey("ticket")) {
				return StandInServer.Response.text(Ticket.answer(request.get("ticket"), data -> {
					String[] r = realName(data.optString("userId"), data.optString("realName"), data.optString("cardId"));
					return new Ticket.Reply(Integer.parseInt(r[0]), r[1], null);
				}));
			}
			String[] r = realName(request.get("userId"), request.get("realName"), request.get("cardId"));
			return plain(Integer.parseInt(r[0]), r[1], null);
		});
		StandInServer.route(SITE + "upromoter/extPromoter", request -> {
			Accounts.Account a = Accounts.byUid(request.get("userId"));
			String code = request.get("code");
			if (a == null || !Ticket.md5(a.uid + code + KEY).equals(request.get("sign"))) {
				return plain(101, "签名错误", null);
			}
			if (promotions.containsKey(a.uid)) {
				return plain(105, "已绑定推广员", null);
			}
			Accounts.Account promoter = Accounts.byUid(code);
			if (promoter == null || promoter == a) {
				return plain(121, "推广码不存在", null);
			}
			promotions.put(a.uid, code);
			return plain(0, "推广员绑定成功", null);
		});
		StandInServer.route(SITE + "apimobnew/sendVoicecode", request -> {
			String phone = request.get("phoneNum");
			if (!phone.matches("1\\d{10}")) {
				return plain(150, "手机号码格式不正确", null);
			}
			smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
			return plain(0, "语音验证码已发送，请注意接听", null);
		});
		StandInServer.route(SITE + "apimobnew/mobile_regist", Ticket.route(data -> {
			String phone = data.optString("phoneNum");
			String code = data.optString("verifyCode");
			if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
				return new Ticket.Reply(131, "短信验证码错误", null);
			}
			smsCodes.remove(phone);
			Accounts.Account a = phoneAccount(phone);
			String made = "0";
			if (a == null) {
				a = Accounts.register(phone, null);
				made = "1";
			}
			phones.put(phone, a.uid);
			return new Ticket.Reply(0, "登录成功", signed(a, made).put("user_name", phone));
		}));
		StandInServer.route(SITE + "apimobnew/mobile_login", Ticket.route(data -> {
			Accounts.Account a = phoneAccount(data.optString("phoneNum"));
			if (a == null || a.password == null || !a.password.equals(data.optString("password"))) {
				return new Ticket.Reply(103, "手机号或密码错误", null);
			}
			return new Ticket.Reply(0, "登录成功", signed(a, "0").put("user_name", data.optString("phoneNum")));
		}));
		StandInServer.route(SITE + "apimobnew/tokenLogin", Ticket.route(data -> {
			Accounts.Account a = Accounts.byToken(data.optString("token"));
			if (a == null || a != phoneAccount(data.optString("phoneNum"))) {
				return new Ticket.Reply(101, "登录已失效", null);
			}
			// the token stays the one the phone keeps
			return new Ticket.Reply(0, "登录成功", new JSONObject().put("user_id", a.uid).put("sign", a.token)
					.put("user_name", data.optString("phoneNum")).put("expand_user_name", a.name == null ? "" : a.name)
					.put("need_bind", a.name == null ? 1 : 0).put("real_name", realNames.containsKey(a.uid) ? 1 : 0)
					.put("is_regster", "0").put("activated", inactive.contains(a.uid) ? "0" : "1"));
		}));
	}

	private static boolean realNameValid(String name, String cardId) {
		return !name.isEmpty() && cardId.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	/**
	 * mobile_code from the phone-login screen (no captcha there): 133 when the number's account
	 * has a password, 333 once the number had its SMS for the day, 134 while its last code is
	 * unused, else a new code.
	 */
	private static StandInServer.Response loginCode(String phone) throws Exception {
		if (!phone.matches("1\\d{10}")) {
			return plain(150, "手机号码格式不正确", null);
		}
		JSONObject data = new JSONObject().put("phone", phone).put("content", "验证码已发送至" + phone);
		Accounts.Account a = phoneAccount(phone);
		if (a != null && a.password != null) {
			return plain(133, "该手机号已设置密码，请使用密码登录", data);
		}
		if (smsSent.merge(phone, 1, Integer::sum) > SMS_PER_DAY) {
			return plain(333, "今日短信验证码次数已用完，是否接听语音验证码？", data);
		}
		if (smsCodes.containsKey(phone)) {
			return plain(134, "验证码已发送，未收到短信可接听语音验证码", data);
		}
		smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
		return plain(0, "验证码已发送", data);
	}

	/** "1" when the product runs ground promotion and the account has no promoter yet. */
	private static String canPromote(JSONObject data, Accounts.Account a) throws Exception {
		JSONObject lmSwitch = new JSONObject(config(data.optString("product_id"))).getJSONObject("lm_switch");
		return "1".equals(lmSwitch.optString("is_ground_promotion")) && !promotions.containsKey(a.uid) ? "1" : "0";
	}

	/** The account of a phone number: the one it is bound to, else the one named by it. */
	private static Accounts.Account phoneAccount(String phone) {
		String uid = phones.get(phone);
		return uid != null ? Accounts.byUid(uid) : Accounts.byName(phone);
	}

	/** Records the real name of an account: {code, message}. */
	private static String[] realName(String uid, String name, String cardId) {
		if (Accounts.byUid(uid) == null) {
			return new String[] { "101", "账号不存在" };
		}
		if (!realNameValid(name, cardId)) {
			return new String[] { "108", "姓名或身份证号码错误" };
		}
		realNames.put(uid, new String[] { name, cardId });
		return new String[] { "0", "实名认证成功" };
	}
}
