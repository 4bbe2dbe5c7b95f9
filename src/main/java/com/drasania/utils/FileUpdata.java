/*
 * Builds a multipart/form-data body by hand over HttpURLConnection and returns the response text.
 * post writes each text field, then each file part streamed from disk, then the closing boundary,
 * and reads the whole reply as UTF-8. uploadFile wraps post for a single file with no fields. The
 * request blocks the calling thread.
 */
package com.drasania.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/** multipart/form-data 上传（同步，在子线程里调用），返回服务器的应答 */
public class FileUpdata {
	private static final String LINE_END = "\r\n";

	/** 上传一个文件，字段名 fieldName；失败返回 null */
	public static String uploadFile(File file, String url, String fieldName) {
		try {
			return post(url, Collections.<String, String>emptyMap(), Collections.singletonMap(fieldName, file));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 提交表单字段 params 和文件 files（键为字段名） */
	public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		// A random UUID serves as the boundary, so it is very unlikely to appear inside field
		// values or file bytes.
		String boundary = UUID.randomUUID().toString();
		// 替身服务器的启动设了 stub.plainHttps=true 时, http 和 https 的地址都以明文交给 http.proxyHost 这个代理
		String proxyHost = Boolean.getBoolean("stub.plainHttps") ? System.getProperty("http.proxyHost") : null;
		// When proxied, the whole original url becomes the path of a plain http URL on the proxy
		// host and port, which is the absolute-URI form an HTTP proxy accepts. http.proxyPort must
		// then be numeric.
		HttpURLConnection conn = (HttpURLConnection) (proxyHost == null ? new URL(url)
				: new URL("http", proxyHost, Integer.parseInt(System.getProperty("http.proxyPort")), url)).openConnection();
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Each part is a boundary line, the headers, a blank line, the value and a CRLF. For
			// example, field a=b gives --boundary, a Content-Disposition with name "a", a
			// text/plain header, a blank line, then b.
			out.write(("--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
					+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
					+ entry.getValue() + LINE_END).getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			out.write(("--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
			InputStream in = new FileInputStream(entry.getValue());
			copy(in, out);
			in.close();
			// The CRLF after the file bytes ends that part before the next boundary line.
			out.write(LINE_END.getBytes("UTF-8"));
		}
		// The trailing "--" on the last boundary marks the end of the body.
		out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
		out.close();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		// getInputStream throws IOException for HTTP error statuses, so an error reply reaches
		// uploadFile callers as null.
		InputStream in = conn.getInputStream();
		copy(in, response);
		in.close();
		conn.disconnect();
		return response.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		// read returns -1 only at end of stream. Each chunk of up to 4096 bytes is written as soon
		// as it is read.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
