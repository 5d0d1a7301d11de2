package server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the shop's backend: a small working replacement on 127.0.0.1 (the JDK's HTTP
 * server), holding its state in memory (see Shop), seeded from stubs/server/seed.json (or the file
 * named by the system property fruitexpress.seed). It serves
 * <ul>
 * <li>POST /fe_mobile/fe_mobile.json: the form field json_params (form-encoded, or multipart with
 * the "*****" boundary whose file parts are kept under their part names); each action named in
 * req_action has its parameters 3DES-decrypted with the key derived from req_key and is run;
 * the reply is {code, msg, data} in UTF-8 with no caching headers;</li>
 * <li>POST /fe_mobile/notify: the billing notice (out_trade_no, trade_status=TRADE_SUCCESS) that
 * marks the orders of that trade paid;</li>
 * <li>GET /fe_mobile/redpackage?out_trade_no=..&amp;mobile=..: the shared red package link, which
 * gives one package of the trade to the user with that phone;</li>
 * <li>GET /FruitExpress/&lt;folder&gt;/[landscape/|150/|portait/]&lt;name&gt;: stored images, the same
 * bytes for every variant.</li>
 * </ul>
 * Start with {@link #start(int)} (0 picks a free port) and end with {@link #stop()}, or run main
 * with the port (default 8088).
 */
public final class FruitServer {

	private final HttpServer http;
	private final ExecutorService pool;
	private final Shop shop;

	private FruitServer(int port, Shop shop) throws IOException {
		this.shop = shop;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "fruit-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/fe_mobile/fe_mobile.json", ex -> serve(ex, this::api));
		http.createContext("/fe_mobile/notify", ex -> serve(ex, this::notice));
		http.createContext("/fe_mobile/redpackage", ex -> serve(ex, this::pick));
		http.createContext("/FruitExpress/", ex -> serve(ex, this::image));
		http.start();
	}

	public static FruitServer start(int port) {
		try {
			return new FruitServer(port, new Shop(JSON.parseObject(new String(seed(), StandardCharsets.UTF_8))));
		} catch (IOException e) {
			throw new IllegalStateException("the shop server cannot start: " + e, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		FruitServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("FruitServer serving on http://127.0.0.1:" + server.port());
	}

	private static byte[] seed() throws IOException {
		Path path = Paths.get(System.getProperty("fruitexpress.seed", "stubs/server/seed.json"));
		if (Files.exists(path)) return Files.readAllBytes(path);
		try (InputStream in = FruitServer.class.getResourceAsStream("/server/seed.json")) {
			if (in == null) throw new IOException("no seed file at " + path.toAbsolutePath());
			return in.readAllBytes();
		}
	}

	// ------------------------------------------------------------------ handlers

	private interface Handler { void handle(HttpExchange ex, byte[] body) throws Exception; }

	private void serve(HttpExchange ex, Handler h) throws IOException {
		try {
			h.handle(ex, ex.getRequestBody().readAllBytes());
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, byte[] body) throws Exception {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, byte[]> files = new LinkedHashMap<>();
		String json;
		if (type.toLowerCase().startsWith("multipart/")) {
			Map<String, byte[]> parts = multipart(body, boundary(type));
			byte[] p = parts.remove("json_params");
			json = p == null ? null : new String(p, StandardCharsets.UTF_8);
			files.putAll(parts);
		} else {
			json = form(new String(body, StandardCharsets.UTF_8)).get("json_params");
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
		String reply = json == null ? "{\"code\":1,\"msg\":\"缺少json_params\",\"data\":{}}" : shop.handle(JSON.parseObject(json), files, base);
		reply(ex, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private void notice(HttpExchange ex, byte[] body) throws IOException {
		Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
		boolean ok = shop.notifyPaid(String.valueOf(f.get("out_trade_no")), f.get("trade_status"));
		reply(ex, 200, "text/plain; charset=UTF-8", (ok ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
	}

	private void pick(HttpExchange ex, byte[] body) throws IOException {
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		String reply = shop.pick(String.valueOf(q.get("out_trade_no")), String.valueOf(q.get("mobile")));
		reply(ex, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange ex, byte[] body) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] data = shop.file(path.substring(path.lastIndexOf('/') + 1));
		if (data == null) {
			reply(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			boolean png = data.length > 4 && data[0] == (byte) 0x89 && data[1] == 'P';
			reply(ex, 200, png ? "image/png" : "image/jpeg", data);
		}
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	// ------------------------------------------------------------------ forms

	private static Map<String, String> form(String text) {
		Map<String, String> m = new HashMap<>();
		if (text == null) return m;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static String boundary(String type) {
		for (String p : type.split(";")) {
			p = p.trim();
			if (p.startsWith("boundary=")) return p.substring(9).replace("\"", "");
		}
		return "*****";
	}

	/** Parts by name; split by hand since "*****" is no boundary a strict parser takes. */
	private static Map<String, byte[]> multipart(byte[] body, String boundary) {
		Map<String, byte[]> parts = new LinkedHashMap<>();
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int next = indexOf(body, mark, start);
			int end = next < 0 ? body.length : next;
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (head < 0 || head > end) break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			int stop = end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n' ? end - 2 : end;
			String name = null;
			for (String line : headers.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-disposition")) {
					int n = line.indexOf("name=\"");
					if (n >= 0) name = line.substring(n + 6, line.indexOf('"', n + 6));
				}
			}
			if (name != null) parts.put(name, Arrays.copyOfRange(body, head + 4, Math.max(head + 4, stop)));
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ------------------------------------------------------------------ the app's encryption

	/**
	 * An action's parameters: req_key is "&lt;millis&gt;_&lt;uuid&gt;"; the first digit of the millis
	 * names the digit that says how much of the uuid to skip; the MD5 of the rest gives the IV (its
	 * first 8 hex digits) and the DESede key (the other 24), both in lower case.
	 */
	static String decryptAction(String text, String reqKey) {
		String[] k = reqKey.split("_");
		int step = k[0].charAt(k[0].charAt(0) - '0') - '0';
		String h = md5Hex(k[1].substring(step)).toLowerCase();
		return decrypt(text, h.substring(8), h.substring(0, 8));
	}

	/** Passwords' second layer: the key is the last 24 hex digits of MD5("KEY_SEED_PLACEHOLDER"). */
	static String decryptPassword(String text) {
		String h = md5Hex("KEY_SEED_PLACEHOLDER").toLowerCase();
		return decrypt(text, h.substring(h.length() - 24), "ivholder");
	}

	private static String decrypt(String text, String key, String iv) {
		try {
			Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))),
					new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
			// the app's Base64 puts a space after every 60 characters
			return new String(c.doFinal(Base64.getDecoder().decode(text.replaceAll("\\s", ""))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Shop.Fail("参数解密失败");
		}
	}

	private static String md5Hex(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
