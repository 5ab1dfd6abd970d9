// Part of the server stand-in: comments (guestbook list, replies, post, support), favourites, the
// user's comment / reply / favourite / history lists, another user's page, and image upload.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Comments {
	static final int SIZE = 10;
	private final Api api;
	private final Store store;

	Comments(Api api) {
		this.api = api;
		this.store = api.store;
	}

	static int count(Store store, String infoid, String table) {
		return store.where("comments", c -> String.valueOf(infoid).equals(c.getString("infoid"))
				&& String.valueOf(table).equals(c.getString("table"))).size();
	}

	/** The user's favourite id for the item, or 0. */
	static int favoriteId(Store store, JSONObject u, String infoid, String table) {
		if (u == null) {
			return 0;
		}
		String uid = u.getString("uid");
		List<JSONObject> l = store.where("favorites", f -> uid.equals(f.getString("uid"))
				&& String.valueOf(infoid).equals(f.getString("infoid")) && String.valueOf(table).equals(f.getString("table")));
		return l.isEmpty() ? 0 : l.get(0).getIntValue("id");
	}

	/** An item that can be commented or collected: a news row, a video, an event or a circle post. */
	JSONObject item(String infoid, String table) {
		for (String c : new String[]{"news", "videos", "events", "posts"}) {
			JSONObject o = store.find(c, "id", infoid);
			if (o != null && (table == null || table.equals(o.getString("table")) || "posts".equals(c))) {
				return o;
			}
		}
		return null;
	}

	JSONObject position(JSONObject c, JSONObject me) {
		JSONArray up = c.getJSONArray("up");
		if (up == null) {
			up = new JSONArray();
			c.put("up", up);
		}
		StringBuilder names = new StringBuilder();
		for (Object uid : up) {
			JSONObject u = store.find("users", "uid", uid);
			if (u != null && names.length() < 40) {
				names.append(u.getString("username")).append("、");
			}
		}
		JSONObject p = new JSONObject(true);
		p.put("count", String.valueOf(up.size()));
		p.put("list", names.toString());
		JSONArray down = c.getJSONArray("down");
		String state = "0";
		if (me != null && up.contains(me.getString("uid"))) {
			state = "2";
		} else if (me != null && down != null && down.contains(me.getString("uid"))) {
			state = "3";
		}
		p.put("state", state);
		return p;
	}

	/** CommentEntity as the comment list reads it. */
	JSONObject entity(JSONObject c, JSONObject me, boolean withChildren) {
		JSONObject u = store.find("users", "uid", c.getString("uid"));
		JSONObject v = Api.pick(c, "id", "infoid", "message", "date");
		v.put("uid", c.getString("uid"));
		v.put("contactname", u == null ? "" : u.getString("username"));
		v.put("user_image", u == null ? "" : u.getString("avatar"));
		v.put("province", u == null ? "" : u.getString("province"));
		v.put("city", u == null ? "" : u.getString("city"));
		// Images come in as "url|url"; the list shows them as PhotoPicture rows.
		List<Object> pics = new ArrayList<>();
		for (String url : (c.getString("images") == null ? "" : c.getString("images")).split("\\|")) {
			if (!url.trim().isEmpty()) {
				JSONObject pic = new JSONObject(true);
				pic.put("url", url.trim());
				pic.put("mall", url.trim());
				pic.put("w_mall", "300");
				pic.put("h_mall", "300");
				pics.add(pic);
			}
		}
		v.put("image", pics);
		v.put("type", 0);
		v.put("show", 0);
		v.put("position", position(c, me));
		String id = c.getString("id");
		List<JSONObject> kids = store.where("comments", k -> id.equals(k.getString("parentid")));
		v.put("replycount", String.valueOf(kids.size()));
		v.put("commenturl", "/AppData/Guestbook/Replies/?id=" + id);
		if (withChildren) {
			List<Object> ch = new ArrayList<>();
			for (int i = 0; i < kids.size() && i < 2; i++) {
				ch.add(entity(kids.get(i), me, false));
			}
			v.put("childComment", ch);
		}
		return v;
	}

	void register() {
		api.on("appdata/guestbook/list", r -> {
			String infoid = r.p("infoid", "");
			String table = r.p("table", "");
			JSONObject me = api.userOrNull(r);
			List<JSONObject> top = store.where("comments", c -> infoid.equals(c.getString("infoid"))
					&& table.equals(c.getString("table")) && "0".equals(c.getString("parentid")));
			top.sort(Comparator.comparing((JSONObject c) -> c.getString("date")).reversed());
			int page = r.i("page", 1);
			JSONObject list = new JSONObject(true);
			List<Object> hot = new ArrayList<>();
			if (page == 1) {
				List<JSONObject> byUp = new ArrayList<>(top);
				byUp.removeIf(c -> c.getJSONArray("up") == null || c.getJSONArray("up").isEmpty());
				byUp.sort(Comparator.comparing((JSONObject c) -> c.getJSONArray("up").size()).reversed());
				for (int i = 0; i < byUp.size() && i < 3; i++) {
					hot.add(entity(byUp.get(i), me, true));
				}
			}
			list.put("hot", hot);
			List<Object> def = new ArrayList<>();
			for (Object c : Api.page(top, page, 1, SIZE)) {
				def.add(entity((JSONObject) c, me, true));
			}
			list.put("default", def);
			list.put("isFavorites", favoriteId(store, me, infoid, table));
			JSONObject o = new JSONObject(true);
			o.put("list", list);
			o.put("count", String.valueOf(count(store, infoid, table)));
			o.put("ad", new JSONArray());
			JSONObject it = item(infoid, table);
			JSONObject share = new JSONObject(true);
			if (it != null) {
				share.put("title", it.getString("title"));
				share.put("content", it.getString("description"));
				share.put("image", it.getString("image"));
				share.put("url", it.getString("url"));
			}
			o.put("share", share);
			JSONObject p = Api.pageInfo(top.size(), page, 1, SIZE);
			if (!"#".equals(p.getString("next"))) {
				p.put("next", "v3.0/AppData/Guestbook/List/?appPlatform=ANDROID&ajax=1&app=1&table=" + table
						+ "&infoid=" + infoid + "&page=" + (page + 1));
			}
			o.put("page", p);
			return o;
		});
		api.on("appdata/guestbook/replies", r -> {
			String id = r.p("id", "");
			JSONObject me = api.userOrNull(r);
			JSONArray out = new JSONArray();
			for (JSONObject k : store.where("comments", k -> id.equals(k.getString("parentid")))) {
				out.add(entity(k, me, false));
			}
			return out;
		});
		api.on("appdata/guestbook/release", r -> {
			JSONObject u = api.user(r);
			String msg = r.p("message", "").trim();
			if (msg.isEmpty()) {
				throw new Fail("err", "请输入评论内容");
			}
			String parent = r.p("parentid", "0");
			if (parent.isEmpty()) {
				parent = "0";
			}
			JSONObject c = new JSONObject(true);
			c.put("infoid", r.p("infoid", ""));
			c.put("table", r.p("table", ""));
			c.put("uid", u.getString("uid"));
			c.put("message", msg);
			c.put("images", r.p("images", ""));
			c.put("parentid", parent);
			JSONObject pc = "0".equals(parent) ? null : store.find("comments", "id", parent);
			c.put("parentuid", pc == null ? "" : pc.getString("uid"));
			c.put("isread", "0");
			c.put("date", Api.now());
			c.put("up", new JSONArray());
			store.add("comments", c);
			return entity(c, u, true);
		});
		api.on("appdata/guestbook/position", r -> {
			JSONObject u = api.user(r);
			JSONObject c = store.find("comments", "id", r.p("parentid"));
			if (c == null) {
				throw new Fail("4004", "评论不存在");
			}
			// function good toggles the user's support, oppose the user's opposition ("down");
			// taking one side drops the other.
			String side = "oppose".equals(r.p("function")) ? "down" : "up";
			String other = "down".equals(side) ? "up" : "down";
			JSONArray mine = c.getJSONArray(side);
			if (mine == null) {
				mine = new JSONArray();
				c.put(side, mine);
			}
			if (mine.contains(u.getString("uid"))) {
				mine.remove(u.getString("uid"));
			} else {
				mine.add(u.getString("uid"));
				if (c.getJSONArray(other) != null) {
					c.getJSONArray(other).remove(u.getString("uid"));
				}
			}
			return position(c, u);
		});
		api.on("appdata/guestbook/favorites", r -> {
			JSONObject u = api.user(r);
			String infoid = r.p("infoid", "");
			String table = r.p("table", "");
			if ("remove".equals(r.p("function"))) {
				JSONObject f = store.find("favorites", "id", r.p("favoritesid"));
				if (f == null) {
					int id = favoriteId(store, u, infoid, table);
					f = store.find("favorites", "id", String.valueOf(id));
				}
				if (f == null || !u.getString("uid").equals(f.getString("uid"))) {
					throw new Fail("err", "取消收藏失败");
				}
				store.remove("favorites", f);
				return "取消收藏成功";
			}
			int have = favoriteId(store, u, infoid, table);
			if (have == 0) {
				JSONObject f = new JSONObject(true);
				f.put("uid", u.getString("uid"));
				f.put("infoid", infoid);
				f.put("table", table);
				JSONObject it = item(infoid, table);
				f.put("module", it != null && "video".equals(it.getString("table")) ? "video" : "article");
				f.put("date", Api.now());
				store.add("favorites", f);
				have = f.getIntValue("id");
			}
			JSONObject o = new JSONObject(true);
			o.put("favoritesID", String.valueOf(have));
			return o;
		});

		// Me: favourites, my comments, replies to me, history.
		api.on("appdata/my/favoriteslist", r -> {
			JSONObject u = api.user(r);
			String module = r.p("module", "article");
			List<Object> rows = new ArrayList<>();
			for (JSONObject f : store.where("favorites", f -> u.getString("uid").equals(f.getString("uid")) && module.equals(f.getString("module")))) {
				JSONObject it = item(f.getString("infoid"), f.getString("table"));
				if (it != null) {
					JSONObject n = new Home(api).news(it);
					n.put("favoritesid", f.getString("id"));
					n.put("module", module);
					rows.add(n);
				}
			}
			return paged(rows, r.i("page", 1));
		});
		api.on("appdata/my/dropfavorites", r -> {
			JSONObject u = api.user(r);
			int n = 0;
			for (String id : r.p("id", "").split("[,|]")) {
				JSONObject f = store.find("favorites", "id", id.trim());
				if (f != null && u.getString("uid").equals(f.getString("uid"))) {
					store.remove("favorites", f);
					n++;
				}
			}
			if (n == 0) {
				throw new Fail("err", "删除失败");
			}
			return "删除成功";
		});
		api.on("appdata/my/getuserallcomment", r -> {
			JSONObject u = api.user(r);
			List<JSONObject> mine = store.where("comments", c -> u.getString("uid").equals(c.getString("uid")));
			mine.sort(Comparator.comparing((JSONObject c) -> c.getString("date")).reversed());
			List<Object> rows = new ArrayList<>();
			int ups = 0;
			int downs = 0;
			for (JSONObject c : mine) {
				JSONObject it = item(c.getString("infoid"), c.getString("table"));
				JSONObject v = new JSONObject(true);
				v.put("infoid", c.getString("infoid"));
				v.put("table", c.getString("table"));
				v.put("title", it == null ? "" : it.getString("title"));
				v.put("url", it == null ? "" : it.getString("url"));
				v.put("module", c.getString("table"));
				v.put("color", "");
				v.put("messgae", c.getString("message"));
				v.put("commentCount", String.valueOf(count(store, c.getString("infoid"), c.getString("table"))));
				int n = c.getJSONArray("up") == null ? 0 : c.getJSONArray("up").size();
				int against = c.getJSONArray("down") == null ? 0 : c.getJSONArray("down").size();
				ups += n;
				downs += against;
				JSONObject pos = new JSONObject(true);
				pos.put("good", String.valueOf(n));
				pos.put("oppose", String.valueOf(against));
				v.put("position", pos);
				v.put("show", 0);
				rows.add(v);
			}
			JSONObject o = paged(rows, r.i("page", 1));
			JSONObject pc = new JSONObject(true);
			pc.put("good", String.valueOf(ups));
			pc.put("oppose", String.valueOf(downs));
			o.put("positionCount", pc);
			return o;
		});
		api.on("appdata/my/getuserreplycomment", r -> {
			JSONObject u = api.user(r);
			List<JSONObject> replies = store.where("comments", c -> u.getString("uid").equals(c.getString("parentuid")));
			replies.sort(Comparator.comparing((JSONObject c) -> c.getString("date")).reversed());
			List<Object> rows = new ArrayList<>();
			for (JSONObject c : replies) {
				c.put("isread", "1");
				JSONObject parent = store.find("comments", "id", c.getString("parentid"));
				JSONObject who = store.find("users", "uid", c.getString("uid"));
				JSONObject it = item(c.getString("infoid"), c.getString("table"));
				JSONObject v = new JSONObject(true);
				v.put("child_id", c.getString("id"));
				v.put("child_user", who == null ? "" : who.getString("username"));
				v.put("child_date", c.getString("date"));
				v.put("child_user_image", who == null ? "" : who.getString("avatar"));
				v.put("child_message", c.getString("message"));
				v.put("parent_title", it == null ? "" : it.getString("title"));
				v.put("parent_comment", parent == null ? "" : parent.getString("message"));
				v.put("show", 0);
				JSONObject pu = new JSONObject(true);
				pu.put("infoid", c.getString("infoid"));
				pu.put("table", c.getString("table"));
				v.put("parent_url", pu);
				v.put("color", "");
				v.put("module", c.getString("table"));
				v.put("parent_uid", u.getString("uid"));
				rows.add(v);
			}
			return paged(rows, r.i("page", 1));
		});
		api.on("appdata/playlog/showarticle", r -> history(r, "article"));
		api.on("appdata/playlog/showvideo", r -> history(r, "video"));
		api.on("appdata/playlog/delete", r -> {
			JSONObject u = api.user(r);
			// The ids come as "&ids[]=5&ids[]=6"; a bare "0" (or id=0) clears all.
			final List<String> ids = new ArrayList<>(r.all("ids[]"));
			boolean all = r.query.containsKey("0") || "0".equals(r.p("id"));
			for (JSONObject l : store.where("playlog", l -> u.getString("uid").equals(l.getString("uid"))
					&& (all || ids.contains(l.getString("id"))))) {
				store.remove("playlog", l);
			}
			return "删除成功";
		});

		// Another user's page: UserInfoData {userInfo, commentList, page}.
		api.on("appdata/user/getuserinfo", r -> {
			JSONObject who = store.find("users", "uid", r.p("select_uid"));
			if (who == null) {
				throw new Fail("4004", "用户不存在");
			}
			JSONObject me = api.userOrNull(r);
			JSONObject info = new JSONObject(true);
			info.put("username", who.getString("username"));
			info.put("user_image", who.getString("avatar"));
			// The page compares gender with "man" and shows "加入爱羽客N天" from regdate.
			info.put("gender", "1".equals(who.getString("sex")) ? "man" : "woman");
			info.put("regdate", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(
					java.time.LocalDate.parse(who.getString("regdate")), java.time.LocalDate.now())));
			List<JSONObject> theirs = store.where("comments", c -> who.getString("uid").equals(c.getString("uid")));
			theirs.sort(Comparator.comparing((JSONObject c) -> c.getString("date")).reversed());
			int good = 0;
			List<Object> rows = new ArrayList<>();
			for (JSONObject c : theirs) {
				JSONArray up = c.getJSONArray("up");
				good += up == null ? 0 : up.size();
				JSONObject it = item(c.getString("infoid"), c.getString("table"));
				JSONObject v = Api.pick(c, "id", "infoid", "table", "message", "date");
				v.put("title", it == null ? "" : it.getString("title"));
				v.put("url", it == null ? "" : it.getString("url"));
				v.put("up", String.valueOf(up == null ? 0 : up.size()));
				v.put("positionStatus", me != null && up != null && up.contains(me.getString("uid")) ? "2" : "0");
				v.put("commentscount", String.valueOf(count(store, c.getString("infoid"), c.getString("table"))));
				v.put("username", who.getString("username"));
				v.put("user_image", who.getString("avatar"));
				v.put("province", who.getString("province"));
				v.put("city", who.getString("city"));
				// UserDynamicAdapter shows the reply layout for "yes" only.
				v.put("isChildComment", "0".equals(c.getString("parentid")) ? "no" : "yes");
				JSONObject pc = store.find("comments", "id", c.getString("parentid"));
				if (pc != null) {
					JSONObject pu = store.find("users", "uid", pc.getString("uid"));
					JSONObject p = Api.pick(pc, "id", "infoid", "table", "message", "date", "uid");
					p.put("username", pu == null ? "" : pu.getString("username"));
					p.put("user_image", pu == null ? "" : pu.getString("avatar"));
					p.put("positionStatus", position(pc, me).getString("state"));
					v.put("parentComment", p);
				}
				v.put("showAll", 0);
				rows.add(v);
			}
			info.put("goodnumber", String.valueOf(good));
			int page = r.i("page", 1);
			JSONObject o = new JSONObject(true);
			o.put("userInfo", info);
			o.put("commentList", Api.page(rows, page, 1, SIZE));
			o.put("page", Api.pageInfo(rows.size(), page, 1, SIZE));
			return o;
		});

		// Image upload (multipart field "thefile"): List<ImageEntity{original:{fileurl}}>; the bytes
		// are kept and served at that URL.
		api.on("uploader", r -> {
			byte[] file = r.files.get("thefile");
			if (file == null || file.length == 0) {
				throw new Fail("err", "请选择要上传的图片");
			}
			JSONObject img = new JSONObject(true);
			img.put("uploadedAt", Api.now());
			img.put("bytes", file);
			store.add("uploads", img);
			img.put("fileurl", "http://upload.example/files/" + img.getString("id") + ".jpg");
			JSONObject e = new JSONObject(true);
			e.put("original", Api.pick(img, "fileurl"));
			JSONArray out = new JSONArray();
			out.add(e);
			return out;
		});
		api.on("files/*", r -> uploaded(store, r));
	}

	/** An uploaded file (uploads row named by the path's last segment, id.jpg) with the bytes it came with. */
	static Api.Raw uploaded(Store store, Req r) throws java.io.IOException {
		JSONObject img = store.find("uploads", "id", r.last().replaceFirst("\\.jpg$", ""));
		if (img == null || img.get("bytes") == null) {
			return new Api.Raw(404, "text/plain; charset=utf-8", "no such file".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		byte[] bytes = (byte[]) img.get("bytes");
		String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(bytes));
		return new Api.Raw(200, type == null ? "application/octet-stream" : type, bytes);
	}

	private Object history(Req r, String module) {
		JSONObject u = api.user(r);
		List<Object> rows = new ArrayList<>();
		for (JSONObject l : store.where("playlog", l -> u.getString("uid").equals(l.getString("uid")) && module.equals(l.getString("module")))) {
			JSONObject it = item(l.getString("infoid"), null);
			if (it == null) {
				continue;
			}
			JSONObject v = Api.pick(it, "id", "title", "image", "url", "description", "date", "special");
			v.put("log_id", l.getString("id"));
			v.put("module", module);
			v.put("commentscount", String.valueOf(count(store, it.getString("id"), it.getString("table"))));
			v.put("typeid", it.getString("type"));
			rows.add(v);
		}
		return paged(rows, r.i("page", 1));
	}

	static JSONObject paged(List<Object> rows, int page) {
		JSONObject o = new JSONObject(true);
		o.put("list", Api.page(rows, page, 1, SIZE));
		o.put("page", Api.pageInfo(rows.size(), page, 1, SIZE));
		return o;
	}
}
