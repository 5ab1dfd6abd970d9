// Part of the server stand-in: friends (list, requests, search, add, verify, remove, phone book,
// club friends), messages (list, show, delete), feedback, QR card, wallet, and the passport-side
// payment orders and their status.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Social {
	private final Api api;
	private final Store store;

	Social(Api api) {
		this.api = api;
		this.store = api.store;
	}

	/** FriendEntity seen from me: the other person, the link id and its state. */
	private JSONObject friendView(JSONObject link, String me) {
		String other = me.equals(link.getString("uid")) ? link.getString("friend_id") : link.getString("uid");
		JSONObject u = store.find("users", "uid", other);
		JSONObject v = new JSONObject(true);
		v.put("fid", link.getString("id"));
		v.put("friend_id", other);
		v.put("username", u == null ? "" : u.getString("username"));
		v.put("avatar", u == null ? "" : u.getString("avatar"));
		v.put("sex", u == null ? "" : u.getString("sex"));
		// The app's rows read status "1" as waiting for me to accept and "2" as added.
		String state = link.getString("state");
		v.put("status", "-1".equals(state) ? "1" : "1".equals(state) ? "2" : "0");
		v.put("msg", link.getString("add_msg"));
		return v;
	}

	private List<JSONObject> links(String me, String state) {
		return store.where("friends", f -> (me.equals(f.getString("uid")) || me.equals(f.getString("friend_id")))
				&& (state == null || state.equals(f.getString("state"))));
	}

	private JSONObject link(String a, String b) {
		for (JSONObject f : store.where("friends", f -> (a.equals(f.getString("uid")) && b.equals(f.getString("friend_id")))
				|| (b.equals(f.getString("uid")) && a.equals(f.getString("friend_id"))))) {
			return f;
		}
		return null;
	}

	private Object request(JSONObject u, JSONObject to, String msg) {
		if (to == null) {
			throw new Fail("4004", "用户不存在");
		}
		if (to.getString("uid").equals(u.getString("uid"))) {
			throw new Fail("err", "不能添加自己为好友");
		}
		JSONObject l = link(u.getString("uid"), to.getString("uid"));
		if (l != null && "1".equals(l.getString("state"))) {
			throw new Fail("err", "你们已经是好友了");
		}
		if (l == null) {
			l = new JSONObject(true);
			l.put("uid", u.getString("uid"));
			l.put("friend_id", to.getString("uid"));
			store.add("friends", l);
		}
		l.put("state", "-1");
		l.put("add_msg", msg == null ? "" : msg);
		l.put("date", Api.now());
		return "好友请求已发送";
	}

	void register() {
		// Friends (state 1) or requests to me (state -1 / 0 = waiting): RetFriendsEnity {apply_count, list, page}.
		api.on("sso/friend/index", r -> {
			JSONObject u = api.user(r);
			String me = u.getString("uid");
			String state = r.p("state", "1");
			List<Object> rows = new ArrayList<>();
			// The app asks state=2 for its friends and state=0 for the requests it was sent.
			if ("1".equals(state) || "2".equals(state)) {
				for (JSONObject l : links(me, "1")) {
					rows.add(friendView(l, me));
				}
			} else {
				for (JSONObject l : store.where("friends", f -> me.equals(f.getString("friend_id")) && !"1".equals(f.getString("state")))) {
					rows.add(friendView(l, me));
				}
			}
			JSONObject o = Comments.paged(rows, r.i("page", 1));
			o.put("apply_count", store.where("friends", f -> me.equals(f.getString("friend_id")) && "-1".equals(f.getString("state"))).size());
			return o;
		});
		api.on("sso/friend/search", r -> {
			JSONObject u = api.user(r);
			String me = u.getString("uid");
			String name = r.p("name", "");
			JSONArray out = new JSONArray();
			for (JSONObject l : links(me, "1")) {
				JSONObject v = friendView(l, me);
				if (v.getString("username").contains(name)) {
					out.add(v);
				}
			}
			return out;
		});
		api.on("sso/friend/verify", r -> {
			JSONObject u = api.user(r);
			JSONObject l = link(u.getString("uid"), r.p("friend_id", ""));
			if (l == null || !u.getString("uid").equals(l.getString("friend_id"))) {
				throw new Fail("4004", "好友请求不存在");
			}
			// The app sends "2" to accept and "0" to refuse; stored as 1 (accepted) / 2 (refused).
			String state = r.p("state", "");
			if ("2".equals(state)) {
				state = "1";
			} else if ("0".equals(state)) {
				state = "2";
			} else {
				throw new Fail("err", "参数错误");
			}
			l.put("state", state);
			return "1".equals(state) ? "已同意" : "已拒绝";
		});
		api.on("sso/friend/add", r -> request(api.user(r), store.find("users", "uid", r.p("friend_id")), r.p("add_msg")));
		api.on("sso/friend/remove", r -> {
			JSONObject u = api.user(r);
			int n = 0;
			for (String id : r.p("removeids", "").split(",")) {
				// The app sends the rows' fid (the friendship's id, see friendView).
				final String fid = id.trim();
				final String me = u.getString("uid");
				List<JSONObject> mine = store.where("friends", f -> fid.equals(f.getString("id"))
						&& (me.equals(f.getString("uid")) || me.equals(f.getString("friend_id"))));
				JSONObject l = mine.isEmpty() ? link(me, fid) : mine.get(0);
				if (l != null) {
					store.remove("friends", l);
					n++;
				}
			}
			if (n == 0) {
				throw new Fail("err", "删除失败");
			}
			return "删除成功";
		});
		api.on("sso/friend/friends", r -> {
			JSONObject u = api.user(r);
			// The app sends friend=<uid> and reads the reply as is: "1" when already friends.
			JSONObject l = link(u.getString("uid"), r.p("friend", r.p("id", r.p("friend_id", ""))));
			return l != null && "1".equals(l.getString("state")) ? "1" : "0";
		});
		// Phone book: the uploaded numbers are kept; the index lists those that belong to users.
		api.on("sso/friend/uploadphonebook", r -> {
			JSONObject u = api.user(r);
			u.put("phonebook", r.p("data", "[]"));
			return "上传成功";
		});
		api.on("sso/friend/indexphonebook", r -> phoneBook(api.user(r), ""));
		api.on("sso/friend/searchphonebook", r -> phoneBook(api.user(r), r.p("query_key", "")));
		api.on("sso/friend/addphonebook", r -> request(api.user(r), store.find("users", "mobile", r.p("phone")), r.p("add_msg")));
		// My clubs for finding friends, and a club's members seen as friends.
		api.on("sso/friend/indexsportclub", r -> {
			JSONObject u = api.user(r);
			JSONArray out = new JSONArray();
			for (JSONObject m : store.where("clubmembers", m -> u.getString("uid").equals(m.getString("uid")))) {
				JSONObject c = store.find("clubs", "cid", m.getString("cid"));
				if (c != null) {
					JSONObject v = new JSONObject(true);
					v.put("cid", c.getString("cid"));
					v.put("clubname", c.getString("clubname"));
					v.put("logo", c.getString("indeximage"));
					v.put("indeximage", c.getString("indeximage"));
					v.put("members", String.valueOf(store.where("clubmembers", x -> c.getString("cid").equals(x.getString("cid"))).size()));
					out.add(v);
				}
			}
			return out;
		});
		api.on("sso/friend/indexsportclubmember", r -> clubFriends(r, ""));
		api.on("sso/friend/searchsportclubmember", r -> clubFriends(r, r.p("nickname", "")));

		// Messages: RetMyMsg {list, page}; show marks read; delete.
		api.on("sso/message/index", r -> {
			JSONObject u = api.user(r);
			List<Object> rows = new ArrayList<>();
			for (JSONObject m : store.where("messages", m -> u.getString("uid").equals(m.getString("uid")))) {
				rows.add(Api.pick(m, "msgid", "type", "type_desc", "message", "createtime", "status", "url", "appurl"));
			}
			return Comments.paged(rows, r.i("page", 1));
		});
		api.on("sso/message/show", r -> {
			JSONObject u = api.user(r);
			JSONObject m = store.find("messages", "msgid", r.p("msgid"));
			if (m == null || !u.getString("uid").equals(m.getString("uid"))) {
				throw new Fail("4004", "消息不存在");
			}
			m.put("isread", "1");
			m.put("status", "1");
			return Api.pick(m, "msgid", "type", "type_desc", "message", "createtime", "status", "url", "appurl");
		});
		api.on("sso/message/delete", r -> {
			JSONObject u = api.user(r);
			int n = 0;
			for (String id : r.p("msgids", "").split(",")) {
				JSONObject m = store.find("messages", "msgid", id.trim());
				if (m != null && u.getString("uid").equals(m.getString("uid"))) {
					store.remove("messages", m);
					n++;
				}
			}
			if (n == 0) {
				throw new Fail("err", "删除失败");
			}
			return "删除成功";
		});

		api.on("sso/feedback/feedback", r -> {
			JSONObject u = api.user(r);
			String content = r.p("content", "").trim();
			if (content.isEmpty()) {
				throw new Fail("err", "请输入反馈内容");
			}
			JSONObject f = new JSONObject(true);
			f.put("uid", u.getString("uid"));
			for (String k : new String[]{"content", "contact", "brand", "mobileos", "type"}) {
				f.put(k, r.p(k, ""));
			}
			f.put("date", Api.now());
			store.add("feedback", f);
			return "感谢您的反馈";
		});
		api.on("sso/qrcode/get", r -> {
			JSONObject who = store.find("users", "uid", r.p("uid"));
			if (who == null) {
				throw new Fail("4004", "用户不存在");
			}
			JSONObject o = new JSONObject(true);
			o.put("title", who.getString("username"));
			o.put("sub_title", "扫一扫，加我为好友");
			o.put("description", who.getString("city"));
			// The app appends a random UUID to this address (a cache breaker), so it ends in "?v=".
			o.put("qrcode", "http://passport.sportclub.example/qrcode/" + who.getString("uid") + "_" + r.p("size", "300") + ".png?v=");
			o.put("shareurl", "http://passport.sportclub.example/u/" + who.getString("uid"));
			return o;
		});

		// Passport-side payment: an order for a top-up, an outside payment hand-off, and its status.
		api.on("sso/tyspay/createorder", r -> {
			JSONObject u = api.user(r);
			JSONObject p = store.newPayOrder(u.getString("uid"), r.p("subject", ""), r.p("body", ""), r.p("totalfee", "0"));
			JSONObject v = Api.pick(p, "order_sn", "payid", "subject", "body", "totalfee");
			v.put("payTitle", p.getString("subject"));
			v.put("prompt", "");
			v.put("cmb_url", "");
			return v;
		});
		api.on("sso/tyspay/payfee", r -> {
			JSONObject u = api.user(r);
			// The app sends the pay order's payid (PayOrderEntity.payid) as the trade number.
			JSONObject p = store.find("payorders", "payid", r.p("WIDout_trade_no"));
			if (p == null) {
				p = store.find("payorders", "order_sn", r.p("WIDout_trade_no"));
			}
			if (p == null) {
				JSONObject o = store.find("orders", "id", r.p("WIDout_trade_no"));
				if (o == null) {
					o = store.find("orders", "sn", r.p("WIDout_trade_no"));
				}
				if (o != null) {
					p = new JSONObject(true);
					p.put("uid", o.getString("uid"));
					p.put("order_sn", o.getString("sn"));
					p.put("totalfee", o.getString("amount"));
					p.put("subject", "商城订单" + o.getString("sn"));
				}
			}
			if (p == null || !u.getString("uid").equals(p.getString("uid"))) {
				throw new Fail("4004", "订单不存在");
			}
			// What a payment provider needs to start; the order stays unpaid until a test marks it paid.
			JSONObject o = new JSONObject(true);
			o.put("payway", r.p("payway", ""));
			o.put("out_trade_no", p.getString("order_sn"));
			o.put("total_fee", p.getString("totalfee"));
			o.put("subject", p.getString("subject"));
			return o;
		});
		api.on("sso/tyspay/paystatus", r -> {
			JSONObject u = api.user(r);
			JSONObject p = store.find("payorders", "payid", r.p("payid"));
			if (p == null) {
				p = store.find("payorders", "order_sn", r.p("payid"));
			}
			if (p == null || !u.getString("uid").equals(p.getString("uid"))) {
				throw new Fail("4004", "订单不存在");
			}
			if (!"1".equals(p.getString("paid"))) {
				throw new Fail("err", "支付未完成");
			}
			return "支付成功";
		});
	}

	private Object phoneBook(JSONObject u, String key) {
		JSONArray book = JSONArray.parseArray(u.getString("phonebook") == null ? "[]" : u.getString("phonebook"));
		JSONArray out = new JSONArray();
		for (Object o : book) {
			String phone = o instanceof JSONObject ? ((JSONObject) o).getString("phone") : String.valueOf(o);
			String name = o instanceof JSONObject ? ((JSONObject) o).getString("name") : "";
			if (phone == null || (!key.isEmpty() && !phone.contains(key) && (name == null || !name.contains(key)))) {
				continue;
			}
			JSONObject who = store.find("users", "mobile", phone);
			JSONObject v = new JSONObject(true);
			v.put("phone", phone);
			v.put("name", name);
			v.put("uid", who == null ? "" : who.getString("uid"));
			v.put("username", who == null ? "" : who.getString("username"));
			v.put("avatar", who == null ? "" : who.getString("avatar"));
			JSONObject l = who == null ? null : link(u.getString("uid"), who.getString("uid"));
			v.put("status", who == null ? "3" : l == null ? "0" : l.getString("state"));
			out.add(v);
		}
		return out;
	}

	private Object clubFriends(Req r, String key) {
		JSONObject u = api.user(r);
		String cid = r.p("cid", "");
		List<Object> rows = new ArrayList<>();
		for (JSONObject m : store.where("clubmembers", m -> cid.equals(m.getString("cid")) && !u.getString("uid").equals(m.getString("uid")))) {
			JSONObject who = store.find("users", "uid", m.getString("uid"));
			if (who == null || !m.getString("nickname").contains(key)) {
				continue;
			}
			JSONObject l = link(u.getString("uid"), who.getString("uid"));
			JSONObject v = new JSONObject(true);
			v.put("uid", who.getString("uid"));
			v.put("nickname", m.getString("nickname"));
			v.put("avatar", who.getString("avatar"));
			v.put("clubsex", who.getString("sex"));
			// The app's codes: 4 add, 3 added, 2 accept (they asked me), 1 waiting for them.
			int status = 4;
			if (l != null && "1".equals(l.getString("state"))) {
				status = 3;
			} else if (l != null && "-1".equals(l.getString("state"))) {
				status = u.getString("uid").equals(l.getString("friend_id")) ? 2 : 1;
			}
			v.put("status", status);
			rows.add(v);
		}
		JSONObject o = new JSONObject(true);
		int page = r.i("page", 1);
		o.put("list", Api.page(rows, page, 1, 20));
		o.put("page", Api.pageInfo(rows.size(), page, 1, 20));
		return o;
	}
}
