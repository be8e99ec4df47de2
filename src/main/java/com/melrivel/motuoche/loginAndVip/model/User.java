/*
 * Plain data holder for an account record: each private field has a getter and setter that pass
 * the value straight through, with no validation, conversion or null checks. Dates, VIP day counts
 * and flags such as the verification states are kept as raw strings, while VIP status is an int
 * and the open-failure flag a boolean. Any field not yet set keeps its Java default.
 */
package com.melrivel.motuoche.loginAndVip.model;

import java.util.List;

public class User {
    /**
     * Every String field starts as null, and each setter accepts null or empty text without
     * complaint.
     */
    private String appid;
    /**
     * Creation and update dates are plain strings; nothing here parses or compares them, so their
     * format is whatever the setter receives.
     */
    private String createDate;
    private String email;
    private String emailVerified;
    private String fromType;
    private String id;
    private String isOldUser;
    /**
     * An int rather than a boolean, defaulting to 0 until set; no range is enforced, so any int
     * value can be stored and read back.
     */
    private int isVip;
    private String loginType;
    private String mobilePhoneNumber;
    private String mobilePhoneNumberVerified;
    private String nickName;
    /**
     * Defaults to false; its getter uses the boolean is-prefix, so the accessor pair is
     * isOpenVipFaild and setOpenVipFaild.
     */
    private boolean openVipFaild;
    private String orderNo;
    private String password;
    private String remark;
    private String state;
    private String updateDate;
    private String username;
    /**
     * Day count and deadline are also strings, so any arithmetic on them needs parsing by the
     * caller.
     */
    private String vipDay;
    private String vipDeadline;
    /**
     * Null until set; the setter keeps the caller's list object and the getter returns that same
     * object, so changes made through either reference are shared.
     */
    private List<VipInfoModel> vipInfoList;
    /**
     * Unlike the other fields this one is public, so code can change it directly without going
     * through setVipTimes.
     */
    public String vipTimes;
    private String vipType;

    public int getIsVip() {
        return this.isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIsOldUser() {
        return this.isOldUser;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public String getAppid() {
        return this.appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getEmailVerified() {
        return this.emailVerified;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getMobilePhoneNumber() {
        return this.mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getMobilePhoneNumberVerified() {
        return this.mobilePhoneNumberVerified;
    }

    public void setMobilePhoneNumberVerified(String mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return this.state;
    }

    public String getLoginType() {
        return this.loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVipTimes() {
        return this.vipTimes;
    }

    public void setVipTimes(String vipTimes) {
        this.vipTimes = vipTimes;
    }

    public String getFromType() {
        return this.fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getVipType() {
        return this.vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipDay() {
        return this.vipDay;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public boolean isOpenVipFaild() {
        return this.openVipFaild;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }

    public String getVipDeadline() {
        return this.vipDeadline;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public List<VipInfoModel> getVipInfoList() {
        return this.vipInfoList;
    }

    public void setVipInfoList(List<VipInfoModel> vipInfoList) {
        this.vipInfoList = vipInfoList;
    }
}
