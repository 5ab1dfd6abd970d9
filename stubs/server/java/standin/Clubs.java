// Part of the server stand-in: the club / play-ball back end (time slots, event feed, event
// detail, sign-up with balance check, cancel, applicants, join / leave a club, members, my clubs,
// club search, share, club recharge, the user's events).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class Clubs {
	static final int SIZE = 10;
	private final Api api;
	private final Store store;

	Clubs(Api api) {
		this.api = api;
		this.store = api.store;
	}

	private boolean member(String cid, String uid) {
		return !store.where("clubmembers", m -> cid.equals(m.getString("cid")) && uid.equals(m.getString("uid"))).isEmpty();
	}

	private List<JSONObject> signups(String aid) {
		return store.where("signups", s -> aid.equals(s.getString("aid")));
	}

	private int headcount(String aid) {
		int n = 0;
		for (JSONObject s : signups(aid)) {
			if (!"1".equals(s.getString("waitlist"))) {
				n += 1 + s.getIntValue("waigua_man") + s.getIntValue("waigua_woman");
			}
		}
		return n;
	}

	private JSONObject activity(Req r, String key) {
		JSONObject a = store.find("activities", "id", r.p(key));
		if (a == null) {
			throw new Fail("4004", "活动不存在");
		}
		return a;
	}

	/** The price per person for this user: the member group or the visitor group. */
	private BigDecimal price(JSONObject a, JSONObject u, String sex) {
		JSONArray cost = a.getJSONArray("cost");
		JSONObject group = cost.getJSONObject(u != null && member(a.getString("cid"), u.getString("uid")) ? 0 : cost.size() - 1);
		return new BigDecimal("2".equals(sex) ? group.getString("woman_price") : group.getString("man_price"));
	}

	private BigDecimal total(JSONObject a, JSONObject u, int man, int woman) {
		JSONArray cost = a.getJSONArray("cost");
		JSONObject visitor = cost.getJSONObject(cost.size() - 1);
		return price(a, u, u == null ? "1" : u.getString("sex"))
				.add(new BigDecimal(visitor.getString("man_price")).multiply(new BigDecimal(man)))
				.add(new BigDecimal(visitor.getString("woman_price")).multiply(new BigDecimal(woman)));
	}

	/** ClubEventListEntity row (feed, club search, my clubs). */
	private JSONObject row(JSONObject a) {
		JSONObject club = store.find("clubs", "cid", a.getString("cid"));
		JSONObject v = new JSONObject(true);
		v.put("activity_id", a.getString("id"));
		v.put("cid", a.getString("cid"));
		v.put("clubname", club == null ? "" : club.getString("clubname"));
		v.put("logo", club == null ? "" : club.getString("indeximage"));
		v.put("title", a.getString("title"));
		v.put("arenaname", a.getJSONObject("arena").getString("title"));
		v.put("arenaid", a.getJSONObject("arena").getString("id"));
		v.put("desc", a.getString("description"));
		v.put("max_members", a.getString("max_members"));
		v.put("curmembers", String.valueOf(headcount(a.getString("id"))));
		v.put("distance", a.getJSONObject("arena").getString("distance"));
		v.put("url", "http://app.sportclub.example/index.php?rm=AppData&rc=Activity&ra=moreDetail&aid=" + a.getString("id"));
		List<Object> avatars = new ArrayList<>();
		for (JSONObject s : signups(a.getString("id"))) {
			JSONObject u = store.find("users", "uid", s.getString("uid"));
			JSONObject m = new JSONObject(true);
			m.put("avatar", u == null ? "" : u.getString("avatar"));
			avatars.add(m);
		}
		v.put("memberInfo", avatars);
		v.put("show_day", a.getString("day"));
		v.put("show_fromtime", a.getString("fromtime"));
		v.put("show_totime", a.getString("totime"));
		boolean ended = "end".equals(a.getString("state"));
		v.put("state", ended ? "已结束" : "报名中");
		v.put("statecode", ended ? 4 : 1);
		v.put("enrollcode", ended ? 0 : 1);
		v.put("enroll", ended ? "已结束" : "报名");
		v.put("indeximage", club == null ? "" : club.getString("indeximage"));
		return v;
	}

	/** MyClubEventEntity: one of the user's events with the sign-up. */
	private JSONObject myEvent(JSONObject a, JSONObject s) {
		JSONObject club = store.find("clubs", "cid", a.getString("cid"));
		JSONObject arena = a.getJSONObject("arena");
		JSONObject v = new JSONObject(true);
		v.put("id", a.getString("id"));
		v.put("cid", a.getString("cid"));
		v.put("title", a.getString("title"));
		v.put("description", a.getString("description"));
		v.put("clubname", club == null ? "" : club.getString("clubname"));
		v.put("image", club == null ? "" : club.getString("indeximage"));
		v.put("arenaid", arena.getString("id"));
		v.put("arena_name", arena.getString("title"));
		v.put("lng", arena.getString("lng"));
		v.put("lat", arena.getString("lat"));
		v.put("fromtime", a.getString("date") + " " + a.getString("fromtime"));
		v.put("totime", a.getString("date") + " " + a.getString("totime"));
		v.put("show_day", a.getString("day"));
		v.put("show_fromtime", a.getString("fromtime"));
		v.put("show_totime", a.getString("totime"));
		v.put("max_members", a.getString("max_members"));
		v.put("show_max_members", a.getString("max_members"));
		v.put("curmembers", String.valueOf(headcount(a.getString("id"))));
		v.put("waiting", s.getString("waitlist"));
		v.put("show_waiting", "1".equals(s.getString("waitlist")) ? "候补中" : "");
		String url = "http://app.sportclub.example/index.php?rm=AppData&rc=Activity&ra=moreDetail&aid=" + a.getString("id");
		v.put("url", url);
		v.put("murl", url);
		v.put("fullurl", url);
		v.put("members", row(a).get("memberInfo"));
		v.put("sportclub_activity_state", "end".equals(a.getString("state")) ? 4 : 1);
		return v;
	}

	private JSONObject clubRow(JSONObject c, JSONObject u) {
		JSONObject v = new JSONObject(true);
		v.put("cid", c.getString("cid"));
		v.put("clubname", c.getString("clubname"));
		v.put("logo", c.getString("indeximage"));
		v.put("indeximage", c.getString("indeximage"));
		v.put("desc", c.getString("about"));
		v.put("subdomain", c.getString("subdomain"));
		v.put("url", c.getString("url"));
		String cid = c.getString("cid");
		v.put("members", String.valueOf(store.where("clubmembers", m -> cid.equals(m.getString("cid"))).size()));
		boolean manager = u != null && !store.where("clubmembers", m -> cid.equals(m.getString("cid"))
				&& u.getString("uid").equals(m.getString("uid")) && "manager".equals(m.getString("role"))).isEmpty();
		v.put("is_manager", manager ? 1 : 0);
		v.put("manager", manager);
		List<JSONObject> mine = u == null ? new ArrayList<>() : store.where("clubmembers", m -> cid.equals(m.getString("cid"))
				&& u.getString("uid").equals(m.getString("uid")));
		v.put("grouptitle", mine.isEmpty() ? "" : mine.get(0).getString("grouptitle"));
		return v;
	}

	void register() {
		api.on("appdata/sportclub/settime", r -> store.all("timeslots"));

		// Play-ball feed: ClubEventRet {page, flag, nflag, advertise, auth (my clubs' events), nearby, around}.
		api.on("appdata/sportclub/home", r -> {
			JSONObject u = api.userOrNull(r);
			String time = r.p("time", "");
			String city = r.p("city", "");
			List<JSONObject> open = store.where("activities", a -> !"end".equals(a.getString("state"))
					&& (time.isEmpty() || time.equals(a.getString("slot")))
					&& (city.isEmpty() || city.equals(a.getString("city"))));
			List<Object> auth = new ArrayList<>();
			List<Object> nearby = new ArrayList<>();
			for (JSONObject a : open) {
				if (u != null && member(a.getString("cid"), u.getString("uid"))) {
					auth.add(row(a));
				} else {
					nearby.add(row(a));
				}
			}
			int page = r.i("page", 1);
			JSONObject o = new JSONObject(true);
			o.put("page", page);
			o.put("auth", page == 1 ? auth : new JSONArray());
			List<Object> near = Api.page(nearby, page, 1, SIZE);
			o.put("nearby", near);
			o.put("flag", 0);
			o.put("nflag", (page - 1 + 1) * SIZE < nearby.size() ? 1 : 0);
			JSONObject ad = new JSONObject(true);
			ad.put("hasAd", "0");
			o.put("advertise", ad);
			// The local services of the city asked for (rows of "around" that name a city).
			List<Object> around = new ArrayList<>();
			for (JSONObject l : store.where("around", l -> !city.isEmpty() && city.equals(l.getString("city")))) {
				around.add(Api.pick(l, "title", "content", "logo_img", "url"));
			}
			o.put("around", around);
			return o;
		});

		// Event detail: ClubActEntity.
		api.on("appdata/sportactivity/show", r -> {
			JSONObject a = activity(r, "aid");
			JSONObject u = api.userOrNull(r);
			JSONObject club = store.find("clubs", "cid", a.getString("cid"));
			String aid = a.getString("id");
			JSONObject o = new JSONObject(true);
			JSONObject ci = Api.pick(club, "cid", "clubname", "indeximage", "about", "url", "actperweek");
			ci.put("membercount", String.valueOf(store.where("clubmembers", m -> club.getString("cid").equals(m.getString("cid"))).size()));
			ci.put("state", club.getString("state"));
			ci.put("max_waigua", a.getIntValue("max_waigua"));
			ci.put("is_manager", clubRow(club, u).getIntValue("is_manager"));
			o.put("club", ci);
			o.put("title", a.getString("title"));
			o.put("show_time", a.getString("day") + " " + a.getString("fromtime") + "-" + a.getString("totime"));
			boolean ended = "end".equals(a.getString("state"));
			o.put("show_state", ended ? "已结束" : "报名中");
			// 1 = sign-up not started yet, 4 = ended, 2 = open; the join times go out as seconds left.
			o.put("sportclub_activity_state", ended ? "4" : secondsTo(a.getString("beginjointime")) > 0 ? "1" : "2");
			o.put("memeber", headcount(aid) + "/" + a.getString("max_members"));
			o.put("money", price(a, u, u == null ? "1" : u.getString("sex")).toPlainString());
			JSONObject mine = u == null ? null : mySignup(aid, u);
			o.put("is_signed", mine == null ? "0" : "1");
			o.put("is_joined_club", u != null && member(a.getString("cid"), u.getString("uid")) ? "1" : "0");
			List<Object> friends = new ArrayList<>();
			for (JSONObject s : signups(aid)) {
				JSONObject su = store.find("users", "uid", s.getString("uid"));
				if (su != null) {
					friends.add(su.getString("avatar"));
				}
			}
			o.put("ball_friends", friends);
			o.put("together_count", String.valueOf(signups(aid).size()));
			o.put("fine", a.get("fine"));
			o.put("cost", a.get("cost"));
			o.put("description", a.getString("description"));
			o.put("arena", a.get("arena"));
			JSONObject content = new JSONObject(true);
			content.put("desc", a.getString("description"));
			o.put("content", content);
			o.put("manager", a.get("manager"));
			o.put("manager_url", new JSONArray());
			o.put("canceled", "0");
			o.put("disable_cancel_join", ended ? "1" : "0");
			o.put("beginjointime", a.getString("beginjointime"));
			o.put("closejointime", String.valueOf(secondsTo(a.getString("closejointime"))));
			o.put("show_closejointime", a.getString("closejointime"));
			o.put("canceljointime", String.valueOf(secondsTo(a.getString("canceljointime"))));
			o.put("close_canceljointime", a.getString("canceljointime"));
			o.put("waigua_forwoman", "1");
			o.put("auth_desc", "");
			o.put("murl", "http://app.sportclub.example/index.php?rm=AppData&rc=Activity&ra=moreDetail&aid=" + aid);
			return o;
		});

		// Applicants: ApplyPerson {detail{vip,visitor,waiting{members}}, max_members, curmembers, male, female}.
		api.on("appdata/sportclub/enrollmember", r -> {
			JSONObject a = activity(r, "activity_id");
			JSONArray vip = new JSONArray(), visitor = new JSONArray(), waiting = new JSONArray();
			int male = 0, female = 0;
			for (JSONObject s : signups(a.getString("id"))) {
				JSONObject u = store.find("users", "uid", s.getString("uid"));
				if (u == null) {
					continue;
				}
				JSONObject m = new JSONObject(true);
				m.put("uid", u.getString("uid"));
				m.put("nickname", u.getString("username"));
				m.put("avatar", u.getString("avatar"));
				m.put("sex", u.getIntValue("sex"));
				m.put("payState", "1".equals(s.getString("paid")) ? "已支付" : "未支付");
				m.put("together", String.valueOf(s.getIntValue("waigua_man") + s.getIntValue("waigua_woman")));
				boolean isMember = member(a.getString("cid"), u.getString("uid"));
				// The app reads type as the row kind: 0 = a person, 1 = a group title it adds itself.
				m.put("type", 0);
				if ("1".equals(s.getString("waitlist"))) {
					waiting.add(m);
				} else if (isMember) {
					vip.add(m);
				} else {
					visitor.add(m);
				}
				if ("2".equals(u.getString("sex"))) {
					female++;
				} else {
					male++;
				}
				male += s.getIntValue("waigua_man");
				female += s.getIntValue("waigua_woman");
			}
			JSONObject detail = new JSONObject(true);
			detail.put("vip", members(vip));
			detail.put("visitor", members(visitor));
			detail.put("waiting", members(waiting));
			JSONObject o = new JSONObject(true);
			o.put("detail", detail);
			o.put("max_members", a.getString("max_members"));
			o.put("curmembers", String.valueOf(headcount(a.getString("id"))));
			o.put("male", String.valueOf(male));
			o.put("female", String.valueOf(female));
			return o;
		});

		api.on("appdata/sportactivitymember/computeprice", r -> {
			JSONObject a = activity(r, "aid");
			JSONObject u = api.userOrNull(r);
			JSONObject o = new JSONObject(true);
			o.put("price", total(a, u, r.i("waigua_man", 0), r.i("waigua_woman", 0)).toPlainString());
			JSONObject info = new JSONObject(true);
			info.put("status_desc", headcount(a.getString("id")) >= a.getIntValue("max_members") ? "名额已满，报名将进入候补" : "");
			o.put("activity_info", info);
			return o;
		});

		// Sign up: 2001 asks to join the club first, 4001 hands a PayOrderEntity for the shortfall.
		api.on("appdata/sportactivitymember/signup", r -> {
			JSONObject u = api.user(r);
			JSONObject a = activity(r, "aid");
			String uid = u.getString("uid");
			if ("end".equals(a.getString("state"))) {
				throw new Fail("err", "活动已结束");
			}
			if (mySignup(a.getString("id"), u) != null) {
				throw new Fail("err", "您已报名该活动");
			}
			if ("yes".equals(a.getString("membersOnly")) && !member(a.getString("cid"), uid)) {
				JSONObject op = new JSONObject(true);
				op.put("needJoinClub", "yes");
				op.put("needConfirm", "no");
				op.put("errorMessage", "该活动仅限俱乐部会员报名，是否加入俱乐部？");
				op.put("confirmValue", "");
				op.put("isSuccess", "no");
				op.put("joinFrom", "app");
				op.put("isWaiting", "no");
				throw new Fail("2001", Api.toJson(op));
			}
			int man = r.i("waigua_man", 0), woman = r.i("waigua_woman", 0);
			boolean full = headcount(a.getString("id")) + 1 + man + woman > a.getIntValue("max_members");
			if (full && !"1".equals(r.p("agreeWaiting"))) {
				JSONObject op = new JSONObject(true);
				op.put("needJoinClub", "no");
				op.put("needConfirm", "yes");
				op.put("errorMessage", "名额已满，是否进入候补名单？");
				op.put("confirmValue", "agreeWaiting");
				op.put("isSuccess", "no");
				op.put("joinFrom", "app");
				op.put("isWaiting", "yes");
				throw new Fail("2001", Api.toJson(op));
			}
			BigDecimal fee = total(a, u, man, woman);
			BigDecimal money = new BigDecimal(u.getString("money"));
			if (!full && money.compareTo(fee) < 0) {
				throw new Fail("4001", Api.toJson(payOrder(uid, a.getString("title"), "活动报名费差额", fee.subtract(money))));
			}
			JSONObject s = new JSONObject(true);
			s.put("uid", uid);
			s.put("aid", a.getString("id"));
			s.put("waigua_man", man);
			s.put("waigua_woman", woman);
			s.put("waitlist", full ? "1" : "0");
			s.put("paid", full ? "0" : "1");
			s.put("total_fee", full ? "0.00" : fee.toPlainString());
			s.put("date", Api.now());
			store.add("signups", s);
			if (!full) {
				u.put("money", money.subtract(fee).setScale(2).toPlainString());
				trade(uid, "0", fee, "报名：" + a.getString("title"));
			}
			return full ? "已进入候补名单" : "报名成功";
		});
		api.on("appdata/sportactivitymember/getsigninfo", r -> {
			JSONObject u = api.user(r);
			JSONObject a = activity(r, "aid");
			JSONObject s = mySignup(a.getString("id"), u);
			if (s == null) {
				throw new Fail("4004", "您尚未报名");
			}
			JSONObject o = new JSONObject(true);
			o.put("id", s.getString("id"));
			o.put("uid", u.getString("uid"));
			o.put("aid", a.getString("id"));
			o.put("sgid", "");
			o.put("waiting", "1".equals(s.getString("waitlist")) ? 1 : 0);
			o.put("show_waiting", "1".equals(s.getString("waitlist")) ? "1" : "0");
			o.put("together_count", s.getIntValue("waigua_man") + s.getIntValue("waigua_woman"));
			JSONObject w = new JSONObject(true);
			w.put("waigua_man", s.getString("waigua_man"));
			w.put("waigua_woman", s.getString("waigua_woman"));
			o.put("waigua", w);
			o.put("sex", u.getString("sex"));
			o.put("total_fee", s.getString("total_fee"));
			JSONObject info = new JSONObject(true);
			info.put("status_desc", "1".equals(s.getString("waitlist")) ? "候补中" : "已报名");
			o.put("activity_info", info);
			return o;
		});
		api.on("appdata/sportactivitymember/cancelsignup", r -> {
			JSONObject u = api.user(r);
			JSONObject a = activity(r, "aid");
			JSONObject s = mySignup(a.getString("id"), u);
			if (s == null) {
				throw new Fail("err", "您尚未报名");
			}
			store.remove("signups", s);
			BigDecimal fee = new BigDecimal(s.getString("total_fee"));
			if (fee.signum() > 0) {
				u.put("money", new BigDecimal(u.getString("money")).add(fee).setScale(2).toPlainString());
				trade(u.getString("uid"), "1", fee, "退款：" + a.getString("title"));
			}
			return "取消报名成功";
		});

		api.on("appdata/sportclub/joinclub", r -> {
			JSONObject u = api.user(r);
			JSONObject c = store.find("clubs", "cid", r.p("cid"));
			if (c == null) {
				throw new Fail("4004", "俱乐部不存在");
			}
			if (member(c.getString("cid"), u.getString("uid"))) {
				throw new Fail("2002", "您已加入该俱乐部");
			}
			JSONObject m = new JSONObject(true);
			m.put("cid", c.getString("cid"));
			m.put("uid", u.getString("uid"));
			m.put("nickname", r.p("nickname", u.getString("username")));
			m.put("msg", r.p("msg", ""));
			m.put("role", "member");
			m.put("grouptitle", "会员");
			store.add("clubmembers", m);
			return "加入俱乐部成功";
		});
		api.on("appdata/sportmember/dropoutclub", r -> {
			JSONObject u = api.user(r);
			String cid = r.p("cid", "");
			List<JSONObject> mine = store.where("clubmembers", m -> cid.equals(m.getString("cid")) && u.getString("uid").equals(m.getString("uid")));
			if (mine.isEmpty()) {
				throw new Fail("err", "您不是该俱乐部成员");
			}
			store.remove("clubmembers", mine.get(0));
			return "已退出俱乐部";
		});
		// A club's home: RetClubHome {sportClubDetail{data}, state, joinclub{data{money}, is_joinclub},
		// memeber{data, membercount}, recent{data}}.
		api.on("appdata/sportclub/index", r -> {
			JSONObject u = api.userOrNull(r);
			JSONObject c = store.find("clubs", "cid", r.p("cid"));
			if (c == null) {
				throw new Fail("4004", "俱乐部不存在");
			}
			String cid = c.getString("cid");
			List<JSONObject> members = store.where("clubmembers", m -> cid.equals(m.getString("cid")));
			JSONObject mine = null;
			for (JSONObject m : members) {
				if (u != null && u.getString("uid").equals(m.getString("uid"))) {
					mine = m;
				}
			}
			JSONObject o = new JSONObject(true);
			JSONObject detail = new JSONObject(true);
			JSONObject info = Api.pick(c, "cid", "clubname", "indeximage", "about", "url", "state", "actperweek");
			info.put("membercount", String.valueOf(members.size()));
			info.put("is_manager", mine != null && "manager".equals(mine.getString("role")) ? 1 : 0);
			detail.put("data", info);
			o.put("sportClubDetail", detail);
			JSONObject state = new JSONObject(true);
			state.put("is_login", u == null ? 0 : 1);
			state.put("is_manager", info.getIntValue("is_manager"));
			state.put("is_joinclub", mine == null ? 0 : 1);
			state.put("show_memeber_state", mine == null ? 0 : 1);
			o.put("state", state);
			JSONObject join = new JSONObject(true);
			join.put("is_joinclub", mine == null ? 0 : 1);
			if (mine != null) {
				JSONObject money = new JSONObject(true);
				money.put("money", mine.getString("balance") == null ? "0.00" : mine.getString("balance"));
				join.put("data", money);
			}
			o.put("joinclub", join);
			JSONObject mem = new JSONObject(true);
			JSONArray avatars = new JSONArray();
			for (JSONObject m : members) {
				JSONObject mu = store.find("users", "uid", m.getString("uid"));
				JSONObject av = new JSONObject(true);
				av.put("avatar", mu == null ? "" : mu.getString("avatar"));
				avatars.add(av);
			}
			mem.put("data", avatars);
			mem.put("membercount", String.valueOf(members.size()));
			o.put("memeber", mem);
			JSONObject recent = new JSONObject(true);
			JSONArray acts = new JSONArray();
			for (JSONObject a : store.where("activities", a -> cid.equals(a.getString("cid")) && !"end".equals(a.getString("state")))) {
				JSONObject v = new JSONObject(true);
				v.put("show_arena", a.getJSONObject("arena").getString("title"));
				v.put("show_day", a.getString("day"));
				v.put("show_fromtime", a.getString("fromtime"));
				v.put("show_totime", a.getString("totime"));
				acts.add(v);
			}
			recent.put("data", acts);
			o.put("recent", recent);
			o.put("my", new JSONObject());
			o.put("introduce", new JSONObject());
			o.put("qcord", new JSONObject());
			return o;
		});
		api.on("appdata/sportmember/index", r -> memberList(r, ""));
		api.on("appdata/sportmember/searchmember", r -> memberList(r, r.p("search_key", "")));

		// Club search (all / mine): ClubSearchData {data, pages}.
		api.on("appdata/sportclub/list", r -> clubSearch(r, false));
		api.on("appdata/sportclub/myclubcenter", r -> clubSearch(r, true));
		// My clubs: RetMyClub {manage, myclub, haspage}.
		api.on("appdata/sportclub/myclub", r -> {
			JSONObject u = api.user(r);
			JSONArray manage = new JSONArray(), mine = new JSONArray();
			for (JSONObject m : store.where("clubmembers", m -> u.getString("uid").equals(m.getString("uid")))) {
				JSONObject c = store.find("clubs", "cid", m.getString("cid"));
				if (c != null) {
					("manager".equals(m.getString("role")) ? manage : mine).add(clubRow(c, u));
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("manage", manage);
			o.put("myclub", mine);
			o.put("haspage", 0);
			return o;
		});
		api.on("appdata/sportclub/getshare", r -> {
			JSONObject c = store.find("clubs", "cid", r.p("cid"));
			if (c == null) {
				throw new Fail("4004", "俱乐部不存在");
			}
			JSONObject o = new JSONObject(true);
			o.put("title", c.getString("clubname"));
			o.put("content", c.getString("about"));
			o.put("description", c.getString("about"));
			o.put("image", c.getString("indeximage"));
			o.put("url", c.getString("url"));
			return o;
		});
		// A club's events: ClubEventListRet {club, activity, pages}.
		api.on("appdata/sportclub/activity", r -> {
			JSONObject c = store.find("clubs", "cid", r.p("cid"));
			if (c == null) {
				throw new Fail("4004", "俱乐部不存在");
			}
			String time = r.p("time", "");
			List<Object> rows = new ArrayList<>();
			for (JSONObject a : store.where("activities", a -> c.getString("cid").equals(a.getString("cid"))
					&& (time.isEmpty() || time.equals(a.getString("slot"))))) {
				rows.add(row(a));
			}
			int page = r.i("page", 1);
			JSONObject o = new JSONObject(true);
			o.put("club", Api.pick(c, "cid", "clubname"));
			o.getJSONObject("club").put("logo", c.getString("indeximage"));
			o.put("activity", Api.page(rows, page, 1, SIZE));
			o.put("pages", Api.pageInfo(rows.size(), page, 1, SIZE));
			return o;
		});
		// The user's events: RetMyClubEvent {list of MyClubEventEntity, page}; type 1 = signed up, 2 = waiting / unpaid, 3 = ended.
		api.on("appdata/sportactivitymember/show", r -> {
			JSONObject u = api.user(r);
			String type = r.p("type", "1");
			List<Object> rows = new ArrayList<>();
			for (JSONObject s : store.where("signups", s -> u.getString("uid").equals(s.getString("uid")))) {
				JSONObject a = store.find("activities", "id", s.getString("aid"));
				if (a == null) {
					continue;
				}
				String t = "end".equals(a.getString("state")) ? "3" : "0".equals(s.getString("paid")) ? "2" : "1";
				if (t.equals(type)) {
					rows.add(myEvent(a, s));
				}
			}
			int page = r.i("page", 1);
			JSONObject o = new JSONObject(true);
			o.put("list", Api.page(rows, page, 1, SIZE));
			o.put("page", Api.pageInfo(rows.size(), page, 1, SIZE));
			return o;
		});
		// Club account recharge from the wallet; 4001 when the wallet is short.
		api.on("appdata/sportcharge/chargefee", r -> {
			JSONObject u = api.user(r);
			JSONObject c = store.find("clubs", "cid", r.p("cid"));
			if (c == null) {
				throw new Fail("4004", "俱乐部不存在");
			}
			BigDecimal fee = new BigDecimal(r.p("totalfee", "0"));
			BigDecimal money = new BigDecimal(u.getString("money"));
			if (money.compareTo(fee) < 0) {
				throw new Fail("4001", Api.toJson(payOrder(u.getString("uid"), c.getString("clubname"), "俱乐部充值", fee.subtract(money))));
			}
			List<JSONObject> mine = store.where("clubmembers", m -> c.getString("cid").equals(m.getString("cid")) && u.getString("uid").equals(m.getString("uid")));
			if (mine.isEmpty()) {
				throw new Fail("err", "您不是该俱乐部成员");
			}
			JSONObject m = mine.get(0);
			u.put("money", money.subtract(fee).setScale(2).toPlainString());
			trade(u.getString("uid"), "0", fee, "俱乐部充值：" + c.getString("clubname"));
			BigDecimal balance = new BigDecimal(m.getString("balance") == null ? "0" : m.getString("balance")).add(fee);
			m.put("balance", balance.setScale(2).toPlainString());
			JSONObject bill = new JSONObject(true);
			bill.put("cid", c.getString("cid"));
			bill.put("uid", u.getString("uid"));
			bill.put("title", "充值");
			bill.put("abs_money", fee.setScale(2).toPlainString());
			bill.put("show_plug_minus", "+");
			String now = Api.now();
			bill.put("show_month_day", now.substring(5, 10));
			bill.put("show_week", new java.text.SimpleDateFormat("EEE", java.util.Locale.CHINA).format(new java.util.Date()));
			store.add("clubbills", bill);
			return "充值成功";
		});
	}

	/** Seconds from now to a "yyyy-MM-dd HH:mm" time, 0 once it has passed. */
	static long secondsTo(String time) {
		try {
			long t = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
			return Math.max(0, (t - System.currentTimeMillis()) / 1000);
		} catch (Exception e) {
			return 0;
		}
	}

	/** PayOrderEntity for the shortfall; the top-up order waits in the store until it is paid. */
	private JSONObject payOrder(String uid, String subject, String body, BigDecimal shortBy) {
		JSONObject p = store.newPayOrder(uid, subject, body, shortBy.toPlainString());
		JSONObject pay = Api.pick(p, "totalfee", "subject", "body", "order_sn", "payid");
		pay.put("payTitle", "余额不足，请充值");
		pay.put("prompt", "还需支付" + shortBy.toPlainString() + "元");
		pay.put("cmb_url", "");
		return pay;
	}

	private JSONObject members(JSONArray l) {
		JSONObject o = new JSONObject(true);
		o.put("members", l);
		return o;
	}

	private JSONObject mySignup(String aid, JSONObject u) {
		for (JSONObject s : signups(aid)) {
			if (u.getString("uid").equals(s.getString("uid"))) {
				return s;
			}
		}
		return null;
	}

	void trade(String uid, String type, BigDecimal amount, String title) {
		JSONObject t = new JSONObject(true);
		t.put("uid", uid);
		t.put("account_type", type);
		t.put("money", amount.setScale(2).toPlainString());
		t.put("title", title);
		t.put("date", Api.now());
		store.add("trades", t);
	}

	private Object memberList(Req r, String key) {
		String cid = r.p("cid", "");
		JSONArray managers = new JSONArray(), others = new JSONArray();
		List<Object> all = new ArrayList<>();
		for (JSONObject m : store.where("clubmembers", m -> cid.equals(m.getString("cid")))) {
			JSONObject u = store.find("users", "uid", m.getString("uid"));
			if (u == null || !m.getString("nickname").contains(key)) {
				continue;
			}
			JSONObject v = new JSONObject(true);
			// The app opens the member's user page with id.
			v.put("id", u.getString("uid"));
			v.put("uid", u.getString("uid"));
			v.put("nickname", m.getString("nickname"));
			v.put("avatar", u.getString("avatar"));
			v.put("clubsex", u.getString("sex"));
			v.put("grouptitle", m.getString("grouptitle"));
			// The app reads type as the row kind: 0 = a person, 1 = a group title it adds itself.
			v.put("type", 0);
			("manager".equals(m.getString("role")) ? managers : others).add(v);
			all.add(v);
		}
		int page = r.i("page", 1);
		JSONObject o = new JSONObject(true);
		o.put("managerArr", managers);
		o.put("otherArr", others);
		o.put("list", Api.page(all, page, 1, 20));
		o.put("page", Api.pageInfo(all.size(), page, 1, 20));
		return o;
	}

	private Object clubSearch(Req r, boolean mine) {
		JSONObject u = mine ? api.user(r) : api.userOrNull(r);
		String word = r.p("keyword", "");
		List<Object> rows = new ArrayList<>();
		for (Object o : store.all("clubs")) {
			JSONObject c = (JSONObject) o;
			if (!c.getString("clubname").contains(word)) {
				continue;
			}
			if (mine && !member(c.getString("cid"), u.getString("uid"))) {
				continue;
			}
			rows.add(clubRow(c, u));
		}
		int page = r.i("page", 1);
		JSONObject o = new JSONObject(true);
		o.put("data", Api.page(rows, page, 1, SIZE));
		o.put("pages", Api.pageInfo(rows.size(), page, 1, SIZE));
		return o;
	}
}
