// Part of the server stand-in: the web store back end used by the native store screens (cart,
// order confirm with wallet balance check, orders and their actions, payment status, shipping
// addresses, coupons, product questions).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Shop {
	static final int SIZE = 10;
	/** Order states as the order tabs name them. */
	static final String UNPAID = "1", TO_SHIP = "3", TO_RECEIVE = "4", DONE = "5", CANCELLED = "6";
	private final Api api;
	private final Store store;

	Shop(Api api) {
		this.api = api;
		this.store = api.store;
	}

	private JSONObject sku(String skuId) {
		JSONObject s = store.find("skus", "sku_id", skuId);
		if (s == null) {
			throw new Fail("4004", "商品不存在");
		}
		return s;
	}

	private List<JSONObject> cart(JSONObject u) {
		return store.where("cart", c -> u.getString("uid").equals(c.getString("uid")));
	}

	private JSONObject cartLine(JSONObject u, String skuId) {
		for (JSONObject c : cart(u)) {
			if (skuId.equals(c.getString("sku_id"))) {
				return c;
			}
		}
		return null;
	}

	/** Items bought by this user of this sku in orders not cancelled. */
	private int bought(JSONObject u, String skuId) {
		int n = 0;
		for (JSONObject o : store.where("orders", o -> u.getString("uid").equals(o.getString("uid")) && !CANCELLED.equals(o.getString("status")))) {
			for (Object i : o.getJSONArray("items")) {
				JSONObject it = (JSONObject) i;
				if (skuId.equals(it.getString("sku_id"))) {
					n += it.getIntValue("nums");
				}
			}
		}
		return n;
	}

	/** SkusEntity. */
	private JSONObject skuView(JSONObject s, JSONObject u, int nums) {
		JSONObject v = Api.pick(s, "sku_id", "sku_name", "goods_id", "goods_name", "number", "shop_price", "thumb", "freight",
				"ip_restrict", "time_restrict", "freight_cut_money", "type_name");
		v.put("id", s.getString("sku_id"));
		v.put("name", s.getString("goods_name"));
		v.put("nums", String.valueOf(nums));
		// The app reads "number" as the stock left (the sheet shows "(库存N件)" and caps the quantity
		// with it) and matches the picked spec values against type_name_arr.
		v.put("number", String.valueOf(s.getIntValue("stock")));
		JSONArray typeNames = new JSONArray();
		typeNames.add(s.getString("sku_name"));
		v.put("type_name_arr", typeNames);
		JSONObject lim = new JSONObject(true);
		int limit = s.getIntValue("limit");
		int had = u == null ? 0 : bought(u, s.getString("sku_id"));
		lim.put("buyed", had);
		lim.put("can_buy", limit == 0 ? s.getIntValue("stock") : Math.max(0, limit - had));
		lim.put("hint", limit == 0 ? "" : "每个用户限购" + limit + "件");
		v.put("shopping_limit", lim);
		v.put("detail_url", "http://m.sportsmall.example/app/goods/detail.html?id=" + s.getString("goods_id"));
		v.put("buy_again_phone_url", v.getString("detail_url"));
		v.put("delete_url", "");
		return v;
	}

	/** StoreCartListEntity groups (one per shop). */
	private JSONArray groups(JSONObject u, List<String[]> lines) {
		JSONArray out = new JSONArray();
		for (String[] line : lines) {
			JSONObject s = sku(line[0]);
			JSONObject group = null;
			for (Object g : out) {
				if (((JSONObject) g).getString("id").equals(s.getString("shop"))) {
					group = (JSONObject) g;
				}
			}
			if (group == null) {
				group = new JSONObject(true);
				group.put("id", s.getString("shop"));
				group.put("ip_restrict", "0");
				group.put("time_restrict", "0");
				group.put("freight", "0.00");
				group.put("freight_cut_money", "0");
				// No per-user cap for the shop unless one of its skus has a limit (set below).
				group.put("can_buy", -1);
				group.put("buyed", 0);
				group.put("hint", "");
				group.put("skus", new JSONArray());
				out.add(group);
			}
			group.getJSONArray("skus").add(skuView(s, u, Integer.parseInt(line[1])));
			// The shop charges the highest freight of its goods.
			group.put("freight", group.getBigDecimal("freight").max(new BigDecimal(s.getString("freight"))).setScale(2).toPlainString());
			int limit = s.getIntValue("limit");
			if (limit > 0) {
				// A sku with a per-user limit: the shop's entry carries what this user may still buy.
				int had = u == null ? 0 : bought(u, s.getString("sku_id"));
				group.put("ip_restrict", "1");
				group.put("buyed", had);
				group.put("can_buy", Math.max(0, limit - had));
				group.put("hint", "每个用户限购" + limit + "件");
			}
		}
		return out;
	}

	/** Freight of a checkout: what its shops' groups charge together. */
	private BigDecimal freight(List<String[]> lines) {
		BigDecimal f = BigDecimal.ZERO;
		for (Object g : groups(null, lines)) {
			f = f.add(((JSONObject) g).getBigDecimal("freight"));
		}
		return f;
	}

	/**
	 * The skus of a checkout as [sku, num] pairs: the cart sends "71_73" (sku ids joined by "_",
	 * quantities taken from the cart); a JSON list of {sku_id, num} is read as well.
	 */
	private List<String[]> skus(JSONObject u, String text) {
		List<String[]> out = new ArrayList<>();
		if (text == null || text.trim().isEmpty()) {
			return out;
		}
		text = text.trim();
		if (text.startsWith("[")) {
			for (Object o : JSONArray.parseArray(text)) {
				JSONObject j = (JSONObject) o;
				out.add(new String[]{j.getString("sku_id"), j.getString("num") == null ? "1" : j.getString("num")});
			}
			return out;
		}
		for (String id : text.split("[_,|]")) {
			id = id.trim();
			if (id.isEmpty()) {
				continue;
			}
			JSONObject c = cartLine(u, id);
			out.add(new String[]{id, c == null ? "1" : c.getString("nums")});
		}
		return out;
	}

	private JSONObject address(JSONObject u, String id) {
		JSONObject a = store.find("addresses", "id", id);
		if (a == null || !u.getString("uid").equals(a.getString("uid"))) {
			throw new Fail("4004", "地址不存在");
		}
		return a;
	}

	private JSONObject addressView(JSONObject a) {
		JSONObject v = Api.pick(a, "id", "name", "mobile", "address", "province", "city", "district");
		v.put("provinceid", a.getString("province_id"));
		v.put("cityid", a.getString("city_id"));
		v.put("districtid", a.getString("district_id"));
		v.put("province_id", a.getString("province_id"));
		v.put("city_id", a.getString("city_id"));
		v.put("district_id", a.getString("district_id"));
		v.put("site", a.getString("province") + a.getString("city") + a.getString("district"));
		return v;
	}

	private JSONObject order(JSONObject u, String id) {
		JSONObject o = store.find("orders", "id", id);
		if (o == null) {
			o = store.find("orders", "sn", id);
		}
		if (o == null || !u.getString("uid").equals(o.getString("uid"))) {
			throw new Fail("4004", "订单不存在");
		}
		return o;
	}

	/** Goods amount (no freight) of the checkout the user last opened on the confirm screen. */
	private BigDecimal checkoutSum(JSONObject u) {
		JSONObject pending = store.find("checkouts", "uid", u.getString("uid"));
		BigDecimal sum = BigDecimal.ZERO;
		for (String[] l : skus(u, pending == null ? null : pending.getString("skus"))) {
			sum = sum.add(new BigDecimal(sku(l[0]).getString("shop_price")).multiply(new BigDecimal(l[1])));
		}
		return sum;
	}

	/** Goods amount (no freight) of a placed order. */
	private static BigDecimal orderSum(JSONObject o) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Object i : o.getJSONArray("items")) {
			JSONObject it = (JSONObject) i;
			sum = sum.add(new BigDecimal(it.getString("price")).multiply(new BigDecimal(it.getString("nums"))));
		}
		return sum;
	}

	/** A coupon fits goods of this amount when it is unused and the amount reaches its least spend. */
	private static boolean fits(JSONObject c, BigDecimal sum) {
		return !"1".equals(c.getString("used")) && sum.compareTo(new BigDecimal(c.getString("least") == null ? "0" : c.getString("least"))) >= 0;
	}

	/**
	 * The user's coupon sent with an order: the CouponEntity JSON the app got from coupon_order, matched
	 * on its fields; null when none is sent; refused when it is not the user's or does not fit.
	 */
	private JSONObject coupon(JSONObject u, String sent, BigDecimal sum) {
		if (sent.trim().isEmpty()) {
			return null;
		}
		JSONObject j = JSONObject.parseObject(sent);
		for (JSONObject c : store.where("coupons", c -> u.getString("uid").equals(c.getString("uid")) && fits(c, sum))) {
			if (c.getIntValue("type") == j.getIntValue("type") && c.getBigDecimal("cut_money").compareTo(j.getBigDecimal("cut_money")) == 0
					&& c.getString("title").equals(j.getString("title")) && c.getString("deadline").equals(j.getString("deadline"))) {
				return c;
			}
		}
		throw new Fail("err", "优惠券不可用");
	}

	/** What the order costs, by the coupon's rule as the confirm screen shows it: type 1 cuts cut_money, type 2 pays cut_money tenths of the goods. */
	private static BigDecimal charge(JSONObject coupon, BigDecimal sum, BigDecimal freight) {
		if (coupon != null && coupon.getIntValue("type") == 1) {
			sum = sum.subtract(coupon.getBigDecimal("cut_money"));
		} else if (coupon != null && coupon.getIntValue("type") == 2) {
			sum = sum.multiply(coupon.getBigDecimal("cut_money")).divide(BigDecimal.TEN);
		}
		return sum.add(freight).setScale(2, java.math.RoundingMode.HALF_EVEN);
	}

	private JSONObject goodsGroup(JSONObject o) {
		JSONObject g = new JSONObject(true);
		g.put("order_id", o.getString("id"));
		g.put("order_sn", o.getString("sn"));
		g.put("total_price", o.getString("amount"));
		g.put("delivery_id", o.getString("id"));
		g.put("delivery_status", o.getString("status"));
		g.put("type", o.getIntValue("status"));
		g.put("show_refund", TO_SHIP.equals(o.getString("status")) ? 1 : 0);
		g.put("logistics_url", "http://m.sportsmall.example/app/order/logistics.html?id=" + o.getString("id"));
		g.put("buy_again_phone_url", "http://m.sportsmall.example/app/goods/redirect.html");
		List<Object> list = new ArrayList<>();
		for (Object i : o.getJSONArray("items")) {
			JSONObject it = (JSONObject) i;
			JSONObject s = store.find("skus", "sku_id", it.getString("sku_id"));
			JSONObject v = new JSONObject(true);
			v.put("id", it.getString("sku_id"));
			v.put("sku_id", it.getString("sku_id"));
			v.put("goods_id", s == null ? "" : s.getString("goods_id"));
			v.put("sku_thumb", s == null ? "" : s.getString("thumb"));
			v.put("sku_name", s == null ? "" : s.getString("goods_name"));
			v.put("sku_spec", s == null ? "" : s.getString("sku_name"));
			v.put("buy_nums", it.getString("nums"));
			v.put("sku_price", it.getString("price"));
			list.add(v);
		}
		g.put("list", list);
		return g;
	}

	private JSONObject payOrder(JSONObject o, BigDecimal shortBy) {
		JSONObject pay = new JSONObject(true);
		pay.put("totalfee", shortBy.toPlainString());
		pay.put("subject", "商城订单" + o.getString("sn"));
		pay.put("body", "商城订单");
		pay.put("payTitle", "余额不足，请充值");
		pay.put("prompt", "还需支付" + shortBy.toPlainString() + "元");
		pay.put("order_sn", o.getString("sn"));
		pay.put("payid", o.getString("id"));
		pay.put("cmb_url", "");
		return pay;
	}

	/** Pays the order from the wallet, or answers 4001 with what is missing. */
	private Object pay(JSONObject u, JSONObject o) {
		if (!UNPAID.equals(o.getString("status"))) {
			throw new Fail("err", "订单状态不可支付");
		}
		BigDecimal amount = new BigDecimal(o.getString("amount"));
		BigDecimal money = new BigDecimal(u.getString("money"));
		if (money.compareTo(amount) < 0) {
			throw new Fail("4001", Api.toJson(payOrder(o, amount.subtract(money))));
		}
		u.put("money", money.subtract(amount).setScale(2).toPlainString());
		o.put("status", TO_SHIP);
		o.put("paid_amount", amount.toPlainString());
		new Clubs(api).trade(u.getString("uid"), "0", amount, "商城订单" + o.getString("sn"));
		JSONObject ok = new JSONObject(true);
		ok.put("order_id", o.getString("id"));
		ok.put("order_sn", o.getString("sn"));
		return ok;
	}

	void register() {
		// Cart: GET lists it (List<StoreCartListEntity>), POST adds sku_id x nums.
		api.on("app/cart/create.html", r -> {
			JSONObject u = api.user(r);
			if ("GET".equals(r.method) && r.p("sku_id") == null) {
				List<String[]> lines = new ArrayList<>();
				for (JSONObject c : cart(u)) {
					lines.add(new String[]{c.getString("sku_id"), c.getString("nums")});
				}
				return groups(u, lines);
			}
			JSONObject s = sku(r.p("sku_id"));
			int nums = r.i("nums", 1);
			if (nums <= 0) {
				throw new Fail("err", "请选择商品数量");
			}
			JSONObject line = cartLine(u, s.getString("sku_id"));
			int total = nums + (line == null ? 0 : line.getIntValue("nums"));
			if (total > s.getIntValue("stock")) {
				throw new Fail("err", "库存不足");
			}
			if (s.getIntValue("limit") > 0 && total + bought(u, s.getString("sku_id")) > s.getIntValue("limit")) {
				throw new Fail("err", "超过限购数量");
			}
			if (line == null) {
				line = new JSONObject(true);
				line.put("uid", u.getString("uid"));
				line.put("sku_id", s.getString("sku_id"));
				store.add("cart", line);
			}
			line.put("nums", String.valueOf(total));
			return "加入购物车成功";
		});
		api.on("cart/number", r -> {
			JSONObject u = api.user(r);
			JSONObject line = cartLine(u, r.p("sku_id", ""));
			if (line == null) {
				throw new Fail("4004", "购物车中没有该商品");
			}
			int n = line.getIntValue("nums") + ("plus".equals(r.p("action")) ? 1 : -1);
			JSONObject s = sku(line.getString("sku_id"));
			if (n < 1) {
				throw new Fail("err", "数量不能小于1");
			}
			if (n > s.getIntValue("stock") || (s.getIntValue("limit") > 0 && n + bought(u, s.getString("sku_id")) > s.getIntValue("limit"))) {
				throw new Fail("err", "超过限购数量");
			}
			line.put("nums", String.valueOf(n));
			JSONObject o = new JSONObject(true);
			o.put("sku_id", line.getString("sku_id"));
			o.put("num", String.valueOf(n));
			return o;
		});
		api.on("cart/remove", r -> {
			JSONObject u = api.user(r);
			int n = 0;
			for (String id : r.p("sku_id", r.p("goods_id", "")).split(",")) {
				JSONObject line = cartLine(u, id.trim());
				if (line != null) {
					store.remove("cart", line);
					n++;
				}
			}
			if (n == 0) {
				throw new Fail("err", "删除失败");
			}
			return "删除成功";
		});

		// Order confirm: OrderConfirmEntity {goods_list, fee, addr_list (JSON text of the default address)}.
		api.on("order/clearing", r -> {
			JSONObject u = api.user(r);
			List<String[]> lines = skus(u, r.p("skus"));
			if (lines.isEmpty()) {
				throw new Fail("err", "请选择商品");
			}
			BigDecimal sum = BigDecimal.ZERO, freight = freight(lines);
			for (String[] l : lines) {
				sum = sum.add(new BigDecimal(sku(l[0]).getString("shop_price")).multiply(new BigDecimal(l[1])));
			}
			JSONObject fee = new JSONObject(true);
			fee.put("sku_amount", sum.setScale(2).toPlainString());
			fee.put("delivery_amount", freight.setScale(2).toPlainString());
			fee.put("favorable_amount", "0.00");
			fee.put("real_amount", sum.add(freight).setScale(2).toPlainString());
			List<JSONObject> addrs = store.where("addresses", a -> u.getString("uid").equals(a.getString("uid")));
			JSONObject o = new JSONObject(true);
			o.put("goods_list", groups(u, lines));
			o.put("fee", fee);
			o.put("addr_list", addrs.isEmpty() ? "" : Api.toJson(addressView(addrs.get(0))));
			JSONObject pending = store.find("checkouts", "uid", u.getString("uid"));
			if (pending == null) {
				pending = store.add("checkouts", Api.pick(u, "uid"));
			}
			pending.put("skus", r.p("skus"));
			return o;
		});

		// POST order: new order (address_id + skus) paid from the wallet, or pay an order again (order_sn).
		// GET order: the list, OrderListData {order_list, page_list}; type 0 = all.
		api.on("order", r -> {
			JSONObject u = api.user(r);
			if ("GET".equals(r.method)) {
				String type = r.p("type", "0");
				List<JSONObject> mine = store.where("orders", o -> u.getString("uid").equals(o.getString("uid"))
						&& ("0".equals(type) || "-1".equals(type) || type.equals(o.getString("status"))));
				mine.sort(Comparator.comparing((JSONObject o) -> o.getString("date")).reversed());
				List<Object> rows = new ArrayList<>();
				for (JSONObject o : mine) {
					JSONObject v = new JSONObject(true);
					v.put("sn", o.getString("sn"));
					v.put("status", o.getString("status"));
					JSONArray gg = new JSONArray();
					gg.add(goodsGroup(o));
					v.put("goods_group", gg);
					rows.add(v);
				}
				int page = r.i("page", 1);
				JSONObject out = new JSONObject(true);
				out.put("order_list", Api.page(rows, page, 1, SIZE));
				out.put("page_list", Api.pageInfo(rows.size(), page, 1, SIZE));
				return out;
			}
			if (r.p("order_sn") != null && r.p("skus") == null) {
				return pay(u, order(u, r.p("order_sn")));
			}
			if (r.p("address_id") == null || r.p("address_id").isEmpty()) {
				throw new Fail("err", "请选择您的收货地址");
			}
			JSONObject addr = address(u, r.p("address_id"));
			List<String[]> lines = skus(u, r.p("skus"));
			if (lines.isEmpty()) {
				throw new Fail("err", "请选择商品");
			}
			JSONArray items = new JSONArray();
			BigDecimal sum = BigDecimal.ZERO, freight = freight(lines);
			for (String[] l : lines) {
				JSONObject s = sku(l[0]);
				int n = Integer.parseInt(l[1]);
				if (n > s.getIntValue("stock")) {
					throw new Fail("err", s.getString("goods_name") + "库存不足");
				}
				if (s.getIntValue("limit") > 0 && n + bought(u, s.getString("sku_id")) > s.getIntValue("limit")) {
					throw new Fail("err", "超过限购数量");
				}
				JSONObject it = new JSONObject(true);
				it.put("sku_id", s.getString("sku_id"));
				it.put("nums", String.valueOf(n));
				it.put("price", s.getString("shop_price"));
				items.add(it);
				sum = sum.add(new BigDecimal(s.getString("shop_price")).multiply(new BigDecimal(n)));
			}
			JSONObject coupon = coupon(u, r.p("coupon", ""), sum);
			for (String[] l : lines) {
				JSONObject s = sku(l[0]);
				s.put("stock", s.getIntValue("stock") - Integer.parseInt(l[1]));
				JSONObject line = cartLine(u, l[0]);
				if (line != null) {
					store.remove("cart", line);
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("uid", u.getString("uid"));
			o.put("sn", "SO" + System.currentTimeMillis() + store.nextId());
			o.put("status", UNPAID);
			o.put("items", items);
			o.put("freight", freight.setScale(2).toPlainString());
			o.put("amount", charge(coupon, sum, freight).toPlainString());
			o.put("address", addressView(addr));
			o.put("date", Api.now());
			store.add("orders", o);
			if (coupon != null) {
				coupon.put("used", "1");
				coupon.put("order_sn", o.getString("sn"));
			}
			return pay(u, o);
		});
		api.on("order/*", r -> {
			JSONObject u = api.user(r);
			JSONObject o = order(u, r.last());
			JSONObject a = o.getJSONObject("address");
			JSONObject v = new JSONObject(true);
			v.put("sn", o.getString("sn"));
			v.put("address_name", a.getString("name"));
			v.put("address_mobile", a.getString("mobile"));
			v.put("address_detail", a.getString("site") + a.getString("address"));
			v.put("delivery_amount", o.getString("freight"));
			v.put("app_logistics", "http://m.sportsmall.example/app/order/logistics.html?id=" + o.getString("id"));
			v.put("goods_group", goodsGroup(o));
			v.put("system_time", o.getString("date"));
			return v;
		});
		api.on("order/order_pay", r -> {
			JSONObject u = api.user(r);
			return pay(u, order(u, r.p("order_id", "")));
		});
		api.on("order/cancel_order", r -> {
			JSONObject u = api.user(r);
			JSONObject o = order(u, r.p("sn", ""));
			if (!UNPAID.equals(o.getString("status"))) {
				throw new Fail("err", "该订单不能取消");
			}
			o.put("status", CANCELLED);
			for (Object i : o.getJSONArray("items")) {
				JSONObject it = (JSONObject) i;
				JSONObject s = store.find("skus", "sku_id", it.getString("sku_id"));
				if (s != null) {
					s.put("stock", s.getIntValue("stock") + it.getIntValue("nums"));
				}
			}
			return toast("订单已取消", CANCELLED);
		});
		api.on("order/receiving", r -> {
			JSONObject u = api.user(r);
			JSONObject o = order(u, r.p("order_id", ""));
			if (!TO_RECEIVE.equals(o.getString("status"))) {
				throw new Fail("err", "该订单不能确认收货");
			}
			o.put("status", DONE);
			return toast("确认收货成功", DONE);
		});
		api.on("order/change", r -> {
			JSONObject u = api.user(r);
			JSONObject o = order(u, r.p("order_id", ""));
			if (!DONE.equals(o.getString("status")) && !TO_RECEIVE.equals(o.getString("status"))) {
				throw new Fail("err", "该订单不能换货");
			}
			o.put("change", "1");
			return "换货申请已提交";
		});
		api.on("order/refund", r -> {
			JSONObject u = api.user(r);
			JSONObject o = order(u, r.p("order_id", ""));
			if (!TO_SHIP.equals(o.getString("status"))) {
				throw new Fail("err", "该订单不能退款");
			}
			o.put("refund", "1");
			return "退款申请已提交";
		});
		// The refund text the 申请退款 dialog shows (the app sends no order id): the user's paid
		// orders not yet shipped, each with the sum it gets back.
		api.on("order/get_refund", r -> {
			JSONObject u = api.user(r);
			StringBuilder text = new StringBuilder();
			for (JSONObject o : store.where("orders", o -> u.getString("uid").equals(o.getString("uid")) && TO_SHIP.equals(o.getString("status")))) {
				text.append("订单号：").append(o.getString("sn")).append("，可退款￥")
						.append(o.getString("paid_amount") == null ? o.getString("amount") : o.getString("paid_amount")).append("\n");
			}
			return text.length() == 0 ? "您暂无可退款的订单" : text + "请联系客服办理退款，款项将原路退回。";
		});
		// After payment: StoreOrderPaySucc.
		api.on("order/pay_success", r -> {
			JSONObject u = api.user(r);
			JSONObject o = order(u, r.p("order_id", ""));
			if (UNPAID.equals(o.getString("status")) || CANCELLED.equals(o.getString("status"))) {
				throw new Fail("err", "订单未支付");
			}
			JSONObject first = o.getJSONArray("items").getJSONObject(0);
			JSONObject s = store.find("skus", "sku_id", first.getString("sku_id"));
			JSONObject a = o.getJSONObject("address");
			JSONObject v = new JSONObject(true);
			v.put("goods_id", s == null ? "" : s.getString("goods_id"));
			v.put("goods_name", s == null ? "" : s.getString("goods_name"));
			v.put("goods_thumb", s == null ? "" : s.getString("thumb"));
			v.put("goods_url", "http://m.sportsmall.example/app/goods/detail.html?id=" + (s == null ? "" : s.getString("goods_id")));
			v.put("address_name", a.getString("name"));
			v.put("address_mobile", a.getString("mobile"));
			v.put("address_detail", a.getString("site") + a.getString("address"));
			v.put("paid_amount", o.getString("amount"));
			return v;
		});
		api.on("order/order_status", r -> {
			JSONObject u = api.user(r);
			JSONObject o = order(u, r.p("order_sn", ""));
			if (UNPAID.equals(o.getString("status"))) {
				throw new Fail("err", "订单未支付");
			}
			JSONObject ok = new JSONObject(true);
			ok.put("order_id", o.getString("id"));
			ok.put("order_sn", o.getString("sn"));
			return ok;
		});
		// Outside payment (app/order/payment.html) is a payment-provider hand-off: it answers the
		// order's amount and leaves the order unpaid; pay-status.html reports it.
		api.on("app/order/payment.html", r -> {
			JSONObject u = api.user(r);
			JSONObject o = order(u, r.p("WIDout_trade_no", ""));
			JSONObject v = new JSONObject(true);
			v.put("order_sn", o.getString("sn"));
			v.put("total_fee", o.getString("amount"));
			v.put("payway", r.p("payway", ""));
			return v;
		});
		api.on("app/order/pay-status.html", r -> {
			JSONObject u = api.user(r);
			JSONObject o = order(u, r.p("payid", ""));
			if (UNPAID.equals(o.getString("status"))) {
				throw new Fail("err", "订单未支付");
			}
			return "支付成功";
		});

		// Addresses: GET list (StoreAddressList {data, pages}), POST add and address/modify (the message that the edit screen shows); address/<id>.
		api.on("address", r -> {
			JSONObject u = api.user(r);
			if ("GET".equals(r.method)) {
				List<Object> rows = new ArrayList<>();
				for (JSONObject a : store.where("addresses", a -> u.getString("uid").equals(a.getString("uid")))) {
					rows.add(addressView(a));
				}
				int page = r.i("page", 1);
				JSONObject o = new JSONObject(true);
				o.put("data", Api.page(rows, page, 1, SIZE));
				o.put("pages", Api.pageInfo(rows.size(), page, 1, SIZE));
				return o;
			}
			JSONObject a = new JSONObject(true);
			a.put("uid", u.getString("uid"));
			fillAddress(a, r);
			store.add("addresses", a);
			return "添加地址成功";
		});
		api.on("address/modify", r -> {
			JSONObject u = api.user(r);
			JSONObject a = address(u, r.p("id", ""));
			fillAddress(a, r);
			return "修改地址成功";
		});
		api.on("address/*", r -> addressView(address(api.user(r), r.last())));

		// Coupons usable on an order: List<CouponEntity>, those whose least spend the order's goods reach. The
		// order is the one named by "order", or with none (confirm opened from the cart) the checkout the user
		// last opened with order/clearing.
		api.on("activity/coupon_order", r -> {
			JSONObject u = api.user(r);
			String sn = r.p("order", "");
			BigDecimal sum = sn.isEmpty() || "null".equals(sn) ? checkoutSum(u) : orderSum(order(u, sn));
			JSONArray out = new JSONArray();
			for (JSONObject c : store.where("coupons", c -> u.getString("uid").equals(c.getString("uid"))
					&& ("0".equals(r.p("unused", "0")) ? !"1".equals(c.getString("used")) : true) && fits(c, sum))) {
				out.add(Api.pick(c, "type", "cut_money", "begin", "deadline", "title", "typeText", "cutText", "cateText"));
			}
			return out;
		});

		// Product questions: ConsultData {data, pages}; submit.
		api.on("app/feedback/index.html", r -> {
			String gid = r.p("id", "");
			List<Object> rows = new ArrayList<>();
			for (JSONObject c : store.where("consults", c -> gid.equals(c.getString("goods_id")))) {
				JSONObject u = store.find("users", "uid", c.getString("uid"));
				JSONObject v = Api.pick(c, "content", "addtime", "reply", "reply_time");
				v.put("username", u == null ? "" : u.getString("username"));
				v.put("avatar", u == null ? "" : u.getString("avatar"));
				rows.add(v);
			}
			int page = r.i("page", 1);
			JSONObject o = new JSONObject(true);
			o.put("data", Api.page(rows, page, 1, SIZE));
			o.put("pages", Api.pageInfo(rows.size(), page, 1, SIZE));
			return o;
		});
		api.on("app/feedback/create.html", r -> {
			JSONObject u = api.user(r);
			String content = r.p("content", "").trim();
			if (content.isEmpty()) {
				throw new Fail("err", "请输入需要咨询的内容");
			}
			JSONObject c = new JSONObject(true);
			c.put("goods_id", r.p("id", ""));
			c.put("uid", u.getString("uid"));
			c.put("content", content);
			c.put("addtime", Api.now());
			c.put("reply", "");
			c.put("reply_time", "");
			store.add("consults", c);
			return "提交成功";
		});

		// A product's specs and skus: AddCarData {specs, skus}.
		api.on("goods/*", r -> {
			JSONObject u = api.userOrNull(r);
			String gid = r.last();
			List<JSONObject> skus = store.where("skus", s -> gid.equals(s.getString("goods_id")));
			if (skus.isEmpty()) {
				throw new Fail("4004", "商品不存在");
			}
			JSONArray sv = new JSONArray();
			JSONArray names = new JSONArray();
			for (JSONObject s : skus) {
				sv.add(skuView(s, u, 1));
				JSONObject n = new JSONObject(true);
				n.put("name", s.getString("sku_name"));
				n.put("parant", "规格");
				names.add(n);
			}
			JSONObject spec = new JSONObject(true);
			spec.put("type", "规格");
			spec.put("value", names);
			JSONArray specs = new JSONArray();
			specs.add(spec);
			JSONObject o = new JSONObject(true);
			o.put("specs", specs);
			o.put("skus", sv);
			return o;
		});
	}

	/** OrderToast: the message to show and the order's new state (the order tabs' type). */
	private static JSONObject toast(String str, String type) {
		JSONObject o = new JSONObject(true);
		o.put("str", str);
		o.put("type", Integer.parseInt(type));
		return o;
	}

	private String areaName(String id) {
		JSONObject a = store.find("areas", "id", id);
		return a == null ? id : a.getString("areaname");
	}

	private void fillAddress(JSONObject a, Req r) {
		String name = r.p("name", "").trim();
		String tel = r.p("tel", "").trim();
		String addr = r.p("address", "").trim();
		if (name.isEmpty()) {
			throw new Fail("err", "请填写收货人姓名");
		}
		if (tel.isEmpty()) {
			throw new Fail("err", "请填写收货人电话");
		}
		if (addr.isEmpty()) {
			throw new Fail("err", "请填写收货人详细地址");
		}
		a.put("name", name);
		a.put("mobile", tel);
		a.put("address", addr);
		a.put("province_id", r.p("province", ""));
		a.put("city_id", r.p("city", ""));
		a.put("district_id", r.p("district", ""));
		a.put("province", areaName(r.p("province", "")));
		a.put("city", areaName(r.p("city", "")));
		a.put("district", areaName(r.p("district", "")));
	}
}
