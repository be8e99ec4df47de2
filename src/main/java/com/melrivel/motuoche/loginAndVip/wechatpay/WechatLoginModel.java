/*
 * Holds four public string fields of WeChat's token reply, with no logic.
 */
package com.melrivel.motuoche.loginAndVip.wechatpay;

/**
 * WeChat's access token answer.
 */
public class WechatLoginModel {
    public String access_token;
    public String openid;
    public String errcode;
    public String errmsg;
}
