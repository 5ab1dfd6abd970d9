// Part of the server stand-in: the place look-ups (address to coordinates and back, from the
// seeded places) and the QQ verification of old club memberships (check, e-mail code, merge).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class Places {
	private final Api api;
	private final Store store;

	Places(Api api) {
		this.api = api;
		this.store = api.store;
	}

	/** BaiduGeoCodeData {location{lat,lng}, addressComponent{city,district,...}, formatted_address}. */
	private static JSONObject geo(JSONObject p) {
		JSONObject o = new JSONObject(true);
		JSONObject loc = Api.pick(p, "lat", "lng");
		o.put("location", loc);
		JSONObject comp = Api.pick(p, "city", "district", "lat", "lng", "formatted_address");
		comp.put("arena_name", p.getString("name"));
		o.put("addressComponent", comp);
		o.put("formatted_address", p.getString("formatted_address"));
		return o;
	}

	void register() {
		// Address (+ city) to coordinates: the first place whose name or address holds the text.
		api.on("common/baidugeocoder/reversegeocoder", r -> {
			String address = r.p("address", "");
			String city = r.p("city", "");
			// Only the seeded places are searched, and the first match in store order is returned,
			// so an address that none of them names fails with 4004 instead of being geocoded.
			for (Object o : store.all("places")) {
				JSONObject p = (JSONObject) o;
				if ((!address.isEmpty() && (p.getString("formatted_address").contains(address) || p.getString("name").contains(address)
						|| address.contains(p.getString("city")))) || (!city.isEmpty() && city.contains(p.getString("city")))) {
					return geo(p);
				}
			}
			throw new Fail("4004", "未找到该地址");
		});
		// Coordinates to the nearest place.
		api.on("common/baidugeocoder/optiongeocoder", r -> {
			double lat, lng;
			try {
				lat = Double.parseDouble(r.p("lat", ""));
				lng = Double.parseDouble(r.p("lng", ""));
			} catch (NumberFormatException e) {
				throw new Fail("err", "坐标错误");
			}
			JSONObject best = null;
			double bestD = Double.MAX_VALUE;
			for (Object o : store.all("places")) {
				JSONObject p = (JSONObject) o;
				double d = Math.pow(p.getDoubleValue("lat") - lat, 2) + Math.pow(p.getDoubleValue("lng") - lng, 2);
				if (d < bestD) {
					bestD = d;
					best = p;
				}
			}
			if (best == null) {
				throw new Fail("4004", "未找到该地址");
			}
			return geo(best);
		});

		// Old clubs kept under a QQ number: ClubInfoEntity list.
		api.on("sso/member/hasfound", r -> {
			api.user(r);
			return oldClubs(r.p("qq", ""));
		});
		api.on("appdata/verifyqq/sendemailauthcode", r -> {
			JSONObject u = api.user(r);
			if (u.getString("qq") == null || u.getString("qq").isEmpty() || "none".equals(u.getString("qq"))) {
				throw new Fail("err", "请先填写QQ号");
			}
			String code = String.format("%06d", new java.util.Random().nextInt(1000000));
			// No e-mail goes out, although the reply says one was sent: the six-digit code is only
			// kept in store.sentCodes under the QQ number plus "@qq", where a test can read it.
			store.sentCodes.put(u.getString("qq") + "@qq", code);
			return "验证码已发送到QQ邮箱";
		});
		api.on("appdata/verifyqq/checkemailauthcode", r -> {
			JSONObject u = api.user(r);
			String key = u.getString("qq") + "@qq";
			if (!r.p("authcode", "").equals(store.sentCodes.get(key))) {
				throw new Fail("err", "验证码错误");
			}
			store.sentCodes.remove(key);
			u.put("qqVerified", "1");
			return "验证成功";
		});
		api.on("appdata/verifyqq/checkauthstatus", r -> {
			JSONObject u = api.user(r);
			if (!"1".equals(u.getString("qqVerified"))) {
				throw new Fail("err", "QQ尚未验证");
			}
			return "验证成功";
		});
		api.on("appdata/verifyqq/mergemembers", r -> {
			JSONObject u = api.user(r);
			if (!"1".equals(u.getString("qqVerified"))) {
				throw new Fail("err", "QQ尚未验证");
			}
			int n = 0;
			for (Object o : oldClubs(u.getString("qq"))) {
				JSONObject c = (JSONObject) o;
				String cid = c.getString("cid");
				if (store.where("clubmembers", m -> cid.equals(m.getString("cid")) && u.getString("uid").equals(m.getString("uid"))).isEmpty()) {
					JSONObject m = new JSONObject(true);
					m.put("cid", cid);
					m.put("uid", u.getString("uid"));
					m.put("nickname", u.getString("username"));
					m.put("msg", "");
					m.put("role", "member");
					m.put("grouptitle", "会员");
					store.add("clubmembers", m);
					n++;
				}
			}
			return "已找回" + n + "个俱乐部";
		});
	}

	/** The clubs an old QQ account belonged to (qqclubs). */
	private JSONArray oldClubs(String qq) {
		JSONArray out = new JSONArray();
		List<JSONObject> links = store.where("qqclubs", q -> qq.equals(q.getString("qq")));
		for (JSONObject l : links) {
			JSONObject c = store.find("clubs", "cid", l.getString("cid"));
			if (c != null) {
				out.add(Api.pick(c, "cid", "clubname", "indeximage", "about", "url", "state", "actperweek"));
			}
		}
		return out;
	}
}
