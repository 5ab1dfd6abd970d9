// Stand-in for the app's server-side database: an in-memory store of collections (JSON arrays of
// objects) seeded from the data files in stubs/server/data and the app's area assets, plus the
// short-lived server state (sms/email codes, captcha sessions). Writes change it; later reads see
// the change.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

	private final Map<String, JSONArray> collections = new HashMap<>();
	private final Map<String, JSONObject> singles = new HashMap<>();
	/** Codes sent by "sms" or "email", keyed by mobile number or address. */
	public final Map<String, String> sentCodes = new HashMap<>();
	/** Captcha sessions: cookie value to the code drawn in the picture. */
	public final Map<String, String> captchas = new HashMap<>();
	/** Failed log-ins per account name; from 3 on, the picture code is asked for (1010). */
	public final Map<String, Integer> failedLogins = new HashMap<>();
	private long ids = 1000;

	/** Loads every *.json file of the data folder: {"about":..., "items":[...]} or {"about":..., "item":{...}}. */
	public static Store seeded() {
		Store s = new Store();
		s.reload();
		return s;
	}

	/** Drops every change and reads the seed data again (for tests that want a fresh store). */
	public synchronized void reload() {
		collections.clear();
		singles.clear();
		sentCodes.clear();
		captchas.clear();
		failedLogins.clear();
		ids = 1000;
		File dir = dataDir();
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IllegalStateException("no seed data in " + dir);
		}
		for (File f : files) {
			if (!f.getName().endsWith(".json")) {
				continue;
			}
			String name = f.getName().substring(0, f.getName().length() - 5);
			try {
				JSONObject o = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				if (o.containsKey("items")) {
					collections.put(name, o.getJSONArray("items"));
				} else {
					singles.put(name, o.getJSONObject("item"));
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		collections.put("areas", areas(new File(dir, "../../../src/main/assets")));
	}

	/**
	 * The province / city / district tree (parentid 0 = province) read from the app's own assets:
	 * ids and province / district names from newarea.json, city names from city.json (深圳, as the
	 * server names cities) where it lists the city.
	 */
	private static JSONArray areas(File assets) {
		try {
			Map<String, String> cityNames = new HashMap<>();
			for (Object c : JSON.parseObject(new String(Files.readAllBytes(new File(assets, "city.json").toPath()),
					StandardCharsets.UTF_8)).getJSONArray("allCity")) {
				cityNames.put(((JSONObject) c).getString("code"), ((JSONObject) c).getString("city"));
			}
			JSONArray out = new JSONArray();
			for (Object p : JSON.parseArray(new String(Files.readAllBytes(new File(assets, "newarea.json").toPath()), StandardCharsets.UTF_8))) {
				JSONObject province = (JSONObject) p;
				out.add(area(province.getString("id"), "0", province.getString("name")));
				for (Object c : province.getJSONArray("city")) {
					JSONObject city = (JSONObject) c;
					String id = city.getString("id");
					out.add(area(id, province.getString("id"), cityNames.getOrDefault(id, city.getString("name"))));
					for (Object d : city.getJSONArray("area")) {
						out.add(area(((JSONObject) d).getString("id"), id, ((JSONObject) d).getString("name")));
					}
				}
			}
			return out;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject area(String id, String parentid, String name) {
		JSONObject a = new JSONObject(true);
		a.put("id", id);
		a.put("parentid", parentid);
		a.put("areaname", name);
		return a;
	}

	private static File dataDir() {
		String p = System.getProperty("standin.data");
		if (p != null) {
			return new File(p);
		}
		File d = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (d != null) {
			File f = new File(d, "stubs/server/data");
			if (f.isDirectory()) {
				return f;
			}
			d = d.getParentFile();
		}
		throw new IllegalStateException("stubs/server/data not found from " + System.getProperty("user.dir"));
	}

	public synchronized JSONArray all(String name) {
		JSONArray a = collections.get(name);
		if (a == null) {
			a = new JSONArray();
			collections.put(name, a);
		}
		return a;
	}

	public synchronized JSONObject single(String name) {
		JSONObject o = singles.get(name);
		if (o == null) {
			o = new JSONObject(true);
			singles.put(name, o);
		}
		return o;
	}

	public synchronized List<JSONObject> where(String name, Predicate<JSONObject> p) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : all(name)) {
			JSONObject j = (JSONObject) o;
			if (p.test(j)) {
				out.add(j);
			}
		}
		return out;
	}

	public synchronized JSONObject find(String name, String key, Object value) {
		if (value == null) {
			return null;
		}
		for (Object o : all(name)) {
			JSONObject j = (JSONObject) o;
			if (value.toString().equals(j.getString(key))) {
				return j;
			}
		}
		return null;
	}

	public synchronized JSONObject add(String name, JSONObject item) {
		if (!item.containsKey("id")) {
			item.put("id", nextId());
		}
		all(name).add(item);
		return item;
	}

	public synchronized boolean remove(String name, JSONObject item) {
		return all(name).remove(item);
	}

	public synchronized String nextId() {
		return String.valueOf(++ids);
	}

	/** A payment order for an outside payment (wallet top-up); it stays unpaid until markPaid. */
	public synchronized JSONObject newPayOrder(String uid, String subject, String body, String totalfee) {
		JSONObject p = new JSONObject(true);
		p.put("uid", uid);
		p.put("subject", subject);
		p.put("body", body);
		p.put("totalfee", totalfee);
		p.put("paid", "0");
		add("payorders", p);
		p.put("order_sn", "PO" + p.getString("id"));
		p.put("payid", p.getString("id"));
		return p;
	}

	/**
	 * What a payment provider's success would do (for tests): a top-up order is marked paid and
	 * its amount added to the wallet; a store order (by sn) is marked paid and moves to "to ship".
	 */
	public synchronized boolean markPaid(String orderSn) {
		JSONObject p = find("payorders", "order_sn", orderSn);
		if (p != null && !"1".equals(p.getString("paid"))) {
			p.put("paid", "1");
			JSONObject u = find("users", "uid", p.getString("uid"));
			java.math.BigDecimal fee = new java.math.BigDecimal(p.getString("totalfee"));
			u.put("money", new java.math.BigDecimal(u.getString("money")).add(fee).setScale(2).toPlainString());
			JSONObject t = new JSONObject(true);
			t.put("uid", u.getString("uid"));
			t.put("account_type", "1");
			t.put("money", fee.setScale(2).toPlainString());
			t.put("title", "充值");
			t.put("date", Api.now());
			add("trades", t);
			return true;
		}
		JSONObject o = find("orders", "sn", orderSn);
		if (o != null && "1".equals(o.getString("status"))) {
			o.put("status", "3");
			o.put("paid_amount", o.getString("amount"));
			return true;
		}
		return false;
	}

	/** Makes the user's access token expire now, so the next call answers 1031 (for tests). */
	public synchronized void expireToken(String uid) {
		JSONObject u = find("users", "uid", uid);
		if (u != null) {
			u.put("token_expires", 0L);
		}
	}
}
