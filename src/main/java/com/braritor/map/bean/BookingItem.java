/*
 * Getter/setter bean joining a commodity id string with a TransitSchedule for the booking date;
 * BookingInfo2 wraps one of these as its bookingRule.
 */
package com.braritor.map.bean;

/**
 * Commodity and date window of a ticket price query.
 */
public class BookingItem {
    private String commodityId;
    private TransitSchedule bookingDate;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public TransitSchedule getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(TransitSchedule bookingDate) {
        this.bookingDate = bookingDate;
    }
}
