package com.melrivel.motuoche.loginAndVip.model;

/**
 * One VIP a user holds: the goods' accNum (which subjects it opens), its days and its deadline (yyyy-MM-dd).
 */
public class VipInfoModel {
    private String accNum;
    private String vipDay;
    private String vipDeadline;

    public String getAccNum() {
        return accNum;
    }

    public String getVipDay() {
        return vipDay;
    }

    public String getVipDeadline() {
        return vipDeadline;
    }
}
