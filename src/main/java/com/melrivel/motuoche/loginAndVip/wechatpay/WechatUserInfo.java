package com.melrivel.motuoche.loginAndVip.wechatpay;

/**
 * WeChat's user info answer; errcode is set only on failure.
 */
public class WechatUserInfo {
    public String openid;
    public String nickname;
    public String errcode;
    public String errmsg;
}
