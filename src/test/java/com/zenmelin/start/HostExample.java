package com.zenmelin.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bh.sdk.UnionSDKInterface;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenmelin.test.ZenmelinTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

/**
 * The program's start: the host's part. Robolectric plays Android, UnityPlayer's stand-in plays Unity,
 * and the stand-in server plays every server. It boots the launcher activity (its SD card mounted), then runs the script
 * named by -Dscript, one action a line:
 *   call METHOD [ARG]        Unity calls the activity's method, private ones too as through JNI (ARG as String,
 *                            boolean or int; split by spaces when the method has several parameters)
 *   start CLASS              starts another activity by its class name (the LINE activity)
 *   install PACKAGE          an app (the QQ client) is installed on the device; WeChat (com.tencent.mm) and Weibo
 *                            (com.sina.weibo) with the version and signature that their SDKs check
 *   config CHANNEL MODE      the union config's login mode for a channel ("0": fast login), as another build ships it
 *   type ID TEXT             the player types TEXT into the view with resource id name ID (the app's, else android's)
 *   tap ID [N]               the player taps that view (the Nth with that id, from 1: the share chooser's channels,
 *                            the dropdown's rows); a view that takes no clicks leaves the tap to the one around it
 *   touch ID [N]             the player's finger goes down and up on that view (for views that watch touches)
 *   item ID POSITION         the player taps a row of that list
 *   back                     the player presses back
 *   result REQUEST CODE [K=V ...]  another app (QQ) returns to the launcher: onActivityResult, extras K=V
 *   qq USER                  the QQ client signs USER in for the app that asked (graph.qq.com) and returns to the launcher
 *   wechat USER              the WeChat app signs USER in for the app that asked and answers through WXEntryActivity
 *   shared sent|cancelled|failed  the app asked last to share (WeChat or Weibo) answers: WeChat through
 *                            WXEntryActivity, Weibo through WBShareActivity
 *   weibo USER PASSWORD      the player signs in on the Weibo page on screen; the page goes to its callback
 *   sms PHONE ID             the SMS the stand-in sent to PHONE arrives; the player types its code into ID
 *   page URL                 the page in the WebView on screen goes to URL
 *   js OBJECT METHOD [ARGS]  the page calls the JavaScript interface OBJECT (ARGS split by '|')
 *   java CLASS METHOD [ARGS] Unity calls CLASS.instance().METHOD(the top activity, ARGS split by '|')
 *   alarms                   the device fires the alarms set so far, then lists its notifications
 *   wait                     idles the main looper until background requests are done
 *   # ...                    a comment
 * Unity's stand-in prints every message sent to Unity; this prints every toast and the texts of the window on top after each action.
 * Run: mvn -q test -Dtest=HostExample -Dscript=FILE [-Doffer=VERSION] [-Dswitch=KEY=VALUE,...]
 * -Doffer=VERSION: the union server's update check and TalsaRen's config (latest_version) offer VERSION; without it
 * the update check offers none and latest_version is the app's own.
 * -Dswitch=KEY=VALUE,...: the operator's switches (lm_switch) of TalsaRen's config, e.g. login_card_id=1 (real name).
 */
@RunWith(ZenmelinTestRunner.class)
public class HostExample {

	private static final String LAUNCHER = "com.zenmelin.longtuunionplatform.ZenmelinUnionActivity";

	private final List<Activity> activities = new ArrayList<Activity>();
	private Object lastToast;
	private Intent qqLogin;
	private Intent weChatRequest;
	private Intent shareRequest;
	private String lastToastText;

	@Test
	public void run() throws Exception {
		String script = System.getProperty("script");
		List<String> lines = script == null ? new ArrayList<String>()
				: Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
		System.out.println("> start " + LAUNCHER);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName(LAUNCHER)));
		settle();
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				act(line);
			} catch (Exception e) {
				System.out.println("[host] " + line + " failed: " + (e.getCause() != null ? e.getCause() : e));
			}
			settle();
		}
	}

	private void act(String line) throws Exception {
		String[] p = line.split("\\s+", 2);
		String rest = p.length > 1 ? p[1] : "";
		switch (p[0]) {
		case "call": {
			String[] a = rest.split("\\s+", 2);
			callUnity(a[0], a.length > 1 ? a[1] : null);
			break;
		}
		case "start":
			launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName(rest)));
			break;
		case "install": {
			PackageInfo info = new PackageInfo();
			info.packageName = rest;
			// WeChat and Weibo as their SDKs check them (and as the share tests install them): a version that
			// takes shares, and WeChat's certificate, the one the WeChat open SDK holds
			if (rest.equals("com.tencent.mm") || rest.equals("com.sina.weibo")) {
				Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
				cert.setAccessible(true);
				info.versionCode = rest.equals("com.tencent.mm") ? 2000 : WeiboShareSDK.SUPPORT_MULTI_MESSAGE;
				info.signatures = new Signature[] { new Signature(rest.equals("com.tencent.mm") ? (String) cert.get(null) : "3082") };
			}
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
			break;
		}
		case "config": {
			String[] a = rest.split("\\s+");
			UnionSDKInterface.getInstance().loginConfig.put(a[0], a[1]);
			break;
		}
		case "type": {
			String[] a = rest.split("\\s+", 2);
			((EditText) find(a[0])).setText(a.length > 1 ? a[1] : "");
			break;
		}
		case "tap": {
			String[] a = rest.split("\\s+");
			View v = find(a[0], a.length > 1 ? Integer.parseInt(a[1]) : 1);
			// as under a finger, a view that takes no clicks leaves the tap to the row or button around it
			while (!v.isClickable() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			v.performClick();
			break;
		}
		case "touch": {
			String[] a = rest.split("\\s+");
			View v = find(a[0], a.length > 1 ? Integer.parseInt(a[1]) : 1);
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			break;
		}
		case "item": {
			String[] a = rest.split("\\s+");
			AdapterView<?> list = (AdapterView<?>) find(a[0]);
			int pos = Integer.parseInt(a[1]);
			list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos,
					list.getItemIdAtPosition(pos));
			break;
		}
		case "back":
			back();
			break;
		case "result": {
			String[] a = rest.split("\\s+");
			Intent data = new Intent();
			for (int i = 2; i < a.length; i++) {
				data.putExtra(a[i].substring(0, a[i].indexOf('=')), a[i].substring(a[i].indexOf('=') + 1));
			}
			Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			m.setAccessible(true);
			m.invoke(activities.get(0), Integer.parseInt(a[0]), Integer.parseInt(a[1]), data);
			break;
		}
		case "page": {
			WebView web = findWebView();
			ShadowWebView shadow = shadowOf(web);
			if (shadow.getWebViewClient() == null
					|| !shadow.getWebViewClient().shouldOverrideUrlLoading(web, rest)) {
				web.loadUrl(rest);
				if (shadow.getWebViewClient() != null) {
					shadow.getWebViewClient().onPageStarted(web, rest, null);
					shadow.getWebViewClient().onPageFinished(web, rest);
				}
			}
			break;
		}
		case "js": {
			String[] a = rest.split("\\s+", 3);
			Object bridge = shadowOf(findWebView()).getJavascriptInterface(a[0]);
			String[] args = a.length > 2 ? a[2].split("\\|", -1) : new String[0];
			for (Method m : bridge.getClass().getMethods()) {
				if (m.getName().equals(a[1]) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					m.invoke(bridge, (Object[]) args);
					return;
				}
			}
			throw new NoSuchMethodException(a[1]);
		}
		case "qq": {
			URL url = new URL("https://graph.qq.com/oauth2.0/authorize?client_id=" + qqLogin.getStringExtra("client_id") + "&user=" + rest);
			JSONObject grant = new JSONObject(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8));
			act("result 11101 -1 openid=" + grant.getString("openid") + " access_token=" + grant.getString("access_token"));
			break;
		}
		case "wechat": {
			JSONObject grant = post("https://api.weixin.qq.com/sns/oauth2/authorize", "appid="
					+ weChatRequest.getStringExtra("_wxapi_appid") + "&user=" + rest + "&state="
					+ weChatRequest.getStringExtra("_wxapi_sendauth_req_state"));
			launch(new Intent(RuntimeEnvironment.getApplication(),
					Class.forName("com.eltelio.xxaxc.zenmelin.wxapi.WXEntryActivity")).putExtra("_wxapi_command_type", 1)
					.putExtra("_wxapi_errcode", 0).putExtra("_wxapi_sendauth_resp_token", grant.getString("code")));
			break;
		}
		case "shared": {
			// the app asked last to share (WeChat or Weibo) answers as the app gets it: WeChat's error code
			// through WXEntryActivity, Weibo's (0 sent, 1 cancelled, 2 failed) through WBShareActivity
			int answer = java.util.Arrays.asList("sent", "cancelled", "failed").indexOf(rest);
			if (shareRequest == null || answer < 0) {
				throw new IllegalStateException(shareRequest == null ? "no share asked of WeChat or Weibo" : "answer sent, cancelled or failed");
			}
			if (shareRequest.hasExtra("_wxapi_command_type")) {
				int[] codes = { BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED };
				launch(new Intent(RuntimeEnvironment.getApplication(),
						Class.forName("com.eltelio.xxaxc.zenmelin.wxapi.WXEntryActivity")).putExtra("_wxapi_command_type", 2)
						.putExtra("_wxapi_errcode", codes[answer]));
			} else {
				launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.lt.chanelsharecback.WBShareActivity"))
						.putExtra("_weibo_resp_errcode", answer).putExtra("_weibo_resp_errstr", rest)
						.putExtra("_weibo_transaction", shareRequest.getStringExtra("_weibo_transaction")));
			}
			shareRequest = null;
			break;
		}
		case "weibo": {
			String[] a = rest.split("\\s+");
			android.net.Uri page = android.net.Uri.parse(shadowOf(findWebView()).getLastLoadedUrl());
			String answer = postText("https://api.weibo.com/oauth2/authorize", "client_id="
					+ page.getQueryParameter("client_id") + "&redirect_uri="
					+ java.net.URLEncoder.encode(page.getQueryParameter("redirect_uri"), "UTF-8")
					+ "&response_type=code&userId=" + a[0] + "&passwd=" + a[1]);
			java.util.regex.Matcher callback = java.util.regex.Pattern.compile("href=\"([^\"]+)\"").matcher(answer);
			act("page " + (callback.find() ? callback.group(1) : page));
			break;
		}
		case "java": {
			String[] a = rest.split("\\s+", 3);
			Object target = Class.forName(a[0]).getMethod("instance").invoke(null);
			String[] args = a.length > 2 ? a[2].split("\\|", -1) : new String[0];
			for (Method m : target.getClass().getMethods()) {
				Class<?>[] types = m.getParameterTypes();
				if (m.getName().equals(a[1]) && types.length == args.length + 1) {
					Object[] values = new Object[types.length];
					values[0] = activities.get(activities.size() - 1);
					for (int i = 0; i < args.length; i++) {
						values[i + 1] = types[i + 1] == int.class ? (Object) Integer.valueOf(args[i]) : args[i];
					}
					Object result = m.invoke(target, values);
					System.out.println("[Unity] " + a[1] + (m.getReturnType() == void.class ? "" : " returned " + result));
					return;
				}
			}
			throw new NoSuchMethodException(a[1]);
		}
		case "alarms": {
			android.app.AlarmManager alarms = (android.app.AlarmManager) RuntimeEnvironment.getApplication()
					.getSystemService(android.content.Context.ALARM_SERVICE);
			for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
				alarms.cancel(alarm.operation);
				alarm.operation.send();
			}
			shadowOf(Looper.getMainLooper()).idle();
			android.app.NotificationManager notifications = (android.app.NotificationManager) RuntimeEnvironment
					.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			for (android.app.Notification n : shadowOf(notifications).getAllNotifications()) {
				System.out.println("[notification] " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": "
						+ n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
			}
			break;
		}
		case "sms": {
			String[] a = rest.split("\\s+");
			act("type " + a[1] + " " + standin.TalsaRenRoutes.smsCode(a[0]));
			break;
		}
		case "wait":
			waitForRequests();
			break;
		default:
			throw new IllegalArgumentException("unknown action");
		}
	}

	/** Unity's call: the method of the launcher activity (or its static), by name; ARG split by spaces for several parameters. */
	private void callUnity(String name, String arg) throws Exception {
		for (int a = activities.size() - 1; a >= 0; a--) {
			if (callUnity(activities.get(a), name, arg)) {
				return;
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Unity's call on one Unity activity (the top one that has the method); like JNI it finds private methods too. */
	private boolean callUnity(Activity target, String name, String arg) throws Exception {
		List<Method> methods = new ArrayList<Method>(java.util.Arrays.asList(target.getClass().getDeclaredMethods()));
		methods.addAll(java.util.Arrays.asList(target.getClass().getMethods()));
		for (Method m : methods) {
			Class<?>[] types = m.getParameterTypes();
			String[] args = arg == null ? new String[0] : types.length > 1 ? arg.split("\\s+") : new String[] { arg };
			if (!m.getName().equals(name) || types.length != args.length) {
				continue;
			}
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				values[i] = types[i] == boolean.class ? Boolean.parseBoolean(args[i])
						: types[i] == int.class ? Integer.valueOf(args[i]) : args[i];
			}
			m.setAccessible(true);
			Object result = m.invoke(target, values);
			if (m.getReturnType() != void.class) {
				System.out.println("[Unity] " + name + " returned " + result);
			}
			return true;
		}
		return false;
	}

	private static JSONObject post(String url, String form) throws Exception {
		return new JSONObject(postText(url, form));
	}

	private static String postText(String url, String form) throws Exception {
		java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private void launch(Intent intent) {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) classOf(intent);
		try {
			// the device turns to the orientation that the manifest asks for
			int orientation = RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(intent.getComponent(), 0).screenOrientation;
			if (orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				RuntimeEnvironment.setQualifiers("+land");
			}
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		activities.add(controller.get());
	}

	private Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Android's part after an action: runs the main looper, starts the activities asked for. */
	private void settle() {
		for (int round = 0; round < 20; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				break;
			}
			if (next.getComponent() != null
					&& next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				System.out.println("[android] starts " + next.getComponent().getClassName());
				launch(next);
			} else {
				qqLogin = "com.tencent.qq.action.LOGIN".equals(next.getAction()) ? next : qqLogin;
				weChatRequest = "com.tencent.mm".equals(next.getPackage()) ? next : weChatRequest;
				shareRequest = next.getIntExtra("_wxapi_command_type", 0) == 2
						|| WeiboShareSDK.ACTION_WEIBO_ACTIVITY.equals(next.getAction()) ? next : shareRequest;
				System.out.println("[android] intent " + (next.getAction() != null ? next.getAction() : next.getComponent())
						+ " " + next.getData());
			}
		}
		for (int i = activities.size() - 1; i > 0; i--) {
			if (activities.get(i).isFinishing()) {
				System.out.println("[android] finished " + activities.remove(i).getClass().getName());
			}
		}
		Object toast = ShadowToast.getLatestToast();
		String text = ShadowToast.getTextOfLatestToast();
		if (toast != null && (toast != lastToast || (text != null && !text.equals(lastToastText)))) {
			lastToast = toast;
			lastToastText = text;
			System.out.println("[toast] " + text);
		}
		printScreen();
	}

	/** Idles the main looper until the stand-in server has had no request for a while. */
	private void waitForRequests() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			if (StandInServer.inFlight.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 800) {
				break;
			}
		}
	}

	private void back() {
		View top = roots().get(roots().size() - 1);
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The windows on screen, bottom first: activities, dialogs, popups and floating views. */
	@SuppressWarnings("unchecked")
	private List<View> roots() {
		try {
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object instance = global.getMethod("getInstance").invoke(null);
			Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			List<View> all = new ArrayList<View>();
			for (View v : (List<View>) views.get(instance)) {
				if (v.isShown()) {
					all.add(v);
				}
			}
			return all;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private View find(String idName) {
		return find(idName, 1);
	}

	/** The Nth view (from 1, in the order of the layout) with that id in the top window that has N of them. */
	private View find(String idName, int n) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		if (id == 0) {
			id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
		}
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			List<View> found = new ArrayList<View>();
			collect(roots.get(i), id, found);
			if (id != 0 && found.size() >= n) {
				return found.get(n - 1);
			}
		}
		throw new IllegalArgumentException("no view on screen with id " + idName + (n > 1 ? " #" + n : ""));
	}

	private void collect(View v, int id, List<View> found) {
		if (!v.isShown()) {
			return;
		}
		if (v.getId() == id) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
	}

	private WebView findWebView() {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			WebView web = findWebView(roots.get(i));
			if (web != null) {
				return web;
			}
		}
		throw new IllegalStateException("no WebView on screen");
	}

	private WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView web = findWebView(((ViewGroup) v).getChildAt(i));
				if (web != null) {
					return web;
				}
			}
		}
		return null;
	}

	private String lastScreen = "";

	/** Prints the texts of the window on top, when they changed. */
	private void printScreen() {
		List<View> roots = roots();
		if (roots.isEmpty()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		describe(roots.get(roots.size() - 1), sb);
		String screen = sb.toString();
		if (!screen.equals(lastScreen)) {
			lastScreen = screen;
			System.out.println("[screen]" + (screen.isEmpty() ? " (no text)" : "\n" + screen));
		}
	}

	private void describe(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		String name = "";
		if (v.getId() > 0) {
			try {
				name = v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
				name = "";
			}
		}
		if (v instanceof WebView) {
			sb.append("  ").append(name.isEmpty() ? "web" : name).append(" page: ")
					.append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
		} else if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
			if ((text != null && text.length() > 0) || !name.isEmpty()) {
				sb.append("  ").append(name.isEmpty() ? "text" : name).append(v instanceof EditText ? " [field]" : "")
						.append(": ").append(text == null ? "" : text).append('\n');
			}
		} else if (!name.isEmpty() && v.isClickable()) {
			sb.append("  ").append(name).append(" [button]\n");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
