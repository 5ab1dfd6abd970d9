// Part of the server stand-in: the passport / SSO back end (log-in with the MD5 the app sends,
// picture code, sms/email codes, register, token refresh, password reset, profile edits, user
// centre counts, wallet, app init, push binding).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

class Account {
	static final long TOKEN_LIFE_MS = 2 * 3600 * 1000L;
	private final Api api;
	private final Store store;
	private final Random random = new Random();

	Account(Api api) {
		this.api = api;
		this.store = api.store;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The User model as the app reads it (User.class). */
	static JSONObject view(JSONObject u) {
		JSONObject v = Api.pick(u, "uid", "username", "avatar", "mobile", "email", "sex", "birthday", "province", "city",
				"qq", "token", "refresh_token", "bindQq", "bindWechat", "bindWeibo");
		v.put("bindMobile", empty(u.getString("mobile")) ? "0" : "1");
		v.put("bindEmail", empty(u.getString("email")) ? "0" : "1");
		v.put("hasgesturepwd", empty(u.getString("gesturepwd")) ? "0" : "1");
		return v;
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private JSONObject issueTokens(JSONObject u) {
		u.put("token", UUID.randomUUID().toString().replace("-", ""));
		u.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
		u.put("token_expires", System.currentTimeMillis() + TOKEN_LIFE_MS);
		return view(u);
	}

	private JSONObject byAccount(String name) {
		if (empty(name)) {
			return null;
		}
		for (String k : new String[]{"username", "mobile", "email"}) {
			JSONObject u = store.find("users", k, name);
			if (u != null) {
				return u;
			}
		}
		return null;
	}

	private String session(Req r) {
		return cookie(r, "PHPSESSID");
	}

	private static String cookie(Req r, String name) {
		if (r.cookie == null) {
			return null;
		}
		for (String part : r.cookie.split(";")) {
			part = part.trim();
			if (part.startsWith(name + "=")) {
				return part.substring(name.length() + 1);
			}
		}
		return null;
	}

	private boolean captchaOk(Req r, String code) {
		String want = store.captchas.get(session(r));
		return want != null && want.equalsIgnoreCase(code == null ? "" : code.trim());
	}

	/**
	 * Unlike a live sms or e-mail back end, this stub sends nothing. The six-digit code is only
	 * stored in store.sentCodes under the phone number or address, replacing any earlier code for
	 * that key, and can only be read back from there. It is a random number from 0 to 999999,
	 * zero-padded, so 42 becomes "000042".
	 */
	private String sendCode(String to) {
		String code = String.format("%06d", random.nextInt(1000000));
		store.sentCodes.put(to, code);
		return code;
	}

	private boolean codeOk(String to, String code) {
		return code != null && code.equals(store.sentCodes.get(to));
	}

	void register() {
		// Picture code for log-in and register: a PNG and a session cookie; the code is kept per session.
		api.on("session/access_code", r -> {
			String sid = UUID.randomUUID().toString().replace("-", "");
			String code = String.format("%04d", random.nextInt(10000));
			store.captchas.put(sid, code);
			return new Api.Raw(200, "image/png", picture(code)).header("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
		});

		api.on("sso/sso/login", r -> {
			String name = r.p("username", "");
			Integer fails = store.failedLogins.get(name);
			if (fails != null && fails >= 3 && !captchaOk(r, r.p("authcode"))) {
				throw new Fail("1010", "请输入正确的验证码");
			}
			JSONObject u = byAccount(name);
			String pass = r.p("password", "");
			if (u == null || !pass.equalsIgnoreCase(u.getString("password"))) {
				int n = fails == null ? 1 : fails + 1;
				store.failedLogins.put(name, n);
				if (n >= 3) {
					throw new Fail("1010", "用户名或密码错误，请输入验证码");
				}
				throw new Fail("err", "用户名或密码错误");
			}
			store.failedLogins.remove(name);
			return issueTokens(u);
		});

		api.on("sso/sso/refreshtoken", r -> {
			JSONObject u = store.find("users", "uid", r.p("uid"));
			if (u == null || empty(r.p("refresh_token")) || !r.p("refresh_token").equals(u.getString("refresh_token"))) {
				throw new Fail("err", "登录已失效，请重新登录");
			}
			u.put("old_token", u.getString("token"));
			return issueTokens(u);
		});

		api.on("sso/initapp/init", r -> {
			JSONObject o = new JSONObject(true);
			o.put("ntp_timestamp", System.currentTimeMillis() / 1000);
			return o;
		});

		api.on("common/mipush/binduser", r -> {
			JSONObject u = store.find("users", "uid", r.p("uid"));
			if (u == null) {
				throw new Fail("err", "用户不存在");
			}
			u.put("pushRegid", r.p("regid"));
			return "绑定成功";
		});

		// Sms code before register / password reset / third-party binding.
		api.on("common/sendoauthcode/sendsmscode", r -> {
			String mobile = r.p("mobile", "");
			String type = r.p("type", "");
			if (mobile.isEmpty()) {
				throw new Fail("err", "请输入手机号码");
			}
			if ("register".equals(type) && !captchaOk(r, r.p("authcode"))) {
				throw new Fail("1010", "图片验证码错误");
			}
			JSONObject u = store.find("users", "mobile", mobile);
			if ("register".equals(type) && u != null && empty(r.p("openid"))) {
				throw new Fail("err", "该手机号已注册");
			}
			if ("forgetpassword".equals(type) && u == null) {
				throw new Fail("err", "该手机号未注册");
			}
			sendCode(mobile);
			return "验证码已发送";
		});
		api.on("sso/sendmobilecodeonregister", r -> {
			String mobile = r.p("mobile", "");
			if (store.find("users", "mobile", mobile) != null) {
				throw new Fail("err", "该手机号已注册");
			}
			sendCode(mobile);
			return "验证码已发送";
		});

		api.on("sso/userregister/validatecode", r -> {
			String mobile = r.p("mobile", "");
			if (!codeOk(mobile, r.p("mobilecode"))) {
				throw new Fail("err", "短信验证码错误");
			}
			JSONObject u = store.find("users", "mobile", mobile);
			String openid = r.p("openid", "");
			if (!openid.isEmpty() && u != null) {
				u.put("openid_" + r.p("oauthType", ""), openid);
				bindFlag(u, r.p("oauthType", ""), "1");
				throw new Fail("2004", issueTokens(u));
			}
			if (u != null) {
				throw new Fail("err", "该手机号已注册");
			}
			return "验证成功";
		});

		api.on("sso/userregister/register", r -> {
			String mobile = r.p("mobile", "");
			String name = r.p("username", "").trim();
			if (!codeOk(mobile, r.p("mobilecode"))) {
				throw new Fail("err", "短信验证码错误");
			}
			if (name.isEmpty()) {
				throw new Fail("err", "请输入用户名");
			}
			if (empty(r.p("password")) || !r.p("password").equals(r.p("passwordre"))) {
				throw new Fail("err", "两次输入的密码不一致");
			}
			if (store.find("users", "username", name) != null) {
				throw new Fail("err", "用户名已存在");
			}
			if (store.find("users", "mobile", mobile) != null) {
				throw new Fail("err", "该手机号已注册");
			}
			JSONObject u = new JSONObject(true);
			String uid = store.nextId();
			u.put("id", uid);
			u.put("uid", uid);
			u.put("username", name);
			u.put("password", r.p("password").toLowerCase());
			u.put("mobile", mobile);
			u.put("email", "");
			u.put("sex", "0");
			u.put("birthday", "");
			u.put("province", "");
			u.put("city", "");
			u.put("qq", "");
			u.put("money", "0.00");
			u.put("avatar", "1".equals(r.p("type")) ? r.p("userimage_url", "") : "");
			String oauth = r.p("oauthType", "");
			if (!empty(r.p("openid")) && !"self".equals(oauth)) {
				u.put("openid_" + oauth, r.p("openid"));
				bindFlag(u, oauth, "1");
			}
			store.add("users", u);
			store.sentCodes.remove(mobile);
			return issueTokens(u);
		});

		api.on("sso/userregister/callback", r -> {
			String key = "openid_" + r.p("oauthType", "");
			JSONObject u = store.find("users", key, r.p("openid"));
			if (u == null || empty(r.p("openid"))) {
				throw new Fail("1011", "请绑定手机号");
			}
			return issueTokens(u);
		});

		// Forgotten password.
		api.on("sso/forgetpassword/sendmobilecodeonforgetpassword", r -> {
			String mobile = r.p("mobile", "");
			if (store.find("users", "mobile", mobile) == null) {
				throw new Fail("err", "该手机号未注册");
			}
			sendCode(mobile);
			return "验证码已发送";
		});
		api.on("sso/forgetpassword/sendemailcodeonforgetpassword", r -> {
			String email = r.p("email", "");
			if (store.find("users", "email", email) == null) {
				throw new Fail("err", "该邮箱未注册");
			}
			sendCode(email);
			return "验证码已发送";
		});
		api.on("sso/forgetpassword/checkauthcodebymobile", r -> checkReset(r.p("mobile", ""), "mobile", r.p("authcode")));
		api.on("sso/forgetpassword/checkauthcodebyemail", r -> checkReset(r.p("email", ""), "email", r.p("authcode")));
		api.on("sso/forgetpassword/resetpasswordbymobile", r -> reset(r, "mobile"));
		api.on("sso/forgetpassword/resetpasswordbyemail", r -> reset(r, "email"));

		// Profile.
		api.on("sso/member/userinfo", r -> view(api.user(r)));
		api.on("sso/member/personalcenter", r -> center(api.user(r)));
		api.on("sso/member/name", r -> {
			JSONObject u = api.user(r);
			String name = r.p("username", "").trim();
			if (name.isEmpty()) {
				throw new Fail("err", "请输入用户名");
			}
			JSONObject other = store.find("users", "username", name);
			if (other != null && other != u) {
				throw new Fail("err", "用户名已存在");
			}
			u.put("username", name);
			return "修改成功";
		});
		api.on("sso/member/sex", r -> edit(r, "sex"));
		api.on("sso/member/birthday", r -> edit(r, "birthday"));
		api.on("sso/member/qq", r -> edit(r, "qq"));
		api.on("sso/member/area", r -> {
			JSONObject u = api.user(r);
			// The app sends area ids; the profile reads names back (as the seed holds them).
			JSONObject p = store.find("areas", "id", r.p("province", ""));
			JSONObject c = store.find("areas", "id", r.p("city", ""));
			u.put("province", p == null ? r.p("province", "") : p.getString("areaname"));
			u.put("city", c == null ? r.p("city", "") : c.getString("areaname"));
			return "修改成功";
		});
		api.on("sso/member/confirm", r -> {
			JSONObject u = api.user(r);
			if (!passOk(u, r.p("password"))) {
				throw new Fail("err", "原密码错误");
			}
			return "验证成功";
		});
		api.on("sso/member/password", r -> {
			JSONObject u = api.user(r);
			String p = r.p("password", "");
			if (p.isEmpty() || !p.equals(r.p("repassword"))) {
				throw new Fail("err", "两次输入的密码不一致");
			}
			u.put("password", md5(p));
			return issueTokens(u);
		});
		api.on("sso/userinfo/setgesturepwd", r -> {
			JSONObject u = api.user(r);
			if (!empty(u.getString("gesturepwd")) && !u.getString("gesturepwd").equals(r.p("oldGesturePwd"))) {
				throw new Fail("err", "原手势密码错误");
			}
			u.put("gesturepwd", r.p("gesturePwd", ""));
			return "设置成功";
		});
		api.on("sso/userinfo/verify", r -> {
			JSONObject u = api.user(r);
			if (empty(u.getString("gesturepwd")) || !u.getString("gesturepwd").equals(r.p("oldGesturePwd"))) {
				throw new Fail("err", "手势密码错误");
			}
			return "验证成功";
		});
		api.on("sso/member/handler", r -> {
			// The forgotten-password check by gesture: type 2 = phone, 1 = e-mail; the code stays
			// valid for the reset that follows.
			String to = r.p("author", "");
			boolean phone = "2".equals(r.p("type")) || "PHONE".equalsIgnoreCase(r.p("type"));
			JSONObject u = store.find("users", phone ? "mobile" : "email", to);
			if (u == null || !codeOk(to, r.p("code"))) {
				throw new Fail("err", "验证码错误");
			}
			if (empty(u.getString("gesturepwd")) || !u.getString("gesturepwd").equalsIgnoreCase(r.p("password", ""))) {
				throw new Fail("err", "手势密码错误");
			}
			return "验证成功";
		});
		api.on("sso/userinfo/sendcode", r -> {
			api.user(r);
			String account = r.p("account", "");
			// The app sends the type as "mobile"/"email" (its javadoc says 1/2).
			String field = "1".equals(r.p("type")) || "mobile".equals(r.p("type")) ? "mobile" : "email";
			if (account.isEmpty()) {
				throw new Fail("err", "请输入手机号码或邮箱");
			}
			if (store.find("users", field, account) != null) {
				throw new Fail("err", "该账号已被绑定");
			}
			sendCode(account);
			return "验证码已发送";
		});
		api.on("sso/userinfo/bindaccount", r -> {
			JSONObject u = api.user(r);
			String account = r.p("account", "");
			String type = r.p("type", "");
			if ("qq".equals(type) || "weixin".equals(type) || "sina".equals(type)) {
				// A third-party account: account is the openid the sign-in gave, no code.
				if (account.isEmpty()) {
					throw new Fail("err", "授权失败");
				}
				JSONObject other = store.find("users", "openid_" + type, account);
				if (other != null && other != u) {
					throw new Fail("err", "该账号已被其他用户绑定");
				}
				u.put("openid_" + type, account);
				bindFlag(u, type, "1");
				return "绑定成功";
			}
			if (!codeOk(account, r.p("code"))) {
				throw new Fail("err", "验证码错误");
			}
			u.put("1".equals(type) || "mobile".equals(type) ? "mobile" : "email", account);
			store.sentCodes.remove(account);
			return "绑定成功";
		});
		api.on("sso/userinfo/unbindaccount", r -> {
			JSONObject u = api.user(r);
			String type = r.p("type", "");
			u.remove("openid_" + type);
			bindFlag(u, type, "0");
			return "解绑成功";
		});
		api.on("sso/countrycode/getlist", r -> store.all("countrycodes"));
		api.on("sso/area/area", r -> {
			String parent = r.p("id", "0");
			List<JSONObject> l = store.where("areas", a -> parent.equals(a.getString("parentid")));
			JSONArray out = new JSONArray();
			for (JSONObject a : l) {
				JSONObject v = Api.pick(a, "id", "areaname");
				String id = a.getString("id");
				v.put("haschildren", store.where("areas", c -> id.equals(c.getString("parentid"))).isEmpty() ? "0" : "1");
				out.add(v);
			}
			return out;
		});

		// Wallet.
		api.on("sso/userwallet/balance", r -> {
			JSONObject u = api.user(r);
			String uid = u.getString("uid");
			BigDecimal topped = BigDecimal.ZERO;
			for (JSONObject t : store.where("trades", x -> uid.equals(x.getString("uid")) && "1".equals(x.getString("account_type")))) {
				topped = topped.add(new BigDecimal(t.getString("money")));
			}
			BigDecimal coupons = BigDecimal.ZERO;
			for (JSONObject c : store.where("coupons", c -> uid.equals(c.getString("uid")) && !"1".equals(c.getString("used")))) {
				coupons = coupons.add(new BigDecimal(c.getString("cut_money")));
			}
			JSONObject o = new JSONObject(true);
			o.put("money", u.getString("money"));
			o.put("freezemoney", "0.00");
			o.put("totalfee", topped.setScale(2).toPlainString());
			o.put("freeze_url", "");
			o.put("couponFee", coupons.setScale(2).toPlainString());
			o.put("couponUrl", "http://m.sportsmall.example/app/coupon/index.html");
			return o;
		});
		api.on("sso/userwallet/tradedetails", r -> {
			JSONObject u = api.user(r);
			String t = r.p("account_type");
			List<JSONObject> l = store.where("trades", x -> u.getString("uid").equals(x.getString("uid"))
					&& (empty(t) || t.equals(x.getString("account_type"))));
			int page = r.i("page", 1);
			JSONObject o = new JSONObject(true);
			List<Object> rows = new java.util.ArrayList<>();
			for (JSONObject x : l) {
				JSONObject v = Api.pick(x, "title", "money", "date");
				v.put("type", x.getString("account_type"));
				v.put("type_desc", "1".equals(x.getString("account_type")) ? "收入" : "支出");
				v.put("detail_url", "");
				rows.add(v);
			}
			o.put("list", Api.page(rows, page, 1, 10));
			o.put("page", Api.pageInfo(rows.size(), page, 1, 10));
			return o;
		});

		// Hidden web log-in page: answers "succ" for a valid uid + ssotoken and starts a web session
		// (websessions {sid, uid}), whose cookie (for .example, the domain that the app's hosts share)
		// names the user to the pages (Pages.java); clear ends the session that the cookie names.
		api.on("appdata/webviewlogin/set", r -> {
			JSONObject u = api.userOrNull(r);
			if (u == null) {
				return Api.Raw.text("err");
			}
			return Api.Raw.text("succ").header("Set-Cookie", Pages.COOKIE + "=" + Pages.session(store, u) + "; Path=/; Domain=example");
		});
		// For the barrage room (barrage.js): who is uid + ssotoken.
		api.on("standin/user", r -> Api.pick(api.user(r), "uid", "username", "avatar"));
		api.on("appdata/webviewlogin/clear", r -> {
			for (JSONObject w : store.where("websessions", w -> w.getString("sid").equals(cookie(r, Pages.COOKIE)))) {
				store.remove("websessions", w);
			}
			return Api.Raw.text("succ").header("Set-Cookie", Pages.COOKIE + "=; Path=/; Domain=example; Max-Age=0");
		});
	}

	private static void bindFlag(JSONObject u, String oauthType, String v) {
		if ("qq".equals(oauthType)) {
			u.put("bindQq", v);
		} else if ("weixin".equals(oauthType)) {
			u.put("bindWechat", v);
		} else if ("sina".equals(oauthType)) {
			u.put("bindWeibo", v);
		}
	}

	private static boolean passOk(JSONObject u, String given) {
		if (given == null) {
			return false;
		}
		String stored = u.getString("password");
		return given.equalsIgnoreCase(stored) || md5(given).equalsIgnoreCase(stored);
	}

	private Object checkReset(String to, String field, String code) {
		JSONObject u = store.find("users", field, to);
		if (u == null || !codeOk(to, code)) {
			throw new Fail("err", "验证码错误");
		}
		JSONObject o = new JSONObject(true);
		o.put("gesturepwd", empty(u.getString("gesturepwd")) ? "0" : "1");
		return o;
	}

	private Object reset(Req r, String field) {
		String to = r.p(field, "");
		JSONObject u = store.find("users", field, to);
		if (u == null || !codeOk(to, r.p("authcode"))) {
			throw new Fail("err", "验证码错误");
		}
		String p = r.p("password", "");
		if (p.isEmpty() || !p.equals(r.p("confirmpassword"))) {
			throw new Fail("err", "两次输入的密码不一致");
		}
		// This screen sends the password as typed; the log-in screen sends its MD5.
		u.put("password", md5(p));
		store.sentCodes.remove(to);
		return issueTokens(u);
	}

	private Object edit(Req r, String field) {
		JSONObject u = api.user(r);
		u.put(field, r.p(field, ""));
		return "修改成功";
	}

	/** UserCenterEntity: counts computed from the store for this user. */
	JSONObject center(JSONObject u) {
		String uid = u.getString("uid");
		JSONObject o = new JSONObject(true);
		o.put("money", new BigDecimal(u.getString("money") == null ? "0" : u.getString("money")).setScale(2).toPlainString());
		o.put("cart", String.valueOf(store.where("cart", c -> uid.equals(c.getString("uid"))).size()));
		o.put("friends", String.valueOf(store.where("friends", f -> uid.equals(f.getString("friend_id")) && "-1".equals(f.getString("state"))).size()));
		o.put("message", store.where("messages", m -> uid.equals(m.getString("uid")) && "0".equals(m.getString("isread"))).isEmpty() ? "0" : "1");
		o.put("comment", store.where("comments", c -> uid.equals(c.getString("parentuid")) && "0".equals(c.getString("isread"))).isEmpty() ? "0" : "1");
		List<JSONObject> signups = store.where("signups", s -> uid.equals(s.getString("uid")));
		int enrolled = 0, waiting = 0, ended = 0;
		for (JSONObject s : signups) {
			JSONObject act = store.find("activities", "id", s.getString("aid"));
			String state = act == null ? "" : act.getString("state");
			if ("end".equals(state)) {
				ended++;
			} else if ("0".equals(s.getString("paid"))) {
				waiting++;
			} else {
				enrolled++;
			}
		}
		o.put("hasEnroll", String.valueOf(enrolled));
		o.put("waiting", String.valueOf(waiting));
		o.put("theEnd", String.valueOf(ended));
		return o;
	}

	private static byte[] picture(String code) throws Exception {
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.DARK_GRAY);
		try {
			g.drawString(code, 20, 20);
		} catch (Throwable noFonts) {
			// Headless hosts without fonts get a blank picture; tests read the code from the store.
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
