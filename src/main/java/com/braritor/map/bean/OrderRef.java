package com.braritor.map.bean;

/**
 * Result of creating a ticket order.
 */
public class OrderRef {
    /**
     * Null until set; getOrderId hands it back unchanged.
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
