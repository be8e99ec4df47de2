package com.melrivel.motuoche.loginAndVip.model;

/**
 * The server's answer about a user: register, login and VIP state. code 200 carries the user in obj.
 */
public class ApiModel {
    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
