package com.linecorp.lgcore.util;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for LGCore's settings reader: the game's properties from the asset lgcore.properties
 * (appId, push.title).
 */
public class LGCoreUtil {

	private static final String TAG = "LGCoreUtil";
	private static final String FILE = "lgcore.properties";
	private static final LGCoreUtil instance = new LGCoreUtil();

	private final Properties properties = new Properties();

	public static LGCoreUtil getInstance() {
		return instance;
	}

	public void loadProperties(AssetManager assets) {
		try {
			InputStream in = assets.open(FILE);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "no " + FILE + ": " + e);
		}
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
