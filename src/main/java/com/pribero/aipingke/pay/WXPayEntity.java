package com.pribero.aipingke.pay;

import java.io.Serializable;

/**
 * The WeChat pay request from the server, handed to PayUtil.payWx. The callers read no
 * field of it.
 */
public class WXPayEntity implements Serializable {

}
