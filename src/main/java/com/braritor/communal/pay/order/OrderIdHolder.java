/*
 * Holds an order id string given at construction; it cannot be changed afterwards.
 */
package com.braritor.communal.pay.order;

public class OrderIdHolder {
    private String orderId;

    public OrderIdHolder(String orderId){
        this.orderId = orderId;
    }

    public String getOrderId(){
        return orderId;
    }
}
