package com.bh.sdk;

import android.content.Context;

import com.bh.sdk.utils.SDKTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the union config asset (assets/bh_union_config.json) once: its plain values make the
 * SDKConfigData, its "loginConfig" object maps a channel name to its login mode.
 */
public class ComponentFactory {

	private static final String CONFIG_FILE = "bh_union_config.json";
	private static ComponentFactory instance;

	private SDKConfigData configData;
	private Map<String, String> loginConfig;

	private ComponentFactory() {
	}

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	/**
	 * 读取联运配置
	 */
	public void initAll(Context context) {
		Map<String, String> configs = new HashMap<String, String>();
		Map<String, String> logins = new HashMap<String, String>();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(bos.toString("UTF-8"));
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				JSONObject sub = json.optJSONObject(key);
				if (sub == null) {
					configs.put(key, json.optString(key));
				} else if (key.equals("loginConfig")) {
					Iterator<String> names = sub.keys();
					while (names.hasNext()) {
						String name = names.next();
						logins.put(name, sub.optString(name));
					}
				}
			}
		} catch (Exception e) {
			SDKTools.loge("ComponentFactory initAll " + CONFIG_FILE + " : " + e);
		}
		configData = new SDKConfigData(configs);
		loginConfig = logins;
	}

	public SDKConfigData getSDKConfigData(Context context) {
		if (configData == null) {
			initAll(context);
		}
		return configData;
	}

	public Map<String, String> getLoginConfig(Context context) {
		if (loginConfig == null) {
			initAll(context);
		}
		return loginConfig;
	}
}
