package com.braritor.communal.pay.model;

/**
 * Summary of a paid order (the result of the pay-success query): name, amount and the coupon amount
 * given with it.
 */
public class OrderInfo {
    private String name;
    /**
     * Amounts are kept as strings. Nothing here parses or formats them.
     */
    private String amount;
    private String couponAmount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }
}
