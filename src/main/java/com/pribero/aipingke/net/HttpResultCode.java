/*
 * Holds the string constants HttpUtils checks replies against: the JSON key names for status and
 * payload, the status values for success and error, and the numeric-looking statuses that trigger
 * special handling such as re-login or token refresh. The local codes "500" and "600" are what
 * HttpUtils reports for data and network failures.
 */
package com.pribero.aipingke.net;

/**
 * http-错误code
 */

public class HttpResultCode {

    /**
     * 数据渻异常
     */
    public static final String CODE_ERRCODE = "500";
    /**
     * 网络连接异常
     */
    public static final String CODE_NET_ERRCODE = "600";

    /**
     * 圈子result message
     */
    public static final String CODE_SUCCESS_CIRCLE = "success";
    public static final String CODE_ERROR_CIRLCE = "error";
    public static final String RESULT_DATA_CIRCLE = "message";
    public static final String RESULT_MESSAGE_CIRCLE = "message";
    /**
     * 公共result type code
     */
    public static final String CODE_SUCCESS = "succ";
    public static final String CODE_ERROR = "err";
    /**
     * The status is read from "type"; RESULT_DATA and RESULT_MESSAGE both name "msg", so the
     * payload on success and the error text on failure come from the same field.
     */
    public static final String RESULT_CODE = "type";
    public static final String RESULT_DATA = "msg";
    public static final String RESULT_MESSAGE = "msg";
    /**
     * 未登录
     */
    public static final String CODE_ERROR_LOGIN_NO = "1001";
    public static final String TOKEN_ERR = "1031";
    public static final String USER_LOGIN_OTHER = "1011";
    public static final String USER_LOGIN_ERR = "1010";
    public static final String USER_ERR = "1041";

    public static final String IS_SETTINTING_PWD = "1021";
    /**
     * 数据不存在
     */
    public static final String DATA_NOT="4004";
    public static final String APPLY_CODE="2001";
    public static final String IS_JOIN="2002";
    public static final String CLUB_QQ_ISBOND="2002";
    public static final String CLUB_QQ_ACVIVATE="2003";
    public static final String BIND_PHONE="2004";
    /**
     * 余额不足
     */
    public static final String BALANCE_INSUFFICIENT="4001";









}
