// Part of the server stand-in: the web pages that the app opens in a WebView (Me's messages, orders
// and cart, the club sign-up form, and every page URL that the app or the store names). Each answers
// a plain HTML page built from the store and the request; its links and forms go back to the
// stand-in. A personal page knows its user by uid + ssotoken, or by the web session cookie that
// AppData/WebViewLogin/set gave the app's hidden log-in WebView, or that the appTokenTracker script
// (which the app adds to pages that name G_pst) set on the page's own host.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

class Pages {
	static final String COOKIE = "standin_web";
	private final Api api;
	private final Store store;

	Pages(Api api) {
		this.api = api;
		this.store = api.store;
	}

	/** Starts a web session for the user; its id is the cookie's value. */
	static String session(Store store, JSONObject u) {
		JSONObject s = new JSONObject(true);
		s.put("sid", java.util.UUID.randomUUID().toString());
		s.put("uid", u.getString("uid"));
		store.add("websessions", s);
		return s.getString("sid");
	}

	/** A page of the app's sites: it names G_pst, so that the app hands it the user's token. */
	static Api.Raw page(String title, String body) {
		return Match.page(title, "<script>var G_pst = {appid: \"web\"};</script>" + body);
	}

	/** The page's user: uid + ssotoken, else the web session named by the cookie; null when neither. */
	JSONObject user(Req r) {
		try {
			JSONObject u = api.userOrNull(r);
			if (u != null) {
				return u;
			}
		} catch (Fail expired) {
			// An expired token falls back to the web session.
		}
		for (String c : r.cookie == null ? new String[0] : r.cookie.split(";")) {
			String[] kv = c.trim().split("=", 2);
			JSONObject s = kv.length == 2 && kv[0].equals(COOKIE) ? store.find("websessions", "sid", kv[1]) : null;
			if (s != null) {
				return store.find("users", "uid", s.getString("uid"));
			}
		}
		return null;
	}

	private Api.Raw mine(Req r, String title, Function<JSONObject, String> body) {
		JSONObject u = user(r);
		return page(title, u == null ? "<p id=\"login\">请先登录</p>" : body.apply(u));
	}

	static String a(String href, String text) {
		return "<a href=\"" + Match.esc(href) + "\">" + Match.esc(text) + "</a>";
	}

	static String ul(List<String> rows) {
		return rows.isEmpty() ? "<p>暂无内容</p>" : "<ul><li>" + String.join("</li><li>", rows) + "</li></ul>";
	}

	/** One stored item: its title, picture, text and date, under whichever names its collection uses. */
	static String show(JSONObject o) {
		StringBuilder b = new StringBuilder();
		for (String k : new String[]{"image", "indeximage", "thumb", "indexImage", "thefile"}) {
			if (o.getString(k) != null && !o.getString(k).isEmpty()) {
				b.append("<img src=\"").append(Match.esc(o.getString(k))).append("\">");
				break;
			}
		}
		for (String k : new String[]{"description", "about", "content", "match_content", "synopsis", "date", "create_time"}) {
			if (o.getString(k) != null && !o.getString(k).isEmpty()) {
				// A post's content is the HTML that the app sent.
				b.append("<p>").append(k.equals("content") ? o.getString(k) : Match.esc(o.getString(k))).append("</p>");
			}
		}
		return b.toString();
	}

	static String title(JSONObject o) {
		for (String k : new String[]{"title", "name", "clubname", "group_name", "goods_name", "username"}) {
			if (o.getString(k) != null) {
				return o.getString(k);
			}
		}
		return "";
	}

	/** The stored item whose key field holds value; a missing one answers "内容不存在". */
	private JSONObject item(String collection, String key, String value) {
		JSONObject o = store.find(collection, key, value);
		if (o == null) {
			throw new Fail("4004", "内容不存在");
		}
		return o;
	}

	/** The page of the first item in the collections whose id is the request's id. */
	private Api.Raw one(Req r, String... collections) {
		for (String c : collections) {
			JSONObject o = store.find(c, "id", r.p("id", ""));
			if (o != null) {
				return page(title(o), show(o));
			}
		}
		throw new Fail("4004", "内容不存在");
	}

	/** Links to the items of a collection that pass the filter, each to the URL that it names. */
	private List<String> links(String collection, Predicate<JSONObject> p, Function<JSONObject, String> url) {
		List<String> rows = new ArrayList<>();
		for (JSONObject o : store.where(collection, p)) {
			rows.add(a(url.apply(o), title(o)));
		}
		return rows;
	}

	/** A page of text kept in the store (webpages.json) under its route key, or the ad that links to it. */
	private Api.Raw text(Req r) {
		JSONObject o = store.find("webpages", "key", r.key);
		if (o == null) {
			for (JSONObject ad : store.where("advertise", ad -> ad.getString("link").endsWith(r.path))) {
				return page(ad.getString("title"), show(ad));
			}
			throw new Fail("4004", "页面不存在");
		}
		return page(o.getString("title"), show(o));
	}

	void register() {
		// The script the app adds to its sites' pages: the cookie of a web session for the page's
		// host, and a reload when the page was shown without its user.
		api.on("sso/sso/apptokentracker", r -> {
			r.query.put("ssotoken", r.p("token", ""));
			JSONObject u = api.userOrNull(r);
			return new Api.Raw(200, "text/javascript; charset=utf-8", (u == null ? "" : "document.cookie = \"" + COOKIE + "=" + session(store, u)
					+ "; path=/\"; if (document.getElementById(\"login\")) location.reload();").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		});
		api.on("sso/message/usermsglist", r -> mine(r, "我的消息", u -> {
			List<String> rows = new ArrayList<>();
			for (JSONObject m : store.where("messages", m -> u.getString("uid").equals(m.getString("uid")))) {
				String link = m.getString("url") == null || m.getString("url").isEmpty() ? "" : " " + a(m.getString("url"), "查看");
				rows.add(Match.esc(m.getString("type_desc") + "：" + m.getString("message") + " " + m.getString("createtime"))
						+ ("0".equals(m.getString("isread")) ? " 未读" : "") + link);
			}
			return ul(rows);
		}));
		api.on("app/order/index.html", r -> mine(r, "我的订单", u -> {
			List<String> rows = new ArrayList<>();
			for (JSONObject o : store.where("orders", o -> u.getString("uid").equals(o.getString("uid")))) {
				StringBuilder b = new StringBuilder(Match.esc("订单号 " + o.getString("sn") + " ￥" + o.getString("amount")
						+ " " + new String[]{"", "待付款", "", "待发货", "待收货", "已完成", "已取消"}[o.getIntValue("status")]));
				for (Object i : o.getJSONArray("items")) {
					JSONObject s = store.find("skus", "sku_id", ((JSONObject) i).getString("sku_id"));
					b.append(" ").append(a("/app/goods/detail.html?id=" + s.getString("goods_id"),
							s.getString("goods_name") + " " + s.getString("sku_name") + " ×" + ((JSONObject) i).getString("nums")));
				}
				rows.add(b.append(" ").append(a("/app/order/logistics.html?id=" + o.getString("id"), "查看物流")).toString());
			}
			return ul(rows);
		}));
		api.on("app/order/logistics.html", r -> mine(r, "物流详情", u -> {
			JSONObject o = store.find("orders", "id", r.p("id", ""));
			if (o == null || !u.getString("uid").equals(o.getString("uid"))) {
				return "<p>订单不存在</p>";
			}
			JSONObject to = o.getJSONObject("address");
			return "<p>" + Match.esc("订单号 " + o.getString("sn") + " 下单 " + o.getString("date")) + "</p><p>"
					+ Match.esc("收货人 " + to.getString("name") + " " + to.getString("mobile") + " " + to.getString("site") + to.getString("address")) + "</p>";
		}));
		api.on("app/cart/index.html", r -> mine(r, "购物车", u -> {
			// Each line's form takes it out of the cart.
			for (JSONObject c : store.where("cart", c -> u.getString("uid").equals(c.getString("uid")) && c.getString("sku_id").equals(r.form.get("remove")))) {
				store.remove("cart", c);
			}
			List<String> rows = new ArrayList<>();
			for (JSONObject c : store.where("cart", c -> u.getString("uid").equals(c.getString("uid")))) {
				JSONObject s = store.find("skus", "sku_id", c.getString("sku_id"));
				rows.add(a("/app/goods/detail.html?id=" + s.getString("goods_id"), s.getString("goods_name") + " " + s.getString("sku_name"))
						+ Match.esc(" ￥" + s.getString("shop_price") + " ×" + c.getString("nums"))
						+ "<form method=\"post\"><input type=\"hidden\" name=\"remove\" value=\"" + Match.esc(c.getString("sku_id")) + "\"><button>删除</button></form>");
			}
			return ul(rows);
		}));
		api.on("app/coupon/index.html", r -> mine(r, "我的优惠券", u -> {
			List<String> rows = new ArrayList<>();
			for (JSONObject c : store.where("coupons", c -> u.getString("uid").equals(c.getString("uid")))) {
				rows.add(Match.esc(c.getString("title") + " " + c.getString("cutText") + " " + c.getString("begin") + "至" + c.getString("deadline")
						+ ("1".equals(c.getString("used")) ? " 已使用" : "")));
			}
			return ul(rows);
		}));
		api.on("appdata/rewardweb/list", r -> mine(r, "打赏记录", u -> {
			List<String> rows = new ArrayList<>();
			for (JSONObject t : store.where("trades", t -> u.getString("uid").equals(t.getString("uid")))) {
				rows.add(Match.esc(t.getString("date") + " " + t.getString("title") + " ￥" + t.getString("money")));
			}
			return ul(rows);
		}));
		// Club sign-up: the form; its submit creates the club with the user as its manager.
		api.on("rt/signclub", r -> mine(r, "创建俱乐部", u -> {
			String name = r.form.getOrDefault("clubname", "").trim();
			String error = !"POST".equals(r.method) ? "" : name.isEmpty() ? "请输入俱乐部名称"
					: store.find("clubs", "clubname", name) != null ? "俱乐部名称已存在" : null;
			if (error != null) {
				return (error.isEmpty() ? "" : "<p>" + Match.esc(error) + "</p>") + "<form method=\"post\">名称<input name=\"clubname\" value=\"" + Match.esc(name)
						+ "\">简介<input name=\"about\">城市<input name=\"city\" value=\"" + Match.esc(u.getString("city"))
						+ "\"><button>提交</button></form>";
			}
			JSONObject c = new JSONObject(true);
			String cid = store.nextId();
			c.put("id", cid);
			c.put("cid", cid);
			c.put("clubname", name);
			c.put("indeximage", "http://img.example/club/" + cid + ".jpg");
			c.put("about", r.form.getOrDefault("about", ""));
			c.put("url", "http://app.sportclub.example/?rm=AppData&rc=Sportclub&ra=detail&cid=" + cid);
			c.put("subdomain", "");
			c.put("state", "正常");
			c.put("actperweek", "0");
			c.put("city", r.form.getOrDefault("city", ""));
			store.add("clubs", c);
			JSONObject m = new JSONObject(true);
			m.put("cid", cid);
			m.put("uid", u.getString("uid"));
			m.put("nickname", u.getString("username"));
			m.put("msg", "");
			m.put("role", "manager");
			m.put("grouptitle", "管理员");
			store.add("clubmembers", m);
			return "<p>创建成功</p>" + a(c.getString("url"), name);
		}));

		api.on("appdata/newsweb/show", r -> one(r, "news"));
		api.on("appdata/videoweb/show", r -> one(r, "news", "videos", "events"));
		api.on("appdata/videoweb/live", r -> one(r, "events"));
		api.on("live/*", r -> page(title(item("lives", "infoid", r.last())), show(item("lives", "infoid", r.last()))));
		api.on("appdata/sportplayer/show", r -> one(r, "stars"));
		api.on("appdata/sportplayer/list", r -> page("球星", ul(links("stars", s -> true, s -> s.getString("appurl")))));
		api.on("appdata/techweb/album", r -> page(title(item("albums", "id", r.p("id"))), show(item("albums", "id", r.p("id")))
				+ ul(links("videos", v -> r.p("id", "").equals(v.getString("album")), v -> v.getString("url")))));
		api.on("appdata/techweb/cate", r -> page("教学视频", ul(links("videos", v -> r.p("id", "").equals(v.getString("tech")), v -> v.getString("url")))));
		api.on("appdata/search/search", r -> {
			String k = r.p("keyword", "");
			List<String> rows = links("news", n -> !k.isEmpty() && n.getString("title").contains(k), n -> n.getString("url"));
			rows.addAll(links("videos", v -> !k.isEmpty() && v.getString("title").contains(k), v -> v.getString("url")));
			return page("搜索：" + k, ul(rows));
		});
		api.on("search/index.html", r -> {
			String k = r.p("searchKey", "");
			return page("搜索：" + k, ul(links("posts", p -> !k.isEmpty() && (p.getString("title") + p.getString("content")).contains(k),
					p -> "http://quanzi.sportsapp.example/article/view.html?id=" + p.getString("id"))));
		});
		api.on("group/view.html", r -> {
			JSONObject g = item("groups", "id", r.p("id", ""));
			return page(title(g), show(g) + ul(links("posts", p -> g.getString("id").equals(p.getString("group_id")),
					p -> "http://quanzi.sportsapp.example/article/view.html?id=" + p.getString("id"))));
		});
		api.on("article/view.html", r -> {
			JSONObject p = item("posts", "id", r.p("id", ""));
			List<String> rows = new ArrayList<>();
			for (JSONObject x : store.where("replies", x -> p.getString("id").equals(x.getString("article_id")))) {
				JSONObject who = store.find("users", "uid", x.getString("uid"));
				rows.add(Match.esc((who == null ? "" : who.getString("username")) + "：" + x.getString("content")));
			}
			return page(title(p), show(p) + ul(rows));
		});
		api.on("appdata/activity/moredetail", r -> {
			JSONObject e = item("activities", "id", r.p("aid", ""));
			return page(title(e), Match.esc(e.getString("date") + " " + e.getString("fromtime") + "-" + e.getString("totime") + " "
					+ e.getJSONObject("arena").getString("address")) + show(e));
		});
		api.on("appdata/sportclub/detail", r -> {
			JSONObject c = item("clubs", "cid", r.p("cid", ""));
			return page(title(c), show(c) + ul(links("activities", e -> c.getString("cid").equals(e.getString("cid")),
					e -> "http://app.sportclub.example/index.php?rm=AppData&rc=Activity&ra=moreDetail&aid=" + e.getString("id"))));
		});
		api.on("appdata/sportclub/memberlist", r -> {
			JSONObject c = item("clubs", "cid", r.p("cid", ""));
			List<String> rows = new ArrayList<>();
			for (JSONObject m : store.where("clubmembers", m -> c.getString("cid").equals(m.getString("cid")))) {
				rows.add(Match.esc(m.getString("nickname") + " " + m.getString("grouptitle")));
			}
			return page(title(c) + "成员", ul(rows));
		});
		api.on("app/goods/redirect.html", r -> {
			List<String> seen = new ArrayList<>();
			return page("商城", ul(links("skus", s -> !seen.contains(s.getString("goods_id")) && seen.add(s.getString("goods_id")),
					s -> "/app/goods/detail.html?id=" + s.getString("goods_id"))));
		});
		api.on("app/goods/detail.html", r -> {
			JSONObject g = item("skus", "goods_id", r.p("id", ""));
			List<String> rows = new ArrayList<>();
			for (JSONObject s : store.where("skus", s -> g.getString("goods_id").equals(s.getString("goods_id")))) {
				rows.add(Match.esc(s.getString("sku_name") + " ￥" + s.getString("shop_price") + " 库存" + s.getString("stock")));
			}
			return page(g.getString("goods_name"), ul(rows));
		});
		api.on("appdata/gym/list", r -> {
			List<String> rows = new ArrayList<>();
			for (JSONObject p : store.where("places", p -> true)) {
				rows.add(Match.esc(p.getString("name") + " " + p.getString("formatted_address")));
			}
			return page("球场", ul(rows));
		});
		api.on("appdata/play/list", r -> page("约球", ul(links("activities", e -> !"end".equals(e.getString("state")),
				e -> "http://app.sportclub.example/index.php?rm=AppData&rc=Activity&ra=moreDetail&aid=" + e.getString("id")))));
		api.on("appdata/vip/index", r -> mine(r, "会员福利", u -> ul(links("clubs", c -> !store.where("clubmembers",
				m -> c.getString("cid").equals(m.getString("cid")) && u.getString("uid").equals(m.getString("uid"))).isEmpty(), c -> c.getString("url")))));
		api.on("apk/index/title", r -> {
			List<String> rows = new ArrayList<>();
			for (JSONObject v : store.where("appversions", v -> true)) {
				rows.add(a(v.getString("url"), v.getString("version")) + Match.esc(" " + v.getString("content")));
			}
			return page("下载", ul(rows));
		});
		api.on("appdata/aboutweb/*", this::text);
		api.on("appdata/sportactivity/showdeclare", this::text);
	}
}
