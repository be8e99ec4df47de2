package com.melrivel.motuoche.loginAndVip.wechatpay;

/**
 * A WeChat order's state: data.trade_state is "SUCCESS" once paid.
 */
public class WechatOrderStatusResp {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String trade_state;
    }
}
