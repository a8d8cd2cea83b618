/*
 * Getter/setter bean pairing a Commodity (id, name and booking identity code) with a list of
 * TicketPriceInfo entries, the same element type that GridSelectAdapter.setData accepts and copies
 * into its own list.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * Ticket prices of a commodity for a date window.
 */
public class CommodityInfo {
    private Commodity commodity;
    /**
     * If this list is null and is passed straight to GridSelectAdapter.setData, its addAll call
     * throws a NullPointerException, so check it before handing it over.
     */
    private List<TicketPriceInfo> ticketPriceInfo;

    public Commodity getCommodity() {
        return commodity;
    }

    public void setCommodity(Commodity commodity) {
        this.commodity = commodity;
    }

    public List<TicketPriceInfo> getTicketPriceInfo() {
        return ticketPriceInfo;
    }

    public void setTicketPriceInfo(List<TicketPriceInfo> ticketPriceInfo) {
        this.ticketPriceInfo = ticketPriceInfo;
    }

    /**
     * bookingIdentityType: 1 no traveller info, 2 one traveller, 3 one per ticket.
     */
    public static class Commodity {
        private String commodityId;
        private String name;
        /**
         * The value is stored as received; codes outside 1 to 3 are not rejected here.
         */
        private int bookingIdentityType;

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBookingIdentityType() {
            return bookingIdentityType;
        }

        public void setBookingIdentityType(int bookingIdentityType) {
            this.bookingIdentityType = bookingIdentityType;
        }
    }
}
