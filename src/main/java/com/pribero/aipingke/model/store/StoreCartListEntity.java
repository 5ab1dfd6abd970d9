/*
 * Plain data holder for one merchant's group in the store cart: the merchant's purchase limits,
 * freight, whether the group can be bought, and its SKU list. It has no logic beyond getters and
 * setters, which store and return references as given, so a caller that changes the list from
 * getSkus changes this object's state.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商店购物车商家列表
 */
public class StoreCartListEntity implements Serializable {

	private String id;//商家id
	private String ip_restrict;//全局的限制信息：ip限购
	private String time_restrict;//全局的限制信息：时间限购
	/**
	 * Money values are kept as strings, so callers must parse them before doing arithmetic, and a
	 * null or empty value is not the same as "0".
	 */
	private String freight;//运费（单位为分，已算了满减免免邮的金额），0为免运费
	private String freight_cut_money;//上面运费是经过满减免免邮之后的运费
	/**
	 * Unset int fields default to 0, so an object whose can_buy was never filled in reads as
	 * "cannot buy".
	 */
	private int can_buy;//是否能购买，0：不能购买，1：能购买
	/**
	 * Also defaults to 0 (not bought) when the value is absent.
	 */
	private int buyed;//buyed 已购买 0：未买 1 已购买
	private String hint;//如果不能购买的提示
	/**
	 * May be null when the source has no list; getSkus returns this same list, not a copy.
	 */
	private ArrayList<SkusEntity> skus;//商品列表

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIp_restrict() {
		return ip_restrict;
	}

	public void setIp_restrict(String ip_restrict) {
		this.ip_restrict = ip_restrict;
	}

	public String getTime_restrict() {
		return time_restrict;
	}

	public void setTime_restrict(String time_restrict) {
		this.time_restrict = time_restrict;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getFreight_cut_money() {
		return freight_cut_money;
	}

	public void setFreight_cut_money(String freight_cut_money) {
		this.freight_cut_money = freight_cut_money;
	}

	public int getCan_buy() {
		return can_buy;
	}

	public void setCan_buy(int can_buy) {
		this.can_buy = can_buy;
	}

	public int getBuyed() {
		return buyed;
	}

	public void setBuyed(int buyed) {
		this.buyed = buyed;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public ArrayList<SkusEntity> getSkus() {
		return skus;
	}

	public void setSkus(ArrayList<SkusEntity> skus) {
		this.skus = skus;
	}
}
