package com.braritor.map.bean;

/**
 * Order made for a key payment (keyPayment); PayManager pays it by its id.
 */
public class OrderInfo {
    /**
     * Stays null until setOrderId is called; nothing here checks or trims it.
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
