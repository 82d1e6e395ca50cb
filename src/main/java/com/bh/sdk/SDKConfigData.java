package com.bh.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 联运配置: the key/value pairs of the union config asset, as ComponentFactory read them.
 */
public class SDKConfigData {

	private Map<String, String> configs;

	public SDKConfigData(Map<String, String> configs) {
		this.configs = configs == null ? new HashMap<String, String>() : configs;
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public String getString(String key) {
		return configs.get(key);
	}

	public int getInt(String key) {
		try {
			return Integer.parseInt(configs.get(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
