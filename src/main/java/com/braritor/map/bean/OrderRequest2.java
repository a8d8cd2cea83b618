/*
 * Mutable holder for a ticket order's fields. Values go in and out through getter and setter pairs
 * that store them unchanged and check nothing. Compared with OrderRequest, it has one boxed count
 * (number) in place of adult and child counts, names the contact linkName and linkTel, and calls
 * its traveller list identityInfo.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * Request body of a ticket (or line) order.
 */
public class OrderRequest2 {
    private String priceTypeId;
    /**
     * date is plain text and is not parsed or checked here.
     */
    private String date;
    private String accountId;
    /**
     * number is a boxed Integer: it is null until set, and unboxing it then throws
     * NullPointerException.
     */
    private Integer number;
    private String linkName;
    private String linkTel;
    private String couponId;
    /**
     * The PersonInfo list is kept by reference, so later changes to the caller's list show through
     * this getter.
     */
    private List<PersonInfo> identityInfo;
    /**
     * This area code belongs with linkTel but is held in its own field, and nothing here joins or
     * checks the two.
     */
    private String contactPhoneAreaCode;
    /**
     * userRemark and source are free text, stored exactly as given.
     */
    private String userRemark;
    private String source;

    public String getPriceTypeId() {
        return priceTypeId;
    }

    public void setPriceTypeId(String priceTypeId) {
        this.priceTypeId = priceTypeId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public List<PersonInfo> getIdentityInfo() {
        return identityInfo;
    }

    public void setIdentityInfo(List<PersonInfo> identityInfo) {
        this.identityInfo = identityInfo;
    }

    public String getContactPhoneAreaCode() {
        return contactPhoneAreaCode;
    }

    public void setContactPhoneAreaCode(String contactPhoneAreaCode) {
        this.contactPhoneAreaCode = contactPhoneAreaCode;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
