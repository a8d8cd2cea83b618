package com.braritor.map.bean;

/**
 * Price of a route on one day; data is the day in epoch milliseconds.
 */
public class DatePrice {
    /**
     * A long of epoch milliseconds; an int would overflow after about 24.8 days.
     */
    private long data;
    private float price;

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
