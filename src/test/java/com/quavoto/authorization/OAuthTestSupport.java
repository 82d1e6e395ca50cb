package com.quavoto.authorization;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenTestSupport;
import com.talsaren.android.https.TalsaRenHttpsUtil;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/** The game side of the QQ, WeChat and Weibo tests: TalsaRen started, the login centre, the results. */
final class OAuthTestSupport {

	/** "type code msg" of every result the login centre's listener got, and the last data. */
	static final List<String> results = new CopyOnWriteArrayList<String>();
	static volatile String lastData;

	static final TalsaRen.ILemonLoginCenterListener LISTENER = new TalsaRen.ILemonLoginCenterListener() {
		@Override
		public void onComplete(String type, int code, String msg, String data) {
			lastData = data;
			results.add(type + " " + code + " " + msg);
		}
	};

	private OAuthTestSupport() {
	}

	/** TalsaRen initialised for the product, with the given client apps installed. */
	static Activity start(String gameId, String... installed) throws Exception {
		results.clear();
		TalsaRenLemonLoginCenter.dialogLoginCenter = null;
		TalsaRenLemonLoginCenterTwice.dialog = null;
		Activity activity = TalsaRenTestSupport.start(gameId);
		for (String pkg : installed) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(activity.getPackageManager()).installPackage(info);
		}
		return activity;
	}

	/** Opens the login centre as PlatformSDK.login does. */
	static void openLoginCenter(Activity activity) {
		TalsaRen.lemonLoginCenter(activity, LISTENER);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button of the login centre (lemonqqweibogooglelogin QQ, lemontwitterlogin WeChat, lemonsinaweibofacebooklogin Weibo). */
	static void tap(Activity activity, String idName) {
		TalsaRenLemonLoginCenter.dialogLoginCenter.findViewById(
				activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitForResult() throws Exception {
		TalsaRenTestSupport.waitFor(() -> !results.isEmpty());
	}

	/** A form POST to a stand-in platform server, as the platform's client or page does it. */
	static String post(String url, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		return TalsaRenHttpsUtil.HttpsPost(url, form.toString());
	}

	static JSONObject postJson(String url, String... pairs) throws Exception {
		return new JSONObject(post(url, pairs));
	}
}
