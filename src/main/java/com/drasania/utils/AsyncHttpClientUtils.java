/*
 * Holds one static AsyncHttpClient, built once when the class loads and shared by every request.
 * createClient applies the proxy system properties. Each get and post passes its handler through
 * keep, which holds it in a bounded list before handing it to the client.
 */
package com.drasania.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;

/**
 * 全部网络请求共用一个 AsyncHttpClient。设置了 http.proxyHost / http.proxyPort 时走该代理, https 经它的隧道加密;
 * 只有替身服务器的启动所设的 stub.plainHttps=true 让 https 的地址和 FileUpdata 一样以明文交给该代理。
 */
public class AsyncHttpClientUtils {
	private static AsyncHttpClient client = createClient();
	/**
	 * async-http 1.4.4 的回调 Handler 只弱引用 handler：请求结束、主线程还没处理结果时若发生 GC，结果就丢了。
	 * 这里强引用最近的 handler 保住它们。
	 */
	private static final java.util.LinkedList<AsyncHttpResponseHandler> recent = new java.util.LinkedList<AsyncHttpResponseHandler>();

	/**
	 * The newest handler goes first. Past 32 entries the oldest is dropped, so at most 32 handlers
	 * are held at any time.
	 */
	private static synchronized AsyncHttpResponseHandler keep(AsyncHttpResponseHandler handler) {
		recent.addFirst(handler);
		if (recent.size() > 32)
			recent.removeLast();
		return handler;
	}

	private static AsyncHttpClient createClient() {
		AsyncHttpClient client = new AsyncHttpClient();
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		// Both properties must be set. A port that is not a number makes Integer.parseInt throw
		// while the class is initializing.
		if (host != null && port != null) {
			client.setProxy(host, Integer.parseInt(port));
			// Boolean.getBoolean is true only when the property text is "true", ignoring case.
			// Registering a plain socket factory for https on port 443 makes https URLs go out
			// without TLS.
			if (Boolean.getBoolean("stub.plainHttps"))
				client.getHttpClient().getConnectionManager().getSchemeRegistry()
						.register(new Scheme("https", PlainSocketFactory.getSocketFactory(), 443));
		}
		return client;
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, keep(handler));
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, keep(handler));
	}

	public static void post(String url, AsyncHttpResponseHandler handler) {
		client.post(url, keep(handler));
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, keep(handler));
	}
}
