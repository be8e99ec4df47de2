package com.melrivel.motuoche.loginAndVip.model;

/**
 * The server's plain answer: a code (200 for success) and a message.
 */
public class ResultModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
