// Stand-in for the app's backend (news, quotes, forum, members, accounts). Used as the app's HTTP proxy,
// it answers any host by the request path from JSON files under the data dir (system property
// stub.data, else stubs/server/data): <path>@k1=v1@k2=v2.json when all its pairs equal request
// parameters (the one with most pairs wins), else <path>.json, else 404. Image paths get a placeholder PNG.
// Each request is printed: method, path, parameters, file parts and the answer.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer {
	private static int oncePort;

	public static void main(String[] args) {
		System.out.println("StubServer on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
	}

	/** starts on port (0 = a free one) and returns the port */
	public static int start(int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", StubServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "StubServer");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			return server.getAddress().getPort();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** starts once per JVM on a free port and makes it the HTTP proxy, which gets https addresses in plain too */
	public static synchronized int startOnce() {
		if (oncePort == 0) {
			oncePort = start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(oncePort));
			System.setProperty("stub.plainHttps", "true");
		}
		return oncePort;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try (ex) {
			// absolute URI from a proxy client: drop scheme and host, then the query
			String uri = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
			int q = uri.indexOf('?');
			String path = (q < 0 ? uri : uri.substring(0, q)).replaceAll("/+", "/").replaceFirst("^/", "");
			Map<String, String> params = new LinkedHashMap<String, String>();
			Map<String, Integer> files = new LinkedHashMap<String, Integer>();
			if (q >= 0)
				parseForm(uri.substring(q + 1), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/"))
				parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
			else if (body.length > 0)
				parseForm(new String(body, StandardCharsets.UTF_8), params);

			String answer;
			byte[] out;
			if (path.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif)")) {
				out = placeholder(path);
				answer = "placeholder image";
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else {
				File file = dataFile(path, params);
				out = file == null ? new byte[0] : Files.readAllBytes(file.toPath());
				answer = file == null ? "404" : file.getName();
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
			ex.getResponseHeaders().set("Connection", "close"); // no kept-alive connections: a request on a reused one was once never handled
			System.out.println(ex.getRequestMethod() + " " + path + " " + params
					+ (files.isEmpty() ? "" : " files(bytes) " + files) + " -> " + answer);
			ex.sendResponseHeaders(answer.equals("404") ? 404 : 200, out.length == 0 ? -1 : out.length);
			if (out.length > 0)
				ex.getResponseBody().write(out);
		}
	}

	private static void parseForm(String form, Map<String, String> params) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	// text parts go to params, file parts (with a filename) to files as their size
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Integer> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		for (String part : all.split("--" + Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(end < 0 ? "" : part.substring(0, end));
			if (!m.find())
				continue;
			String key = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			String value = part.substring(end + 4, part.length() - 2); // drop the CRLF before the boundary
			if (part.substring(0, end).contains("filename="))
				files.put(key, value.length());
			else
				params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	// <path>@k=v...json whose pairs all match, most pairs first; else <path>.json; else null
	private static File dataFile(String path, Map<String, String> params) {
		File plain = new File(System.getProperty("stub.data", "stubs/server/data"), path + ".json");
		File best = plain.isFile() ? plain : null;
		int bestPairs = 0;
		File[] list = plain.getParentFile().listFiles();
		for (File f : list == null ? new File[0] : list) {
			String n = f.getName();
			if (!n.startsWith(plain.getName().replaceFirst("\\.json$", "@")) || !n.endsWith(".json"))
				continue;
			String[] pairs = n.substring(0, n.length() - 5).split("@");
			int matched = 0;
			for (int i = 1; i < pairs.length; i++) {
				int eq = pairs[i].indexOf('=');
				if (eq > 0 && pairs[i].substring(eq + 1).equals(params.get(pairs[i].substring(0, eq))))
					matched++;
			}
			if (matched == pairs.length - 1 && matched > bestPairs) {
				best = f;
				bestPairs = matched;
			}
		}
		return best;
	}

	// a 64x64 PNG in a colour taken from the path, so different images look different
	private static byte[] placeholder(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color c = new Color(path.hashCode() & 0x7f7f7f | 0x404040);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
