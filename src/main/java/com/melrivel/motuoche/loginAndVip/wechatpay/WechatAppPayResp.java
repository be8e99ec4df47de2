package com.melrivel.motuoche.loginAndVip.wechatpay;

/**
 * The created WeChat order: code 200 carries in data the pay request for the WeChat app
 * (the fields of the SDK's PayReq).
 */
public class WechatAppPayResp {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getAppId() {
            return appId;
        }
    }
}
