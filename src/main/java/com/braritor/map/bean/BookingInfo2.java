package com.braritor.map.bean;

/**
 * Request body of the ticket price query.
 */
public class BookingInfo2 {
    /**
     * Gson writes the field name, so the query sits under the key bookingRule in the body.
     */
    private BookingItem bookingRule;

    public BookingItem getBookingRule() {
        return bookingRule;
    }

    public void setBookingRule(BookingItem bookingRule) {
        this.bookingRule = bookingRule;
    }
}
