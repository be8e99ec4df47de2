/*
 * Holds the server's reply to an order-status query: a result code, a message and a state number.
 */
package com.melrivel.motuoche.loginAndVip.model;

/**
 * An order's state: data 2 once paid.
 */
public class OrderStatusModel {
    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
