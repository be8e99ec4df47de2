package com.melrivel.motuoche.loginAndVip.model;

/**
 * The answer of the one-tap number check: code 200 carries the phone number in data.
 */
public class MobileLoginCheckModel {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
