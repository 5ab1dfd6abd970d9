/*
 * Holds every field of a pay order as text, including totalfee, so the amount is never parsed or
 * rounded here. This class requires no field, and cmb_url, payTitle and prompt are extra strings
 * that travel with the order.
 */
package com.pribero.aipingke.pay;

import java.io.Serializable;

/**
 * An order to pay: pay id, amount, subject, body and the bank pay url.
 */
public class PayOrderEntity implements Serializable {

	private String payid;
	/**
	 * The amount as text; callers must parse it for arithmetic, and nothing here fixes its unit.
	 */
	private String totalfee;
	private String body;
	private String subject;
	private String cmb_url;
	/**
	 * order_sn is stored beside payid; this class does not link the two.
	 */
	private String order_sn;
	private String payTitle;
	private String prompt;

	public String getPayid() {
		return payid;
	}

	public void setPayid(String payid) {
		this.payid = payid;
	}

	public String getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCmb_url() {
		return cmb_url;
	}

	public void setCmb_url(String cmb_url) {
		this.cmb_url = cmb_url;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getPayTitle() {
		return payTitle;
	}

	public void setPayTitle(String payTitle) {
		this.payTitle = payTitle;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
}
