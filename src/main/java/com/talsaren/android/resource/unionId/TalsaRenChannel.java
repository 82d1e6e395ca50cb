/*
 * Resolves the app's channel id (unionid) and caches it in a static field for the rest of the
 * process. It first reads the integer UMENG_CHANNEL manifest meta-data and falls back to the given
 * default. If the result is "0", it scans the installed APK's META-INF entries for a name that
 * starts with the channel key. Once a non-empty value is cached, later calls return it and ignore
 * their defaultChannel argument.
 */
package com.talsaren.android.resource.unionId;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talsaren.android.utils.DLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TalsaRenChannel {
	
	/**
	 * 输出信息的tag，调试使用
	 * */
	private static final String TAG = "TalsaRenChannel";
	
	/**
	 * 包含渠道信息的key，对应 apk 中 META-INF/ 下的文件名前缀
	 */
	private static final String CHANNEL_KEY = "lemonchannel";
	private static final String CHANNEL_VERSION_CODE_KEY = "TalsaRenSDKVersionCode";
	private static final String CHANNEL_VERSION_NAME_KEY = "TalsaRenSDKVersionName";
	
	/**
	 *	默认unionid
	 * */
	private static final String DefaultChannel = "1";
	
	/**
	 *	默认不合法unionid
	 * */
	private static final String LemonUnionIdErrorNumber = "0";

	/**
	 * 缓存渠道
	 */
	private static String mChannel;


	public static String getChannel(Context context) {
		// Delegates with "1" as the fallback channel.
		return (getChannel(context, DefaultChannel));
	}
	
	/**
	 * 取得unionid
	 *
	 * 1）内存中已有缓存时直接返回
	 * 2）否则从umeng的metadata中读取，读取不到时使用defaultChannel
	 * 3）结果为不合法值"0"时，再从apk的META-INF中读取
	 * */
	public static String getChannel(Context context, String defaultChannel) {

		/** 1）优先从变量中获取 */
		if (!TextUtils.isEmpty(mChannel)) {

			DLog.i(TAG, "内存中获取到对应的unionid:" + mChannel);
			return mChannel;
		}

		/** 2）从umeng中获取 */
		mChannel = getChannelFromUmeng(context, defaultChannel);

		// getChannelFromUmeng only returns empty when it failed and the supplied defaultChannel
		// was itself empty.
		DLog.i(TAG, "umeng中获取到对应的unionid:" + mChannel);

		/** 3）umeng中没有取到时，使用defaultChannel */
		if (TextUtils.isEmpty(mChannel)) {

			mChannel = defaultChannel;
		}
		
		if (!TextUtils.isEmpty(mChannel)) {
			
			/** 4）不合法的unionid，从apk中读取 */
			if (mChannel.equals(LemonUnionIdErrorNumber)) {

				// The APK result replaces the cache even when it is empty, and an empty cache is
				// not reused, so the next call repeats the whole lookup.
				mChannel = getChannelFromApk(context, CHANNEL_KEY);

				DLog.i(TAG, "META-INF中获取到对应的unionid:" + mChannel);
			}
		}

		return mChannel;
	}
	
	/**
	 * 从Umeng的metadata中获取unionid，出错时返回defaultChannel
	 * */
	private static String getChannelFromUmeng(Context context, String defaultChannel) {
		
		String unionId = defaultChannel;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo ap = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Bundle.getInt gives 0 for a missing key, so an absent UMENG_CHANNEL becomes "0" and
			// triggers the APK scan; a null metaData throws, which is caught, leaving
			// defaultChannel.
			unionId = String.valueOf(ap.metaData.getInt("UMENG_CHANNEL"));
		} catch (Exception e) {
		}
		return unionId;
	}

	/**
	 * 从apk中根据渠道的Key读取对应渠道号
	 * 渠道号为 META-INF/ 下以该Key开头的文件名中第一个"_"之后的部分
	 * */
	private static String getChannelFromApk(Context context, String channelKey) {

		/**
		 * 获取apk包的信息*
		 */
		ApplicationInfo appinfo = context.getApplicationInfo();
		/**
		 * sourceDir就是apk存放的路径*
		 */
		String sourceDir = appinfo.sourceDir;
		/** 注意这里：默认放在META-INF/里 ， key值为：META-INF/ */
		String key = "META-INF/" + channelKey;
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// The first matching entry in the archive's order wins; later matches are ignored.
				if (entryName.startsWith(key)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			// Closes the archive whether or not the scan threw.
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// With no match, ret is "", which splits into one element, so channel stays "".
		String[] split = ret.split("_");
		String channel = "";
		if (split != null && split.length >= 2) {
			// Takes everything after the first underscore; for example,
			// "META-INF/lemonchannel_1001" gives "1001", and "META-INF/lemonchannel_a_b" gives
			// "a_b".
			channel = ret.substring(split[0].length() + 1);
		}
		return channel;
	}
}
