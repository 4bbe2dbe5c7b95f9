package com.drasania.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 全部网络请求共用一个 AsyncHttpClient。设置了 http.proxyHost / http.proxyPort 时走该代理。
 */
public class AsyncHttpClientUtils {
	private static AsyncHttpClient client = createClient();

	private static AsyncHttpClient createClient() {
		AsyncHttpClient client = new AsyncHttpClient();
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		if (host != null && port != null) {
			client.setProxy(host, Integer.parseInt(port));
		}
		return client;
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, AsyncHttpResponseHandler handler) {
		client.post(url, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
