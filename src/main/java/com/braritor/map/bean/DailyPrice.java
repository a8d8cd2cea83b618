package com.braritor.map.bean;

/**
 * Ticket price of one day; date is "yyyy-MM-dd" and price an integer text.
 */
public class DailyPrice {
    private String date;
    /**
     * Text, so parse it as an integer before adding; "120" gives 120.
     */
    private String price;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
