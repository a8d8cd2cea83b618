/*
 * Mutable holder for the fields of a "play" order. Each private field has a getter and setter that
 * store and return the value unchanged, with no checks, copies or defaults, so every field stays
 * null until its setter runs. The main contact and the emergency contact each have a name, a phone
 * number and a separate area code, and the people travelling go in a list of PersonInfo entries.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * Request body of a "play" order.
 */
public class OrderRequest {
    private String accountId;
    private String couponId;
    private String contactName;
    private String contactTel;
    /**
     * The area code is kept apart from contactTel, and nothing here joins the two or checks that
     * they match.
     */
    private String contactAreaCode;
    private String emergencyContactName;
    private String emergencyContactTel;
    /**
     * The emergency contact has the same three-part shape as the main contact, and nothing here
     * checks that either set is filled in.
     */
    private String emergencyContactAreaCode;
    /**
     * id and packageId are separate fields, and neither setter checks the other, so both must be
     * set on their own.
     */
    private String id;
    private String packageId;
    /**
     * date is plain text; its format is not parsed or checked here, so a badly formed date passes
     * through unchanged.
     */
    private String date;
    private String remark;
    private String source;
    /**
     * The adult and child counts are boxed Integers, so an unset count stays null rather than 0.
     * Unboxing it into an int, for example numOfAdult + numOfChildren, then throws
     * NullPointerException.
     */
    private Integer numOfAdult;
    private Integer numOfChildren;
    /**
     * The list is stored and returned by reference, so a caller that edits its list after
     * setIdentityInfoList also changes what this request holds.
     */
    private List<PersonInfo> identityInfoList;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getContactAreaCode() {
        return contactAreaCode;
    }

    public void setContactAreaCode(String contactAreaCode) {
        this.contactAreaCode = contactAreaCode;
    }

    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public String getEmergencyContactTel() {
        return emergencyContactTel;
    }

    public void setEmergencyContactTel(String emergencyContactTel) {
        this.emergencyContactTel = emergencyContactTel;
    }

    public String getEmergencyContactAreaCode() {
        return emergencyContactAreaCode;
    }

    public void setEmergencyContactAreaCode(String emergencyContactAreaCode) {
        this.emergencyContactAreaCode = emergencyContactAreaCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getNumOfAdult() {
        return numOfAdult;
    }

    public void setNumOfAdult(Integer numOfAdult) {
        this.numOfAdult = numOfAdult;
    }

    public Integer getNumOfChildren() {
        return numOfChildren;
    }

    public void setNumOfChildren(Integer numOfChildren) {
        this.numOfChildren = numOfChildren;
    }

    public List<PersonInfo> getIdentityInfoList() {
        return identityInfoList;
    }

    public void setIdentityInfoList(List<PersonInfo> identityInfoList) {
        this.identityInfoList = identityInfoList;
    }
}
