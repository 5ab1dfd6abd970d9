// Part of the server stand-in: the amateur match site (match.sportshub.example, rm=MatchModule).
// Its pages are H5: the stand-in answers them with small HTML built from the store (the match list
// page, create form, my collected / past matches, a match's fixtures, standings, rank and reviews)
// and the list's ajax call with JSON. Pages that need a user answer, without uid + ssotoken, with
// a page whose link goes to the passport login (?c=sso&a=login&appid=3000&gourl=...).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Match {
	static final String BASE = "http://match.sportshub.example/?rm=MatchModule";
	private final Api api;
	private final Store store;

	Match(Api api) {
		this.api = api;
		this.store = api.store;
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Api.Raw page(String title, String body) {
		return Api.Raw.text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
	}

	/** The page shown without a user: a link to the passport login that comes back to this page. */
	static Api.Raw loginPage(Req r) throws Exception {
		StringBuilder back = new StringBuilder(BASE);
		for (Map.Entry<String, String> e : r.query.entrySet()) {
			if (!e.getKey().equals("rm")) {
				back.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		return page("请先登录", "<a href=\"http://passport.example/?c=sso&a=login&appid=3000&gourl="
				+ URLEncoder.encode(back.toString(), "UTF-8") + "\">登录</a>");
	}

	String fixtureUrl(JSONObject m) {
		return BASE + "&rc=Fixture&ra=list&gameId=" + m.getString("id") + "&gameType=" + m.getString("gameType");
	}

	String rows(List<JSONObject> l) {
		StringBuilder b = new StringBuilder("<ul>");
		for (JSONObject m : l) {
			b.append("<li><a href=\"").append(esc(fixtureUrl(m))).append("\">").append(esc(m.getString("title")))
					.append("</a> ").append(esc(m.getString("date"))).append(' ').append(esc(m.getString("place"))).append("</li>");
		}
		if (l.isEmpty()) {
			b.append("<li>暂无比赛</li>");
		}
		return b.append("</ul>").toString();
	}

	/** The matches of the request's city (all without one), newest first. */
	List<JSONObject> games(Req r) {
		String city = r.p("city", "");
		List<JSONObject> l = store.where("matches", m -> city.isEmpty() || city.equals(m.getString("city")));
		l.sort(Comparator.comparing((JSONObject m) -> m.getString("date")).reversed());
		return l;
	}

	JSONObject game(Req r) {
		JSONObject m = store.find("matches", "id", r.p("gameId"));
		if (m == null) {
			throw new Fail("4004", "比赛不存在");
		}
		return m;
	}

	/** Wins and points of each player over a match's fixtures, best first. */
	static List<Map.Entry<String, int[]>> table(JSONObject m) {
		Map<String, int[]> t = new LinkedHashMap<>();
		for (Object o : m.getJSONArray("fixtures")) {
			JSONObject f = (JSONObject) o;
			String[] s = f.getString("score").split(":");
			int h = Integer.parseInt(s[0].trim()), a = Integer.parseInt(s[1].trim());
			int[] home = t.computeIfAbsent(f.getString("home"), k -> new int[2]);
			int[] away = t.computeIfAbsent(f.getString("away"), k -> new int[2]);
			home[1] += h;
			away[1] += a;
			(h > a ? home : away)[0]++;
		}
		List<Map.Entry<String, int[]>> l = new ArrayList<>(t.entrySet());
		return l;
	}

	void register() {
		api.on("matchmodule/game/gamelist", r -> page("比赛", rows(games(r)) + "<a href=\"" + BASE
				+ "&rc=Game&ra=createGame\">创建比赛</a>"));
		api.on("matchmodule/game/ajaxgamelist", r -> {
			JSONObject me = api.userOrNull(r);
			JSONArray out = new JSONArray();
			for (JSONObject m : games(r)) {
				JSONObject v = Api.pick(m, "id", "title", "city", "place", "date", "gameType", "state");
				v.put("url", fixtureUrl(m));
				v.put("collected", me != null && m.getJSONArray("collectors").contains(me.getString("uid")) ? "1" : "0");
				out.add(v);
			}
			return out;
		});
		api.on("matchmodule/game/creategame", r -> {
			if (api.userOrNull(r) == null) {
				return loginPage(r);
			}
			return page("创建比赛", "<form action=\"" + BASE + "&rc=Game&ra=saveGame\">城市：" + esc(r.p("city", ""))
					+ "<input name=\"title\"><input name=\"place\"><input name=\"date\"><input type=\"file\" name=\"image\"></form>");
		});
		api.on("matchmodule/game/savegame", r -> {
			JSONObject u = api.user(r);
			String title = r.p("title", "").trim();
			if (title.isEmpty()) {
				throw new Fail("err", "请输入比赛名称");
			}
			JSONObject m = new JSONObject(true);
			m.put("title", title);
			m.put("city", r.p("city", ""));
			m.put("place", r.p("place", ""));
			m.put("date", r.p("date", ""));
			m.put("gameType", r.p("gameType", "1"));
			m.put("state", "open");
			m.put("creator", u.getString("uid"));
			m.put("image", r.p("image", ""));
			JSONArray players = new JSONArray();
			players.add(u.getString("uid"));
			m.put("players", players);
			m.put("collectors", new JSONArray());
			m.put("fixtures", new JSONArray());
			store.add("matches", m);
			return Api.pick(m, "id");
		});
		api.on("matchmodule/mygame/collect", r -> {
			JSONObject u = api.userOrNull(r);
			if (u == null) {
				return loginPage(r);
			}
			return page("收藏的比赛", rows(store.where("matches", m -> m.getJSONArray("collectors").contains(u.getString("uid")))));
		});
		api.on("matchmodule/mygame/history", r -> {
			JSONObject u = api.userOrNull(r);
			if (u == null) {
				return loginPage(r);
			}
			return page("历史比赛", rows(store.where("matches", m -> "end".equals(m.getString("state"))
					&& m.getJSONArray("players").contains(u.getString("uid")))));
		});
		api.on("matchmodule/fixture/list", r -> {
			JSONObject m = game(r);
			StringBuilder b = new StringBuilder("<ul>");
			for (Object o : m.getJSONArray("fixtures")) {
				JSONObject f = (JSONObject) o;
				b.append("<li>").append(esc(f.getString("home"))).append(' ').append(esc(f.getString("score")))
						.append(' ').append(esc(f.getString("away"))).append("</li>");
			}
			return page(m.getString("title"), b.append("</ul>").toString());
		});
		api.on("matchmodule/standing/list", r -> {
			List<Map.Entry<String, int[]>> t = table(game(r));
			t.sort((a, b) -> b.getValue()[0] - a.getValue()[0]);
			StringBuilder b = new StringBuilder("<ol>");
			for (Map.Entry<String, int[]> e : t) {
				b.append("<li>").append(esc(e.getKey())).append(' ').append(e.getValue()[0]).append("胜</li>");
			}
			return page("积分", b.append("</ol>").toString());
		});
		api.on("matchmodule/rank/list", r -> {
			List<Map.Entry<String, int[]>> t = table(game(r));
			t.sort((a, b) -> b.getValue()[1] - a.getValue()[1]);
			StringBuilder b = new StringBuilder("<ol>");
			for (Map.Entry<String, int[]> e : t) {
				b.append("<li>").append(esc(e.getKey())).append(' ').append(e.getValue()[1]).append("分</li>");
			}
			return page("排行榜", b.append("</ol>").toString());
		});
		api.on("matchmodule/gamereview/reviewlist", r -> {
			JSONObject m = game(r);
			StringBuilder b = new StringBuilder("<ul>");
			for (JSONObject v : store.where("reviews", v -> m.getString("id").equals(v.getString("gameId")))) {
				JSONObject who = store.find("users", "uid", v.getString("uid"));
				b.append("<li>").append(esc(who == null ? "" : who.getString("username"))).append("：")
						.append(esc(v.getString("message")));
				for (String img : v.getString("images").split("\\|")) {
					if (!img.isEmpty()) {
						b.append("<img src=\"").append(esc(img)).append("\">");
					}
				}
				b.append("</li>");
			}
			b.append("</ul><a href=\"").append(BASE).append("&rc=GameReview&ra=addReview&gameId=").append(m.getString("id"))
					.append("&type=").append(m.getString("gameType")).append("&reviewId=0\">写评论</a>");
			return page("评论区", b.toString());
		});
	}
}
