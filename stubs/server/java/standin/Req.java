// Part of the server stand-in: one request as the app sends it (host, route key, query and form
// parameters, cookie), read off an HttpExchange.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Req {
	public final String method;
	public final String host;
	public final String path;
	/** Route key: the path without version prefixes, or rm/rc/ra (c/a) when the path is empty; lower case. */
	public final String key;
	public final Map<String, String> query = new LinkedHashMap<>();
	public final Map<String, String> form = new LinkedHashMap<>();
	/** The files of a multipart/form-data body, by field name (its text fields go to form). */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	/** Every value of each query parameter, in order (for repeated keys such as ids[]). */
	public final Map<String, List<String>> queryAll = new LinkedHashMap<>();
	public final String cookie;
	public final boolean secure;

	Req(HttpExchange ex, boolean secure) throws IOException {
		this.secure = secure || "https".equals(ex.getRequestHeaders().getFirst("X-Forwarded-Proto"));
		method = ex.getRequestMethod();
		URI uri = ex.getRequestURI();
		String h = uri.getHost();
		if (h == null) {
			h = ex.getRequestHeaders().getFirst("Host");
			if (h != null && h.indexOf(':') > 0) {
				h = h.substring(0, h.indexOf(':'));
			}
		}
		host = h == null ? "" : h.toLowerCase(Locale.ROOT);
		path = uri.getRawPath() == null ? "" : decode(uri.getRawPath());
		parse(uri.getRawQuery(), query);
		parseAll(uri.getRawQuery(), queryAll);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
			parse(new String(body, StandardCharsets.ISO_8859_1), form);
		} else if (body.length > 0 && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
			multipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
		}
		cookie = ex.getRequestHeaders().getFirst("Cookie");
		key = routeKey(path, query);
	}

	static String routeKey(String path, Map<String, String> query) {
		List<String> segs = new ArrayList<>();
		for (String s : path.split("/")) {
			if (!s.isEmpty()) {
				segs.add(s);
			}
		}
		// Version prefixes: v3.0/, V3/App/, p3.0/, v1.0/, v1/, the live host's "1", index.php.
		while (!segs.isEmpty()) {
			String s = segs.get(0).toLowerCase(Locale.ROOT);
			if (s.matches("[vp]\\d+(\\.\\d+)?") || s.matches("\\d+") || s.equals("index.php")) {
				segs.remove(0);
				if (s.equals("v3") && !segs.isEmpty() && segs.get(0).equalsIgnoreCase("app")) {
					segs.remove(0);
				}
			} else {
				break;
			}
		}
		if (!segs.isEmpty() && segs.get(segs.size() - 1).equalsIgnoreCase("index.php")) {
			segs.remove(segs.size() - 1);
		}
		String k = String.join("/", segs);
		if (k.isEmpty()) {
			StringBuilder b = new StringBuilder();
			for (String n : new String[]{"rm", "rc", "ra", "c", "a"}) {
				String v = query.get(n);
				if (v != null && !v.isEmpty()) {
					b.append(b.length() == 0 ? "" : "/").append(v);
				}
			}
			k = b.toString();
		}
		return k.toLowerCase(Locale.ROOT);
	}

	private static void parse(String q, Map<String, String> into) {
		if (q == null) {
			return;
		}
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = decode(i < 0 ? pair : pair.substring(0, i));
			String v = i < 0 ? "" : decode(pair.substring(i + 1));
			if (!into.containsKey(k)) {
				into.put(k, v);
			}
		}
	}

	/** Splits the body on the boundary; a part with a filename is a file, any other a text field. */
	private void multipart(byte[] body, String boundary) {
		// ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.endsWith("\r\n")) {
				continue;
			}
			String headers = part.substring(0, head);
			byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			if (headers.contains("filename=")) {
				files.put(name.group(1), content);
			} else if (!form.containsKey(name.group(1))) {
				form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseAll(String q, Map<String, List<String>> into) {
		if (q == null) {
			return;
		}
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = decode(i < 0 ? pair : pair.substring(0, i));
			into.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : decode(pair.substring(i + 1)));
		}
	}

	/** All values of a query parameter (empty when absent). */
	public List<String> all(String name) {
		List<String> l = queryAll.get(name);
		return l == null ? new ArrayList<>() : l;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** The last path segment (the id in goods/12, address/3, order/5). */
	public String last() {
		return key.substring(key.lastIndexOf('/') + 1);
	}

	/** A parameter from the form body, else from the query; null when absent. */
	public String p(String name) {
		String v = form.get(name);
		return v != null ? v : query.get(name);
	}

	/** A parameter, or def when absent or empty. */
	public String p(String name, String def) {
		String v = p(name);
		return v == null || v.isEmpty() ? def : v;
	}

	public int i(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (Exception e) {
			return def;
		}
	}
}
