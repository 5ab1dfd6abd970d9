// Part of the server stand-in: the community "circle" back end (hot / new posts, groups, the group
// list for writing, write a post, reply, favourite posts and their removal, picture upload).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Circle {
	private final Api api;
	private final Store store;

	Circle(Api api) {
		this.api = api;
		this.store = api.store;
	}

	private int replies(String postId) {
		return store.where("replies", x -> postId.equals(x.getString("article_id"))).size();
	}

	/** ArticleEntity row. */
	private JSONObject article(JSONObject p) {
		JSONObject g = store.find("groups", "id", p.getString("group_id"));
		JSONObject u = store.find("users", "uid", p.getString("uid"));
		JSONObject v = new JSONObject(true);
		v.put("id", p.getString("id"));
		v.put("title", p.getString("title"));
		String text = p.getString("content").replaceAll("<[^>]*>", "");
		v.put("synopsis", text.length() > 60 ? text.substring(0, 60) : text);
		v.put("url", "http://quanzi.sportsapp.example/article/view.html?id=" + p.getString("id"));
		v.put("format_create_time", p.getString("create_time"));
		v.put("group_name", g == null ? "" : g.getString("group_name"));
		v.put("groupurl", g == null ? "" : g.getString("url"));
		v.put("reply_num", String.valueOf(replies(p.getString("id"))));
		v.put("see_num", p.getString("see_num"));
		v.put("uid", p.getString("uid"));
		v.put("username", u == null ? "" : u.getString("username"));
		v.put("userimg", u == null ? "" : u.getString("avatar"));
		List<Object> imgs = new ArrayList<>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("data-original=\"([^\"]+)\"").matcher(p.getString("content"));
		while (m.find()) {
			JSONObject img = new JSONObject(true);
			img.put("url", m.group(1));
			img.put("mall", m.group(1));
			img.put("w_mall", "300");
			img.put("h_mall", "300");
			imgs.add(img);
		}
		v.put("imgs", imgs);
		return v;
	}

	private JSONObject group(JSONObject g) {
		JSONObject v = Api.pick(g, "id", "group_name", "avatar_url", "first_letter", "url", "synopsis", "uid");
		String id = g.getString("id");
		v.put("member_num", String.valueOf(store.where("groupmembers", m -> id.equals(m.getString("group_id"))).size()));
		v.put("article_num", String.valueOf(store.where("posts", p -> id.equals(p.getString("group_id"))).size()));
		v.put("itemType", 0);
		return v;
	}

	private boolean inGroup(JSONObject u, String groupId) {
		return u != null && !store.where("groupmembers", m -> groupId.equals(m.getString("group_id"))
				&& u.getString("uid").equals(m.getString("uid"))).isEmpty();
	}

	void register() {
		// Hot (type 2, by replies) or new (type 1, newest first): HotOrNewCricleObj.
		api.on("site/articles.html", r -> {
			List<JSONObject> posts = store.where("posts", p -> true);
			if ("2".equals(r.p("type"))) {
				posts.sort(Comparator.comparing((JSONObject p) -> replies(p.getString("id"))).reversed());
			} else {
				posts.sort(Comparator.comparing((JSONObject p) -> p.getString("create_time")).reversed());
			}
			int page = r.i("page", 1);
			int limit = r.i("limit", 10);
			List<Object> rows = new ArrayList<>();
			for (Object p : Api.page(posts, page, 1, limit)) {
				rows.add(article((JSONObject) p));
			}
			JSONObject o = new JSONObject(true);
			o.put("article_list", rows);
			o.put("ad_list", page == 1 ? store.all("circleads") : new JSONArray());
			o.put("page", Api.pageInfo(posts.size(), page, 1, limit));
			o.put("maxscore", posts.isEmpty() ? "" : posts.get(0).getString("create_time"));
			return o;
		});
		// Groups: GroupCircleObj {my_group_list, my_group_count, group_list, ad_list, page}.
		api.on("site/group.html", r -> {
			JSONObject u = api.userOrNull(r);
			JSONArray mine = new JSONArray();
			List<Object> all = new ArrayList<>();
			for (Object o : store.all("groups")) {
				JSONObject g = (JSONObject) o;
				all.add(group(g));
				if (inGroup(u, g.getString("id"))) {
					mine.add(group(g));
				}
			}
			int page = r.i("page", 1);
			int limit = r.i("limit", 10);
			JSONObject o = new JSONObject(true);
			o.put("my_group_list", page == 1 ? mine : new JSONArray());
			o.put("my_group_count", String.valueOf(mine.size()));
			o.put("group_list", Api.page(all, page, 1, limit));
			o.put("ad_list", new JSONArray());
			o.put("page", Api.pageInfo(all.size(), page, 1, limit));
			return o;
		});
		// Group list for writing a post: CricleListData {myGroup, allGroup}.
		api.on("group/list.html", r -> {
			JSONObject u = api.user(r);
			JSONArray mine = new JSONArray(), all = new JSONArray();
			for (Object o : store.all("groups")) {
				JSONObject g = (JSONObject) o;
				all.add(group(g));
				if (inGroup(u, g.getString("id"))) {
					mine.add(group(g));
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("myGroup", mine);
			o.put("allGroup", all);
			return o;
		});
		api.on("article/post.html", r -> {
			JSONObject u = api.user(r);
			String title = r.p("title", "").trim();
			String content = r.p("content", "").trim();
			if (title.isEmpty()) {
				throw new Fail("err", "请输入标题");
			}
			if (content.isEmpty()) {
				throw new Fail("err", "请输入内容");
			}
			if (store.find("groups", "id", r.p("group_id")) == null) {
				throw new Fail("4004", "圈子不存在");
			}
			JSONObject p = new JSONObject(true);
			p.put("group_id", r.p("group_id"));
			p.put("uid", u.getString("uid"));
			p.put("title", title);
			p.put("content", content);
			p.put("create_time", Api.now());
			p.put("see_num", "0");
			p.put("table", "quanzi");
			store.add("posts", p);
			JSONObject o = new JSONObject(true);
			o.put("id", p.getString("id"));
			o.put("url", "http://quanzi.sportsapp.example/article/view.html?id=" + p.getString("id"));
			return o;
		});
		api.on("reply/post.html", r -> {
			JSONObject u = api.user(r);
			String content = r.p("content", "").trim();
			if (content.isEmpty()) {
				throw new Fail("err", "请输入内容");
			}
			if (store.find("posts", "id", r.p("article_id")) == null) {
				throw new Fail("4004", "帖子不存在");
			}
			JSONObject x = new JSONObject(true);
			x.put("article_id", r.p("article_id"));
			x.put("parent_reply_id", r.p("parent_reply_id", ""));
			x.put("uid", u.getString("uid"));
			x.put("content", content);
			x.put("create_time", Api.now());
			store.add("replies", x);
			JSONObject o = new JSONObject(true);
			o.put("id", x.getString("id"));
			return o;
		});
		// Favourite posts: CollectCricleData {articles, page}; removal by comma-separated post ids.
		api.on("article/house-list.html", r -> {
			JSONObject u = api.user(r);
			List<Object> rows = new ArrayList<>();
			for (JSONObject f : store.where("circlefavorites", f -> u.getString("uid").equals(f.getString("uid")))) {
				JSONObject p = store.find("posts", "id", f.getString("article_id"));
				if (p == null) {
					continue;
				}
				JSONObject a = article(p);
				JSONObject v = Api.pick(a, "id", "group_name", "groupurl", "reply_num", "synopsis", "title", "uid", "url", "userimg", "username");
				v.put("time", f.getString("date"));
				rows.add(v);
			}
			int page = r.i("page", 1);
			JSONObject o = new JSONObject(true);
			o.put("articles", Api.page(rows, page, 1, 10));
			o.put("page", Api.pageInfo(rows.size(), page, 1, 10));
			return o;
		});
		api.on("article/house.html", r -> {
			JSONObject u = api.user(r);
			int n = 0;
			for (String id : r.p("id", "").split(",")) {
				for (JSONObject f : store.where("circlefavorites", f -> u.getString("uid").equals(f.getString("uid")) && id.trim().equals(f.getString("article_id")))) {
					store.remove("circlefavorites", f);
					n++;
				}
			}
			if (n == 0) {
				throw new Fail("err", "删除失败");
			}
			return "删除成功";
		});
		// Picture upload (multipart field "thefile"): {fileurl}; the bytes are kept and served there.
		api.on("uploader/index.html", r -> {
			api.user(r);
			byte[] file = r.files.get("thefile");
			if (file == null || file.length == 0) {
				throw new Fail("err", "请选择要上传的图片");
			}
			JSONObject img = new JSONObject(true);
			img.put("uploadedAt", Api.now());
			img.put("bytes", file);
			store.add("uploads", img);
			JSONObject o = new JSONObject(true);
			o.put("fileurl", "http://quanzi.sportsapp.example/uploads/" + img.getString("id") + ".jpg");
			return o;
		});
		api.on("uploads/*", r -> Comments.uploaded(store, r));
	}
}
