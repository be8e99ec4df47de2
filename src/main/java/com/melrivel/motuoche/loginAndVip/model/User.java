package com.melrivel.motuoche.loginAndVip.model;

import java.util.List;

/**
 * Account record with VIP state. Every field except isVip and openVipFaild is text, so dates,
 * flags and counts stay as strings and are null until set.
 */
public class User {
    private String appid;
    private String createDate;
    private String email;
    private String emailVerified;
    private String fromType;
    private String id;
    private String isOldUser;
    /**
     * This is the only numeric VIP flag, and it reads 0 until set.
     */
    private int isVip;
    private String loginType;
    private String mobilePhoneNumber;
    private String mobilePhoneNumberVerified;
    private String nickName;
    /**
     * Defaults to false until set.
     */
    private boolean openVipFaild;
    private String orderNo;
    private String password;
    private String remark;
    private String state;
    private String updateDate;
    private String username;
    /**
     * vipDay and vipDeadline are kept as text, so any day or date arithmetic has to parse them
     * first.
     */
    private String vipDay;
    private String vipDeadline;
    /**
     * The setter stores the list it is given and the getter returns that same reference, so
     * callers share it. It may be null.
     */
    private List<VipInfoModel> vipInfoList;
    /**
     * This field is public, so it can change without going through setVipTimes.
     */
    public String vipTimes;
    private String vipType;

    public int getIsVip() {
        return this.isVip;
    }

    public void setIsVip(int i) {
        this.isVip = i;
    }

    public void setState(String str) {
        this.state = str;
    }

    public String getIsOldUser() {
        return this.isOldUser;
    }

    public void setIsOldUser(String str) {
        this.isOldUser = str;
    }

    public String getAppid() {
        return this.appid;
    }

    public void setAppid(String str) {
        this.appid = str;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String str) {
        this.username = str;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String str) {
        this.password = str;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String str) {
        this.nickName = str;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String str) {
        this.email = str;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String str) {
        this.createDate = str;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(String str) {
        this.updateDate = str;
    }

    public String getEmailVerified() {
        return this.emailVerified;
    }

    public void setEmailVerified(String str) {
        this.emailVerified = str;
    }

    public String getMobilePhoneNumber() {
        return this.mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String str) {
        this.mobilePhoneNumber = str;
    }

    public String getMobilePhoneNumberVerified() {
        return this.mobilePhoneNumberVerified;
    }

    public void setMobilePhoneNumberVerified(String str) {
        this.mobilePhoneNumberVerified = str;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String str) {
        this.id = str;
    }

    public String getState() {
        return this.state;
    }

    public String getLoginType() {
        return this.loginType;
    }

    public void setLoginType(String str) {
        this.loginType = str;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String str) {
        this.remark = str;
    }

    public String getVipTimes() {
        return this.vipTimes;
    }

    public void setVipTimes(String str) {
        this.vipTimes = str;
    }

    public String getFromType() {
        return this.fromType;
    }

    public void setFromType(String str) {
        this.fromType = str;
    }

    public String getVipType() {
        return this.vipType;
    }

    public void setVipType(String str) {
        this.vipType = str;
    }

    public String getVipDay() {
        return this.vipDay;
    }

    public void setVipDay(String str) {
        this.vipDay = str;
    }

    public boolean isOpenVipFaild() {
        return this.openVipFaild;
    }

    public void setOpenVipFaild(boolean z) {
        this.openVipFaild = z;
    }

    public String getVipDeadline() {
        return this.vipDeadline;
    }

    public void setVipDeadline(String str) {
        this.vipDeadline = str;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String str) {
        this.orderNo = str;
    }

    public List<VipInfoModel> getVipInfoList() {
        return this.vipInfoList;
    }

    public void setVipInfoList(List<VipInfoModel> list) {
        this.vipInfoList = list;
    }
}
