package com.tools.libproject.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * One form request, run on its own thread; its callback comes back on the main thread, so it may
 * touch views, dialogs and toasts.
 */
public class NetworkManager {

	public enum NetworkMode {
		POST, GET
	}

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private String url;
	private NetworkMode mode;
	private ArrayList<NameValuePair> entity = new ArrayList<NameValuePair>();
	private StringCallback callback;

	public NetworkManager(String url, NetworkMode mode) {
		this.url = url;
		this.mode = mode;
	}

	public void setEntity(ArrayList<NameValuePair> entity) {
		this.entity = entity;
	}

	public void setCallback(StringCallback callback) {
		this.callback = callback;
	}

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request();
					deliver(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					deliver(new Runnable() {
						@Override
						public void run() {
							callback.onFilure(e);
						}
					});
				}
			}
		}).start();
	}

	private void deliver(Runnable runnable) {
		if (callback != null) {
			mainHandler.post(runnable);
		}
	}

	private String request() throws IOException {
		String form = URLEncodedUtils.format(entity, "UTF-8");
		String target = url;
		if (mode == NetworkMode.GET && !form.isEmpty()) {
			target = url + (url.contains("?") ? "&" : "?") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		if (mode == NetworkMode.POST) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(form.getBytes("UTF-8"));
			os.close();
		}
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + target);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
