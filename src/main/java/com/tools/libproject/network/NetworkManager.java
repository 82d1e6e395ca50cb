package com.tools.libproject.network;

import android.os.Handler;
import android.os.Looper;

import com.lt.net.LTHttpClientUtil;

import java.io.IOException;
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

	/** The form request through the share SDK's http helper, which answers null on a failure. */
	private String request() throws IOException {
		String body;
		if (mode == NetworkMode.GET) {
			String form = URLEncodedUtils.format(entity, "UTF-8");
			body = LTHttpClientUtil.HttpGetRequest(form.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + form);
		} else {
			body = LTHttpClientUtil.HttpPostRequest(url, entity);
		}
		if (body == null) {
			throw new IOException("no response from " + url);
		}
		return body;
	}
}
