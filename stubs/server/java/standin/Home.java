// Part of the server stand-in: the app/news back end (splash ad, popup and version notices, home
// channels, news / teaching / event / video / star lists, photo galleries, weather, the Me ads).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class Home {
	static final int SIZE = 10;
	private final Api api;
	private final Store store;

	Home(Api api) {
		this.api = api;
		this.store = api.store;
	}

	void register() {
		// Splash ad: the newest ad (highest version).
		api.on("appdata/advertise/setting", r -> {
			JSONObject best = null;
			for (Object o : store.all("advertise")) {
				JSONObject a = (JSONObject) o;
				if (best == null || a.getIntValue("version") > best.getIntValue("version")) {
					best = a;
				}
			}
			if (best == null) {
				throw new Fail("4004", "暂无广告");
			}
			return Api.pick(best, "version", "thefile", "link", "title");
		});

		// App popup: the first popup for a newer version than curVersion that this phone has not closed.
		api.on("rt/popup/apppopup/index.html", r -> {
			int cur = r.i("curVersion", 0);
			String phone = r.p("phoneId", "");
			for (Object o : store.all("popups")) {
				JSONObject p = (JSONObject) o;
				String id = p.getString("id");
				boolean seen = !store.where("popupseen", s -> id.equals(s.getString("popupId")) && phone.equals(s.getString("phoneId"))).isEmpty();
				if (!seen && p.getIntValue("versionCode") > cur) {
					return Api.pick(p, "id", "popupType", "ifForceUpdate", "imageList", "imageWidth", "imageHeight", "buttonList");
				}
			}
			throw new Fail("4004", "暂无弹窗");
		});
		api.on("rt/popup/apppopup/add.html", r -> {
			JSONObject s = new JSONObject(true);
			s.put("popupId", r.p("id", ""));
			s.put("phoneId", r.p("phoneId", ""));
			s.put("ifJoin", r.p("ifJoin", ""));
			store.add("popupseen", s);
			return "ok";
		});
		api.on("appdata/appversion/getversion", r -> {
			JSONObject latest = newest("appversions", "versionCode");
			if (latest == null) {
				throw new Fail("4004", "暂无版本");
			}
			JSONObject o = Api.pick(latest, "version", "versionCode", "url", "content");
			o.put("update", latest.getIntValue("versionCode") > r.i("version", 0) ? "1" : "0");
			return o;
		});
		// The update package of a version in the list: a small made-up body; 404 for any other name.
		api.on("*.apk", r -> {
			String url = "http://" + r.host + r.path;
			for (Object o : store.all("appversions")) {
				JSONObject v = (JSONObject) o;
				if (url.equals(v.getString("url"))) {
					return new Api.Raw(200, "application/vnd.android.package-archive",
							("stand-in package " + v.getString("version")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
				}
			}
			return new Api.Raw(404, "text/plain; charset=utf-8", ("no package " + url).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		});
		api.on("appdata/appactivity/getactivity", r -> {
			JSONObject latest = newest("noticeactivities", "version");
			if (latest == null || latest.getIntValue("version") <= r.i("version", 0)) {
				throw new Fail("4004", "暂无活动");
			}
			return Api.pick(latest, "id", "link", "thumb", "type", "version");
		});

		// Home channels: HomeTable {version, list}; UpdateMaps gives an empty list when the version is current.
		api.on("appdata/info/maps", r -> store.single("channels"));
		api.on("appdata/info/updatemaps", r -> {
			JSONObject t = store.single("channels");
			if (t.getString("version").equals(r.p("version"))) {
				JSONObject o = new JSONObject(true);
				o.put("version", t.getString("version"));
				o.put("list", new JSONArray());
				return o;
			}
			return t;
		});

		// News-style lists (newsList and techList tabs): TopNewEntity, first page 0.
		api.on("appdata/news/list", r -> newsPage(r, r.p("cid", "")));

		// Events tab: HomeEventEntity {slideImage, list:{now, future}, past}.
		api.on("appdata/event/index", r -> {
			JSONObject o = new JSONObject(true);
			o.put("slideImage", slides("events"));
			JSONObject l = new JSONObject(true);
			l.put("now", events("live"));
			l.put("future", events("future"));
			o.put("list", l);
			List<Object> past = new ArrayList<>();
			for (JSONObject e : store.where("events", e -> "past".equals(e.getString("state")))) {
				past.add(Api.pick(e, "id", "image", "label", "special", "table", "title", "type", "url"));
			}
			o.put("past", past);
			return o;
		});
		api.on("appdata/event/gametrailer", r -> {
			List<Object> l = events("future");
			int page = r.i("page", 1);
			JSONObject o = new JSONObject(true);
			o.put("list", Api.page(l, page, 1, SIZE));
			o.put("page", Api.pageInfo(l.size(), page, 1, SIZE));
			return o;
		});
		api.on("appdata/event/getmorematch", r -> moreVideos(r, v -> "past".equals(v.getString("state")), "events"));
		api.on("appdata/video/more", r -> moreVideos(r, v -> r.p("type", "").equals(v.getString("type")), "videos"));

		// Video tab: a list of HomeVideoEntity groups {title, type, url, special, video, around}.
		api.on("appdata/video/index", r -> {
			JSONArray out = new JSONArray();
			for (Object o : store.all("videogroups")) {
				JSONObject g = (JSONObject) o;
				JSONObject v = Api.pick(g, "title", "type", "url", "special", "around");
				String type = g.getString("type");
				List<Object> vids = new ArrayList<>();
				for (JSONObject x : store.where("videos", x -> type.equals(x.getString("type")))) {
					vids.add(news(x));
				}
				v.put("video", vids);
				out.add(v);
			}
			return out;
		});

		// Teaching albums and one album.
		api.on("appdata/tech/group", r -> moreVideos(r, a -> true, "albums"));
		api.on("appdata/tech/videospecialdetail", r -> {
			JSONObject a = store.find("albums", "id", r.p("id"));
			if (a == null) {
				throw new Fail("4004", "专辑不存在");
			}
			String id = a.getString("id");
			List<Object> vids = new ArrayList<>();
			for (JSONObject x : store.where("videos", x -> id.equals(x.getString("album")))) {
				vids.add(news(x));
			}
			int page = r.i("page", 1);
			JSONObject o = new JSONObject(true);
			JSONObject info = Api.pick(a, "title", "description", "image", "url");
			info.put("speakerList", a.getString("author"));
			o.put("baseInfo", info);
			o.put("videoList", Api.page(vids, page, 1, SIZE));
			o.put("page", Api.pageInfo(vids.size(), page, 1, SIZE));
			return o;
		});

		// Stars: StarData {list}.
		api.on("appdata/sportplayer/hotlist", r -> {
			JSONObject o = new JSONObject(true);
			List<Object> l = new ArrayList<>();
			for (Object x : store.all("stars")) {
				l.add(Api.pick((JSONObject) x, "id", "name", "image", "appurl"));
			}
			o.put("list", l);
			return o;
		});
		api.on("appdata/sportplayer/gethotlistversion", r -> String.valueOf(store.all("stars").size()));

		// Photo gallery: NewsPictureData {baseInfo, photosList}.
		api.on("appdata/photos/getlist", r -> {
			JSONObject n = store.find("news", "id", r.p("id"));
			if (n == null) {
				throw new Fail("4004", "图集不存在");
			}
			JSONObject u = api.userOrNull(r);
			JSONObject info = new JSONObject(true);
			info.put("table", n.getString("table"));
			info.put("commentscount", String.valueOf(Comments.count(store, n.getString("id"), n.getString("table"))));
			info.put("favorites", Comments.favoriteId(store, u, n.getString("id"), n.getString("table")));
			JSONObject share = new JSONObject(true);
			share.put("title", n.getString("title"));
			share.put("content", n.getString("description"));
			share.put("image", n.getString("image"));
			share.put("url", n.getString("url"));
			info.put("share", share);
			info.put("ad", new JSONArray());
			JSONObject o = new JSONObject(true);
			o.put("baseInfo", info);
			// Each picture carries the gallery's title, which the title bar shows.
			JSONArray photos = new JSONArray();
			for (Object p : n.getJSONArray("photos") == null ? new JSONArray() : n.getJSONArray("photos")) {
				JSONObject v = (JSONObject) ((JSONObject) p).clone();
				v.put("title", n.getString("title"));
				photos.add(v);
			}
			o.put("photosList", photos);
			return o;
		});

		// Weather now: WeatherData {now:{text,weather_img,high,low,air:{pm25,quality,last_update}}, nowtime}.
		api.on("weather/nowweather", r -> {
			JSONObject w = city(r.p("location", ""));
			JSONObject o = new JSONObject(true);
			o.put("now", day(w, 0));
			o.put("nowtime", new SimpleDateFormat("MM月dd日").format(new Date()));
			return o;
		});
		api.on("weather/dailyweather", r -> {
			JSONObject w = city(r.p("location", ""));
			JSONObject o = new JSONObject(true);
			JSONObject list = new JSONObject(true);
			JSONObject loc = new JSONObject(true);
			loc.put("name", w.getString("location"));
			list.put("location", loc);
			JSONArray daily = new JSONArray();
			for (int i = 0; i < w.getJSONArray("days").size(); i++) {
				daily.add(day(w, i));
			}
			list.put("daily", daily);
			o.put("weather", list);
			o.put("has_weather", "1");
			o.put("msg", "");
			JSONObject lunar = (JSONObject) w.getJSONObject("lunar").clone();
			lunar.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			o.put("lunar", lunar);
			return o;
		});

		// Me screen ads: MeAdEntity {top, bottom}.
		api.on("appdata/my/getad", r -> {
			JSONObject o = new JSONObject(true);
			o.put("top", ads("top"));
			o.put("bottom", ads("bottom"));
			return o;
		});
	}

	private List<Object> ads(String position) {
		List<Object> out = new ArrayList<>();
		for (JSONObject a : store.where("mead", a -> position.equals(a.getString("position")))) {
			out.add(Api.pick(a, "title", "description", "image", "url", "imageWidth", "imageHeight", "iflogin", "isAd"));
		}
		return out;
	}

	private JSONObject city(String location) {
		JSONArray all = store.all("weather");
		for (Object o : all) {
			JSONObject w = (JSONObject) o;
			if (!location.isEmpty() && (location.contains(w.getString("location")) || w.getString("location").contains(location))) {
				return w;
			}
		}
		if (all.isEmpty()) {
			throw new Fail("4004", "暂无天气");
		}
		return all.getJSONObject(0);
	}

	private static JSONObject day(JSONObject w, int i) {
		JSONObject d = w.getJSONArray("days").getJSONObject(Math.min(i, w.getJSONArray("days").size() - 1));
		JSONObject o = Api.pick(d, "text", "text_day", "weather_img", "high", "low");
		Date date = new Date(System.currentTimeMillis() + i * 86400000L);
		o.put("date", new SimpleDateFormat("yyyy-MM-dd").format(date));
		o.put("show_date", new SimpleDateFormat("MM/dd").format(date));
		JSONObject air = new JSONObject(true);
		air.put("pm25", d.getString("pm25"));
		air.put("quality", d.getString("quality"));
		air.put("last_update", new SimpleDateFormat("yyyy-MM-dd HH:00").format(new Date()));
		o.put("air", air);
		return o;
	}

	private JSONObject newest(String name, String key) {
		JSONObject best = null;
		for (Object o : store.all(name)) {
			JSONObject a = (JSONObject) o;
			if (best == null || a.getIntValue(key) > best.getIntValue(key)) {
				best = a;
			}
		}
		return best;
	}

	private List<Object> events(String state) {
		List<Object> out = new ArrayList<>();
		for (JSONObject e : store.where("events", e -> state.equals(e.getString("state")))) {
			out.add(trailer(e));
		}
		return out;
	}

	/** TrailerEntity of a live or coming match. */
	private static JSONObject trailer(JSONObject e) {
		JSONObject v = Api.pick(e, "id", "title", "image", "url", "appurl", "state", "draws");
		String date = e.getString("date");
		boolean live = "live".equals(e.getString("state"));
		v.put("is_live", live ? "1" : "0");
		v.put("show_live", live ? "直播中" : "预告");
		v.put("living_title", e.getString("home") + " vs " + e.getString("away"));
		v.put("match_date_month", date.substring(5, 7) + "月");
		v.put("match_date_day", date.substring(8, 10));
		v.put("show_day", date.substring(5, 10));
		v.put("startdate", date);
		v.put("enddate", date);
		v.put("date_range", date.substring(0, 10));
		v.put("living_date", date.substring(11, 16));
		v.put("livetime_date", date.substring(11, 16));
		v.put("show_draws", e.getString("label"));
		v.put("show_short_draws", e.getString("label"));
		v.put("videonum", "0");
		v.put("trailerType", live ? 0 : 1);
		return v;
	}

	private Object moreVideos(Req r, java.util.function.Predicate<JSONObject> p, String from) {
		List<Object> l = new ArrayList<>();
		for (JSONObject x : store.where(from, p)) {
			l.add(news(x));
		}
		int page = r.i("page", 1);
		JSONObject o = new JSONObject(true);
		o.put("list", Api.page(l, page, 1, SIZE));
		o.put("page", Api.pageInfo(l.size(), page, 1, SIZE));
		o.put("around", new JSONArray());
		return o;
	}

	/** A News row; the comment count is counted from the comments. */
	JSONObject news(JSONObject n) {
		JSONObject v = Api.pick(n, "id", "title", "description", "image", "url", "table", "date", "author", "label",
				"isComment", "info", "module", "showtype", "special", "color", "fontcolor", "points", "show_episode", "updateNumber");
		v.put("commentCount", String.valueOf(Comments.count(store, n.getString("id"), n.getString("table"))));
		if ("album".equals(n.getString("table"))) {
			// An album row: the number of its videos.
			v.put("updateNumber", String.valueOf(store.where("videos", x -> n.getString("id").equals(x.getString("album"))).size()));
		}
		return v;
	}

	private List<Object> slides(String channel) {
		List<Object> out = new ArrayList<>();
		for (JSONObject s : store.where("slides", s -> channel.equals(s.getString("channel")))) {
			JSONObject v = Api.pick(s, "id", "title", "image", "url", "table", "info", "isComment");
			v.put("commentCount", String.valueOf(Comments.count(store, s.getString("id"), s.getString("table"))));
			out.add(v);
		}
		return out;
	}

	private Object newsPage(Req r, String cid) {
		List<JSONObject> rows = store.where("news", n -> cid.equals(n.getString("channel")));
		rows.sort(Comparator.comparing((JSONObject n) -> n.getString("date")).reversed());
		int page = r.i("page", 0);
		List<Object> l = new ArrayList<>();
		for (Object n : Api.page(rows, page, 0, SIZE)) {
			l.add(news((JSONObject) n));
		}
		JSONObject o = new JSONObject(true);
		o.put("newsList", l);
		o.put("page", Api.pageInfo(rows.size(), page, 0, SIZE));
		if (page == 0) {
			o.put("slideImage", slides(cid));
			List<Object> lives = new ArrayList<>();
			for (JSONObject v : store.where("lives", v -> cid.equals(v.getString("channel")))) {
				JSONObject live = (JSONObject) v.clone();
				live.remove("channel");
				live.remove("lines");
				lives.add(live);
			}
			o.put("videoliveInfo", lives);
			List<Object> around = new ArrayList<>();
			for (JSONObject a : store.where("around", a -> cid.equals(a.getString("channel")))) {
				around.add(Api.pick(a, "title", "content", "logo_img", "url"));
			}
			o.put("around", around);
			o.put("searchInfo", store.single("searchinfo"));
			StringBuilder having = new StringBuilder();
			for (Object n : l) {
				having.append(having.length() == 0 ? "" : ",").append(((JSONObject) n).getString("id"));
			}
			o.put("havingid", having.toString());
		}
		return o;
	}
}
