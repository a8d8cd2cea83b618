/*
 * One bookable ticket: id and name, price and retail price as text, a booking description, a link,
 * a source text and a CouponInfo. It also holds a queue flag with queueQuentity as text, a list of
 * tag strings and a voucher type. The accessors store and return each value as is.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * One ticket of a ticket group.
 */
public class TicketInfo {
    private String id;
    private String name;
    /**
     * Both prices are strings, and compared as text "10" sorts before "9". Parse them to numbers
     * before comparing or subtracting.
     */
    private String price;
    private String retailPrice;
    private String bookDesc;
    private String URL;
    private String ticketSource;
    private CouponInfo activityType;
    /**
     * queue and queueQuentity are independent: the flag defaults to false and the quantity to
     * null, and nothing keeps them consistent.
     */
    private boolean queue;
    private String queueQuentity;
    /**
     * getTags returns the same list object that setTags stored, so changing that list from outside
     * changes this ticket.
     */
    private List<String> tags;
    private String passExchangeVoucherType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getTicketSource() {
        return ticketSource;
    }

    public void setTicketSource(String ticketSource) {
        this.ticketSource = ticketSource;
    }

    public CouponInfo getActivityType() {
        return activityType;
    }

    public void setActivityType(CouponInfo activityType) {
        this.activityType = activityType;
    }

    public boolean isQueue() {
        return queue;
    }

    public void setQueue(boolean queue) {
        this.queue = queue;
    }

    public String getQueueQuentity() {
        return queueQuentity;
    }

    public void setQueueQuentity(String queueQuentity) {
        this.queueQuentity = queueQuentity;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getPassExchangeVoucherType() {
        return passExchangeVoucherType;
    }

    public void setPassExchangeVoucherType(String passExchangeVoucherType) {
        this.passExchangeVoucherType = passExchangeVoucherType;
    }
}
