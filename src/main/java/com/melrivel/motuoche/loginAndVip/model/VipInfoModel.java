package com.melrivel.motuoche.loginAndVip.model;

/**
 * One VIP product a user holds: its product number (accNum of VipGoodsModel: 1 科一, 2 科二三,
 * 3 科四, 4 全科, 5 科一科四), its name and the deadline as "yyyy-MM-dd HH:mm:ss".
 */
public class VipInfoModel {
    private String vipType;
    private String vipName;
    private String vipDeadline;

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getVipDeadline() {
        return vipDeadline;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }
}
