// Part of the server stand-in: the router. Every request is routed on its key (path without the
// version prefix, or rm/rc/ra) to a handler that computes the reply from the store; replies use
// the app's envelope {"type":"succ","msg":...} (or an error type with its message). A key with no
// handler answers 404 so that a gap shows.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Api implements HttpHandler {

	public interface Route {
		Object handle(Req r) throws Exception;
	}

	/** A reply sent as is (not in the envelope). */
	public static class Raw {
		final int status;
		final String contentType;
		final byte[] body;
		final Map<String, String> headers = new HashMap<>();

		public Raw(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public Raw header(String k, String v) {
			headers.put(k, v);
			return this;
		}

		public static Raw text(String s) {
			return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		public static Raw json(Object o) {
			return new Raw(200, "application/json; charset=utf-8", toJson(o).getBytes(StandardCharsets.UTF_8));
		}
	}

	final Store store;
	private final Map<String, Route> routes = new HashMap<>();
	/** Every request seen, newest last (route key and parameters, " https" after those sent over https), for tests to read while the server adds to it. */
	public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());

	public Api(Store store) {
		this.store = store;
		new Account(this).register();
		new Home(this).register();
		new Comments(this).register();
		new Clubs(this).register();
		new Circle(this).register();
		new Shop(this).register();
		new Social(this).register();
		new Extras(this).register();
		new Places(this).register();
		new Match(this).register();
		new Pages(this).register();
	}

	public void on(String key, Route route) {
		routes.put(key.toLowerCase(java.util.Locale.ROOT), route);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Object out;
		Req r = null;
		try {
			r = new Req(ex, ex instanceof HttpsExchange);
			synchronized (log) {
				log.add(r.method + " " + r.host + " " + r.key + " " + r.query + " " + r.form + (r.secure ? " https" : ""));
			}
			Route route = routes.get(r.key);
			if (route == null && r.key.indexOf('/') > 0) {
				// Paths that end in an id (goods/12, address/3, order/5) route on "parent/*".
				route = routes.get(r.key.substring(0, r.key.lastIndexOf('/')) + "/*");
			}
			if (route == null && r.path.toLowerCase(java.util.Locale.ROOT).endsWith(".apk")) {
				// Update packages named by the version list (download.example/app-2.0.0.apk).
				route = routes.get("*.apk");
			}
			if (route == null && r.path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
				// Pictures named by the seed data (img.example/...) and by uploads: a small
				// picture whose colour follows the path, so image loaders get a real image.
				out = new Raw(200, "image/png", picture(r.host + r.path));
			} else if (route == null) {
				out = new Raw(404, "text/plain; charset=utf-8",
						("server stand-in: no handler for " + r.host + " " + r.key).getBytes(StandardCharsets.UTF_8));
			} else {
				synchronized (store) {
					out = route.handle(r);
				}
			}
		} catch (Fail f) {
			out = Raw.json(envelope(f.type, f.msg));
		} catch (Exception e) {
			e.printStackTrace();
			out = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		Raw raw = out instanceof Raw ? (Raw) out : Raw.json(envelope("succ", out));
		for (Map.Entry<String, String> h : raw.headers.entrySet()) {
			ex.getResponseHeaders().add(h.getKey(), h.getValue());
		}
		ex.getResponseHeaders().set("Content-Type", raw.contentType);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
		if (raw.body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(raw.body);
			os.close();
		}
		ex.close();
	}

	static byte[] picture(String seed) throws IOException {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = seed.hashCode() & 0xffffff;
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static JSONObject envelope(String type, Object msg) {
		JSONObject o = new JSONObject(true);
		o.put("type", type);
		o.put("msg", msg == null ? "" : msg);
		return o;
	}

	static String toJson(Object o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteMapNullValue);
	}

	// ------------------------------------------------------------ helpers shared by the areas

	/** The logged-in user named by uid + ssotoken; 1001 when absent or wrong, 1031 when expired. */
	JSONObject user(Req r) {
		JSONObject u = userOrNull(r);
		if (u == null) {
			throw new Fail("1001", "请先登录");
		}
		return u;
	}

	JSONObject userOrNull(Req r) {
		String uid = r.p("uid");
		String token = r.p("ssotoken");
		if (uid == null || uid.isEmpty() || token == null || token.isEmpty()) {
			return null;
		}
		JSONObject u = store.find("users", "uid", uid);
		if (u == null) {
			return null;
		}
		if (token.endsWith("@v2")) {
			// The form SharedPreUtil.getToken(String) makes: Base64(AES text of "token_expiry") + "@v2".
			String plain = openToken(token);
			if (plain == null || plain.lastIndexOf('_') < 0) {
				return null;
			}
			token = plain.substring(0, plain.lastIndexOf('_'));
		}
		if (token.equals(u.getString("old_token"))) {
			// A request sent with the token that a refresh replaced: expired, so the app refreshes and replays it.
			throw new Fail("1031", "token已过期");
		}
		if (!token.equals(u.getString("token"))) {
			return null;
		}
		if (u.getLongValue("token_expires") < System.currentTimeMillis()) {
			throw new Fail("1031", "token已过期");
		}
		return u;
	}

	/** The key util.AESCrypt uses (SHA-256 of its token key, AES/CBC/PKCS5, zero IV). */
	static final String TOKEN_KEY = "YOUR_AES_TOKEN_KEY";

	static String openToken(String token) {
		try {
			String outer = token.substring(0, token.length() - "@v2".length());
			String cipherText = new String(java.util.Base64.getDecoder().decode(outer), java.nio.charset.StandardCharsets.UTF_8);
			byte[] data = java.util.Base64.getMimeDecoder().decode(cipherText);
			byte[] key = java.security.MessageDigest.getInstance("SHA-256").digest(TOKEN_KEY.getBytes("UTF-8"));
			javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
					new javax.crypto.spec.IvParameterSpec(new byte[16]));
			return new String(c.doFinal(data), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** One page of a list: page numbers start at base (0 or 1). */
	static List<Object> page(List<?> all, int page, int base, int size) {
		int from = Math.max(0, (page - base) * size);
		List<Object> out = new ArrayList<>();
		for (int i = from; i < all.size() && i < from + size; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** PageEntity {curpage,next,pagetotal,total}: next is the next page number, or "#" on the last page. */
	static JSONObject pageInfo(int total, int page, int base, int size) {
		int pages = (total + size - 1) / size;
		JSONObject p = new JSONObject(true);
		p.put("curpage", String.valueOf(page));
		p.put("pagetotal", String.valueOf(pages));
		p.put("total", String.valueOf(total));
		p.put("next", page - base + 1 < pages ? String.valueOf(page + 1) : "#");
		return p;
	}

	/** A copy of o holding only the given keys. */
	static JSONObject pick(JSONObject o, String... keys) {
		JSONObject out = new JSONObject(true);
		for (String k : keys) {
			if (o.containsKey(k)) {
				out.put(k, o.get(k));
			}
		}
		return out;
	}

	static JSONArray arr(List<?> l) {
		JSONArray a = new JSONArray();
		a.addAll(l);
		return a;
	}

	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}
}
