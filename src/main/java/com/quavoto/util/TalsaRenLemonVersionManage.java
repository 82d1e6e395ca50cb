/*
 * Decides whether the server's latest version is newer than the client's and, if so, offers an
 * update that opens a download link. talsaRenVersionManage returns early on null, empty or
 * letter-containing versions and compares two plain integers directly. Otherwise it splits both
 * versions on dots into two static maps padded with zeros and compares the first 10 segments in
 * order. showMatrialDialog keeps one cached dialog per context, and both dialog builders append
 * TalsaRen.UNION_ID to the download URL for four zh-cn language codes.
 */
package com.quavoto.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.view.materialdialog.TalsaRenMaterialDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compares the server's latest_version with TalsaRen.ClientVersion and shows the update dialog
 * only when the server's version is higher.
 */
@SuppressLint("UseSparseArrays")
public class TalsaRenLemonVersionManage {
	private static String TAG = "TalsaRenLemonVersionManage";
	private static TalsaRenMaterialDialog materialDialog;
	private static Context materialDialogContext;
	/**
	 * These maps are static and cleared before each comparison. Each call then writes keys from
	 * 0 upward.
	 */
	static HashMap<Integer, Integer> map_latest_version = new HashMap<Integer, Integer>();
	static HashMap<Integer, Integer> map_ClientVersion = new HashMap<Integer, Integer>();

	public static void talsaRenVersionManage(Context context,String latest_version){

		// Matches any string containing at least one ASCII letter, so a value such as 1.0beta or
		// v2 on either side skips the whole check.
		String regEx = ".*[a-zA-Z]+.*"; 
		if(latest_version != null && TalsaRen.ClientVersion != null && !TalsaRen.ClientVersion.equals("") && !latest_version.equals("")){

			//编译正则表达式            
			Pattern pat_lates = Pattern.compile(regEx);   
			Pattern pat_clients = Pattern.compile(regEx);    
			//正则表达式的匹配器
			Matcher mat_lates = pat_lates.matcher(latest_version);   
			Matcher mat_clients = pat_clients.matcher(TalsaRen.ClientVersion);   
			//进行正则匹配,如果匹配成功直接return
			if(mat_lates.matches() || mat_clients.matches()){    
				return;    
			}   else{

				// Two plain integers, such as 12 against 9, are compared numerically; if the
				// server's is not higher, the dotted branch below is also skipped because neither
				// string has a dot, so nothing is shown.
				if(!(latest_version.contains(".")) && !(TalsaRen.ClientVersion.contains("."))){
					if((Integer.parseInt(latest_version)) > (Integer.parseInt(TalsaRen.ClientVersion)) && context != null){
						showMatrialDialog(context);
						return;
					}
				}

				// Reached when at least one side is dotted; a side without dots becomes a single
				// segment.
				if(latest_version.contains(".") || TalsaRen.ClientVersion.contains(".")){

					map_latest_version.clear();
					map_ClientVersion.clear();
					int index_lates = 0;
					int index_client = 0;

					if(latest_version.contains(".")){
						String latest_version_s = new String(latest_version);
						DLog.i(TAG, "latest_version_s:" + latest_version_s);
						String[] latest_version_clients = latest_version_s.split("\\.");
						int latest_version_length = latest_version_clients.length;
						DLog.i(TAG, "latest_version_length:" + latest_version_length);
						// An empty segment, as in 1..2, makes Integer.parseInt throw
						// NumberFormatException, which this method does not catch.
						for (int i = 0; i < latest_version_clients.length; i++) {

							//裁剪
							map_latest_version.put(index_lates++, Integer.parseInt(latest_version_clients[i]));

							DLog.i(TAG, "map_latest_version_size:" + map_latest_version.size());

						}
						//版本号按“.”分段，不足10段时补0，便于逐段比较
						if(latest_version_length < 10){
							// Padding starts at the key equal to the segment count and adds zeros
							// until the map holds 11 keys, 0 to 10: 1.2.10 gives 1, 2, 10 and then
							// zeros at keys 3 to 10. With 10 or more segments no padding is added.
							for (; map_latest_version.size() <= 10; latest_version_length++) {
								map_latest_version.put(latest_version_length, 0);
							}
						}

					}else{
						map_latest_version.put(index_lates++, Integer.parseInt(latest_version));
						// A plain latest version such as 2 becomes key 0 followed by zeros at keys
						// 1 to 10, so against a client of 1.5 it compares as 2.0.
						for (; map_latest_version.size() <= 10; index_lates++) {
							map_latest_version.put(index_lates, 0);
						}
					}


					if(TalsaRen.ClientVersion.contains(".")){
						String ClientVersion_s = new String(TalsaRen.ClientVersion);
						String[] ClientVersion_clients = ClientVersion_s.split("\\.");
						int ClientVersionLength = ClientVersion_clients.length;
						for (int j = 0; j < ClientVersion_clients.length; j++) {

							map_ClientVersion.put(index_client++, Integer.parseInt(ClientVersion_clients[j]));

						}
						if(ClientVersionLength <10){
							// Same padding as for the latest version, starting at the client's
							// segment count.
							for (; map_ClientVersion.size() <= 10; ClientVersionLength++) {
								map_ClientVersion.put(ClientVersionLength, 0);
							}
						}
					}else {
						map_ClientVersion.put(index_client++, Integer.parseInt(TalsaRen.ClientVersion));
						for (; map_ClientVersion.size() <= 10; index_client++) {
							map_ClientVersion.put(index_client, 0);
						}
					}

					//打印map中存储内容
					Iterator lates = map_latest_version.entrySet().iterator();  
					while (lates.hasNext()) {  
						DLog.i(TAG, "map_latest_version:" + lates.next());  
					}  
					Iterator clients = map_ClientVersion.entrySet().iterator();  
					while (clients.hasNext()) {  
						DLog.i(TAG, "map_ClientVersion:" + clients.next());  
					} 

					// Segments are compared from the left and the first difference decides: 1.2.10
					// against 1.2.9 is equal at keys 0 and 1, and 10 beats 9 at key 2. Segments
					// after the tenth are never compared, and ten equal segments leave the loop
					// with no dialog.
					for (int k = 0; k < 10; k++) {
						int latest_versions = map_latest_version.get(k);
						int client_versions = map_ClientVersion.get(k);

						DLog.i(TAG, latest_versions);
						DLog.i(TAG, client_versions);

						if(latest_versions >client_versions){
							if(context != null){
								// showAlert only builds its AlertDialog and the result is
								// discarded here; the material dialog is the one shown.
								showAlert(context);

								showMatrialDialog(context);
							}
							return;
						}else if(latest_versions < client_versions){
							//无需操作

							return;
						}
					}
				}
			}
		}
	}

	/**
	 * materialDialog is created again whenever a different context is passed. Title, message and
	 * button are set again on every call.
	 */
	public static void showMatrialDialog(final Context context){
		if(materialDialog == null || materialDialogContext != context){
			materialDialog = new TalsaRenMaterialDialog(context);
			materialDialogContext = context;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_version_update_text1"));
		sb.append(TalsaRenAdstrack.latest_version);
		sb.append(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_version_update_text2"));

		materialDialog.setTitle(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_version_update_notice"))
		.setMessage(sb.toString())
		.setPositiveButton(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_version_update_ok"), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				materialDialog.dismiss();

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);

				DLog.i(TAG, "TalsaRenAdstrack.down_url" + TalsaRenAdstrack.down_url);

				Uri content_url = null;
				// With no download URL the button only dismisses the dialog.
				if (TalsaRenAdstrack.down_url != null) {

					DLog.i(TAG, "TalsaRen.LANG.toLowerCase(Locale.US):" + TalsaRen.LANG.toLowerCase(Locale.US).toString());
					// The language is lower-cased with Locale.US, so ZH-CN also matches; for these
					// four codes TalsaRen.UNION_ID is appended straight onto the URL with no
					// separator.
					if(TalsaRen.LANG.toLowerCase(Locale.US).equals("zh-cn")||TalsaRen.LANG.toLowerCase(Locale.US).equals("zh-cn2")||TalsaRen.LANG.toLowerCase(Locale.US).equals("zh-cn3")||TalsaRen.LANG.toLowerCase(Locale.US).equals("zh-cn4")){
						content_url = Uri.parse(TalsaRenAdstrack.down_url+TalsaRen.UNION_ID);
						DLog.i(TAG, "下载链接:" + content_url);
					}else{
						content_url = Uri.parse(TalsaRenAdstrack.down_url);
					}
					intent.setData(content_url);
					context.startActivity(intent);

				}
			}
		}).setCanceledOnTouchOutside(false).show();
	}

	/**
	 * Returns null without building anything when context is a finishing Activity; otherwise
	 * returns a created but unshown dialog that the Back key cannot cancel.
	 */
	public static AlertDialog showAlert(final Context context){

		AlertDialog dialog = null; 
		if(context instanceof Activity){
			if(((Activity)context).isFinishing()){
				return dialog;
			}
		}
		// The theme is found by the style name Translucent_NoTitle in the app's own package and
		// applied through a ContextThemeWrapper.
		AlertDialog.Builder builder = new  AlertDialog.Builder(new  ContextThemeWrapper(context,context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName())));
		builder.setTitle(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_version_update_notice"));

		StringBuilder sb = new StringBuilder();
		sb.append(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_version_update_text1"));
		sb.append(TalsaRenAdstrack.latest_version);
		sb.append(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_version_update_text2"));

		builder.setMessage(sb.toString());

		builder.setCancelable(false);
		builder.setPositiveButton(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_version_update_ok"),
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if(TalsaRenAdstrack.down_url != null){

					if(TalsaRen.LANG.toLowerCase(Locale.US).equals("zh-cn")||TalsaRen.LANG.toLowerCase(Locale.US).equals("zh-cn2")||TalsaRen.LANG.toLowerCase(Locale.US).equals("zh-cn3")||TalsaRen.LANG.toLowerCase(Locale.US).equals("zh-cn4")){
						// Same URL choice as in showMatrialDialog, keyed on the lower-cased
						// TalsaRen.LANG.
						Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(TalsaRenAdstrack.down_url+TalsaRen.UNION_ID));
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TalsaRenAdstrack.down_url));
						context.startActivity(intent);
					}
				}
			}
		});
		dialog = builder.create();
		return dialog;
	}
}
