/*
 * Holds what comes back when a hotel or restaurant order is created: its id, its name and its
 * amount, each a String with a plain getter and setter.
 */
package com.braritor.map.bean;

/**
 * Result of creating a hotel or restaurant order.
 */
public class OrderSummary {
    private String orderId;
    private String orderName;
    /**
     * The amount is text, not a number, and nothing here parses or formats it.
     */
    private String orderAmount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }
}
