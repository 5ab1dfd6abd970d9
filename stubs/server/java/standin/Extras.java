// Part of the server stand-in: the live room detail, classification (categories and filtered
// results), the weather calendar marks, avatar upload, match reviews, another user's clubs, and
// the QQ check of the play-ball tab.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Extras {
	private final Api api;
	private final Store store;

	Extras(Api api) {
		this.api = api;
		this.store = api.store;
	}

	void register() {
		registerMap();
		// Live room detail: InitBarrageEntity {videoLiveDetail, player (lines), ad, share}.
		api.on("videolive/v25getdetail", r -> {
			JSONObject live = store.find("lives", "infoid", r.p("infoid"));
			if (live == null) {
				throw new Fail("4004", "直播不存在");
			}
			JSONObject o = new JSONObject(true);
			JSONObject d = (JSONObject) live.clone();
			d.remove("channel");
			d.remove("lines");
			o.put("videoLiveDetail", d);
			o.put("player", live.getJSONArray("lines") == null ? new JSONArray() : live.getJSONArray("lines"));
			o.put("ad", new JSONArray());
			JSONObject share = new JSONObject(true);
			share.put("title", live.getString("title"));
			share.put("content", live.getString("match_content"));
			share.put("image", live.getString("indexImage"));
			share.put("url", "http://zhibo.sportsapp.example/live/" + live.getString("infoid"));
			o.put("share", share);
			return o;
		});

		// Classification: the version, the whole tree, and the filtered lists.
		api.on("appdata/cate/getversion", r -> store.single("categories").getString("version"));
		api.on("appdata/cate/getallcatelist", r -> store.single("categories"));
		api.on("appdata/cate/searchgame", r -> filtered(r, v -> match(v, "gamecate", r.p("gamecate")) && match(v, "draws", r.p("draws")) && match(v, "year", r.p("year"))));
		api.on("appdata/cate/searchspecial", r -> filtered(r, v -> match(v, "event", r.p("id")) && match(v, "year", r.p("year"))));
		api.on("appdata/cate/searchtech", r -> filtered(r, v -> match(v, "tech", r.p("id"))));

		// Weather calendar marks for a month (type all) or the list of one day (type day):
		// WeatherRetObj {activity, album, mall: {name, has, list}, lunar}.
		api.on("weather/weatherads", r -> {
			String date = r.p("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			boolean day = "day".equals(r.p("type"));
			String prefix = day ? date : date.substring(0, Math.min(7, date.length()));
			JSONObject o = new JSONObject(true);
			List<Object> acts = new ArrayList<>();
			StringBuilder actDays = new StringBuilder();
			for (JSONObject a : store.where("activities", a -> a.getString("date") != null && a.getString("date").startsWith(prefix))) {
				JSONObject c = store.find("clubs", "cid", a.getString("cid"));
				JSONObject v = new JSONObject(true);
				v.put("id", a.getString("id"));
				v.put("title", a.getString("title"));
				v.put("show_fromtime", a.getString("fromtime"));
				v.put("show_totime", a.getString("totime"));
				v.put("cid", a.getString("cid"));
				v.put("clubname", c == null ? "" : c.getString("clubname"));
				v.put("appurl", "http://app.sportclub.example/index.php?rm=AppData&rc=Activity&ra=moreDetail&aid=" + a.getString("id"));
				acts.add(v);
				actDays.append(actDays.length() == 0 ? "" : ",").append(a.getString("date"));
			}
			o.put("activity", mark("活动", actDays, acts));
			List<Object> albums = new ArrayList<>();
			StringBuilder albumDays = new StringBuilder();
			for (JSONObject a : store.where("albums", a -> a.getString("date") != null && a.getString("date").startsWith(prefix))) {
				JSONObject v = new JSONObject(true);
				v.put("id", a.getString("id"));
				v.put("title", a.getString("title"));
				v.put("show_startdate", a.getString("date").substring(0, 10));
				v.put("appurl", a.getString("url"));
				albums.add(v);
				albumDays.append(albumDays.length() == 0 ? "" : ",").append(a.getString("date").substring(0, 10));
			}
			o.put("album", mark("专辑", albumDays, albums));
			List<Object> sales = new ArrayList<>();
			StringBuilder saleDays = new StringBuilder();
			for (JSONObject s : store.where("sales", s -> s.getString("start_time").startsWith(prefix))) {
				sales.add(Api.pick(s, "id", "name", "start_time", "appurl"));
				saleDays.append(saleDays.length() == 0 ? "" : ",").append(s.getString("start_time").substring(0, 10));
			}
			o.put("mall", mark("商城", saleDays, sales));
			JSONObject lunar = new JSONObject(true);
			lunar.put("date", date);
			lunar.put("suit", "运动");
			lunar.put("taboo", "久坐");
			o.put("lunar", lunar);
			o.put("has_weather", "1");
			o.put("msg", "");
			return o;
		});
		api.on("appdata/weather/getdaydetail", r -> {
			JSONObject o = new JSONObject(true);
			o.put("date", r.p("date", ""));
			o.put("list", store.where("activities", a -> r.p("date", "").equals(a.getString("date"))));
			return o;
		});

		// Avatar upload (multipart): {avatar, state}.
		api.on("sso/member/avatar", r -> {
			JSONObject u = api.user(r);
			JSONObject img = new JSONObject(true);
			img.put("uploadedAt", Api.now());
			store.add("uploads", img);
			u.put("avatar", "http://img.example/avatar/u" + u.getString("uid") + "_" + img.getString("id") + ".png");
			JSONObject o = new JSONObject(true);
			o.put("avatar", u.getString("avatar"));
			o.put("state", "头像修改成功");
			return o;
		});

		// Match review (comment on an amateur match).
		api.on("matchmodule/gamereview/savereview", r -> {
			JSONObject u = api.user(r);
			String msg = r.p("message", "").trim();
			if (msg.isEmpty()) {
				throw new Fail("err", "请输入评论内容");
			}
			JSONObject v = new JSONObject(true);
			v.put("uid", u.getString("uid"));
			v.put("gameId", r.p("gameId", ""));
			v.put("reviewId", r.p("reviewId", ""));
			v.put("type", r.p("type", ""));
			v.put("message", msg);
			v.put("images", r.p("images", ""));
			v.put("date", Api.now());
			store.add("reviews", v);
			return "评论成功";
		});

		// Another user's clubs (user centre): RetMyClub {manage, myclub, haspage}.
		api.on("appdata/sportclub/snoopingclub", r -> {
			String uid = r.p("uid", "");
			JSONArray manage = new JSONArray(), mine = new JSONArray();
			for (JSONObject m : store.where("clubmembers", m -> uid.equals(m.getString("uid")))) {
				JSONObject c = store.find("clubs", "cid", m.getString("cid"));
				if (c != null) {
					JSONObject v = Api.pick(c, "cid", "clubname", "indeximage", "url", "subdomain");
					v.put("logo", c.getString("indeximage"));
					v.put("desc", c.getString("about"));
					("manager".equals(m.getString("role")) ? manage : mine).add(v);
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("manage", manage);
			o.put("myclub", mine);
			o.put("haspage", 0);
			return o;
		});

		// Play-ball QQ check: "succ" when the user's QQ is set, "err" sends the user to verify it.
		api.on("appdata/verifyqq/shouldsetqq", r -> {
			JSONObject u = api.user(r);
			if (u.getString("qq") == null || u.getString("qq").isEmpty()) {
				throw new Fail("err", "请验证QQ号");
			}
			return "ok";
		});
		api.on("appdata/verifyqq/checkqq", r -> {
			JSONObject u = api.user(r);
			String qq = r.p("qq", "").trim();
			if (qq.isEmpty()) {
				throw new Fail("err", "请输入QQ号");
			}
			JSONObject other = store.find("users", "qq", qq);
			if (other != null && other != u) {
				JSONObject b = new JSONObject(true);
				b.put("qq", qq);
				b.put("mobile", other.getString("mobile"));
				throw new Fail("2002", Api.toJson(b));
			}
			u.put("qq", qq);
			if (!store.where("qqclubs", q -> qq.equals(q.getString("qq"))).isEmpty() && !"1".equals(u.getString("qqVerified"))) {
				// Old clubs wait under this QQ: the user activates them (QQActivate).
				JSONObject act = new JSONObject(true);
				JSONArray clubs = new JSONArray();
				for (JSONObject q : store.where("qqclubs", q -> qq.equals(q.getString("qq")))) {
					JSONObject c = store.find("clubs", "cid", q.getString("cid"));
					if (c != null) {
						clubs.add(Api.pick(c, "cid", "clubname", "indeximage", "about", "url", "state", "actperweek"));
					}
				}
				act.put("clubList", clubs);
				act.put("authcode", "QQ" + u.getString("uid"));
				throw new Fail("2003", Api.toJson(act));
			}
			return "验证成功";
		});
		api.on("appdata/verifyqq/notencentnumber", r -> {
			JSONObject u = api.user(r);
			u.put("qq", "none");
			return "ok";
		});
	}

	/** Arenas: the arenas of the club events, one per id. */
	private List<JSONObject> arenas() {
		List<JSONObject> out = new ArrayList<>();
		java.util.Set<String> seen = new java.util.HashSet<>();
		for (Object o : store.all("activities")) {
			JSONObject a = ((JSONObject) o).getJSONObject("arena");
			if (a != null && seen.add(a.getString("id"))) {
				out.add(a);
			}
		}
		return out;
	}

	private void registerMap() {
		// Arenas on the map or in the list: GysmnaiumData {pages, list of ClubMapEntity}.
		api.on("appdata/sportclub/map", r -> {
			String name = r.p("arenaName", "");
			List<Object> rows = new ArrayList<>();
			for (JSONObject a : arenas()) {
				if (!a.getString("title").contains(name)) {
					continue;
				}
				String id = a.getString("id");
				JSONObject v = Api.pick(a, "id", "lat", "lng", "address", "distance", "title");
				v.put("markType", 1);
				v.put("hasActivity", store.where("activities", x -> id.equals(x.getJSONObject("arena").getString("id"))
						&& !"end".equals(x.getString("state"))).isEmpty() ? "0" : "1");
				v.put("clubUrl", "");
				rows.add(v);
			}
			int page = r.i("page", 1);
			JSONObject o = new JSONObject(true);
			o.put("list", Api.page(rows, page, 1, 10));
			o.put("pages", Api.pageInfo(rows.size(), page, 1, 10));
			return o;
		});
		// One arena's events: ClubMapActEntity {activity, arena, timer}.
		api.on("appdata/sportclub/getdetail", r -> {
			String id = r.p("cid", "");
			JSONObject arena = null;
			for (JSONObject a : arenas()) {
				if (id.equals(a.getString("id"))) {
					arena = a;
				}
			}
			if (arena == null) {
				throw new Fail("4004", "场馆不存在");
			}
			String time = r.p("time", "");
			List<Object> acts = new ArrayList<>();
			JSONArray timer = new JSONArray();
			java.util.Set<String> days = new java.util.LinkedHashSet<>();
			for (JSONObject a : store.where("activities", x -> id.equals(x.getJSONObject("arena").getString("id")) && !"end".equals(x.getString("state")))) {
				days.add(a.getString("date"));
				if (!time.isEmpty() && !time.equals(a.getString("date"))) {
					continue;
				}
				JSONObject c = store.find("clubs", "cid", a.getString("cid"));
				JSONObject v = new JSONObject(true);
				v.put("activity_id", a.getString("id"));
				v.put("cid", a.getString("cid"));
				v.put("clubname", c == null ? "" : c.getString("clubname"));
				v.put("title", a.getString("title"));
				v.put("fromtime", a.getString("fromtime"));
				v.put("show_week", a.getString("day"));
				v.put("state", "报名中");
				v.put("url", "http://app.sportclub.example/index.php?rm=AppData&rc=Activity&ra=moreDetail&aid=" + a.getString("id"));
				acts.add(v);
			}
			for (String d : days) {
				JSONObject t = new JSONObject(true);
				t.put("subtime", d);
				t.put("day", d.substring(5));
				t.put("time", d);
				timer.add(t);
			}
			JSONObject o = new JSONObject(true);
			o.put("activity", acts);
			o.put("arena", arena);
			o.put("timer", timer);
			return o;
		});
		// My account in a club: RechargeEntity {club, cost{money}, payorder{data, count, page}}.
		api.on("appdata/sportclubpayorder/index", r -> {
			JSONObject u = api.user(r);
			String cid = r.p("cid", "");
			JSONObject c = store.find("clubs", "cid", cid);
			List<JSONObject> mine = store.where("clubmembers", m -> cid.equals(m.getString("cid")) && u.getString("uid").equals(m.getString("uid")));
			if (c == null || mine.isEmpty()) {
				throw new Fail("4004", "您不是该俱乐部成员");
			}
			JSONObject o = new JSONObject(true);
			o.put("club", Api.pick(c, "cid", "clubname", "indeximage", "about", "url", "state", "actperweek"));
			o.getJSONObject("club").put("membercount", String.valueOf(store.where("clubmembers", m -> cid.equals(m.getString("cid"))).size()));
			JSONObject cost = new JSONObject(true);
			cost.put("money", mine.get(0).getString("balance") == null ? "0.00" : mine.get(0).getString("balance"));
			o.put("cost", cost);
			List<Object> rows = new ArrayList<>();
			for (JSONObject t : store.where("clubbills", t -> cid.equals(t.getString("cid")) && u.getString("uid").equals(t.getString("uid")))) {
				rows.add(Api.pick(t, "title", "abs_money", "show_plug_minus", "show_month_day", "show_week"));
			}
			int page = r.i("page", 1);
			JSONObject p = new JSONObject(true);
			p.put("data", Api.page(rows, page, 1, 10));
			// count is the number of pages: the app pages while page < count.
			p.put("count", (rows.size() + 9) / 10);
			p.put("page", page);
			o.put("payorder", p);
			return o;
		});
	}

	private static JSONObject mark(String name, StringBuilder days, List<Object> list) {
		JSONObject o = new JSONObject(true);
		o.put("name", name);
		o.put("has", days.toString());
		o.put("list", list);
		return o;
	}

	private static boolean match(JSONObject v, String key, String want) {
		return want == null || want.isEmpty() || "0".equals(want) || want.equals(v.getString(key));
	}

	private Object filtered(Req r, java.util.function.Predicate<JSONObject> p) {
		Home home = new Home(api);
		List<Object> rows = new ArrayList<>();
		for (JSONObject v : store.where("videos", p)) {
			rows.add(home.news(v));
		}
		for (JSONObject v : store.where("events", p)) {
			rows.add(home.news(v));
		}
		JSONObject o = Comments.paged(rows, r.i("page", 1));
		o.put("around", new JSONArray());
		return o;
	}
}
