/*
 * A mutable data holder with no logic of its own. Each private field has a getter that returns it
 * as stored and a setter that replaces it. Lists are therefore shared by reference, not copied,
 * and unset fields stay null, or 0 for id. The nested RecommendTicket uses the same getter and
 * setter pattern for one recommended ticket.
 */
package com.braritor.map.bean;

import com.braritor.map.bean.model.LatLngPoint;

import java.util.List;

/**
 * A location's ticket page: photos, address, opening hours, ticket groups and recommended tickets.
 */
public class VenueDetail {
    /**
     * Numeric id of the location, unlike RecommendTicket, whose id is a String.
     */
    private int id;
    /**
     * Photo entries as strings, in the order given by whoever sets the list.
     */
    private List<String> photos;
    private String locationName;
    private String openhour;
    private String address;
    private String context;
    private String audio;
    /**
     * Map position of the location, held as the project's own LatLngPoint type.
     */
    private LatLngPoint coordinate;
    /**
     * Ticket groups shown on the page; the list is kept as passed in and may be null when never
     * set.
     */
    private List<TicketGroup> groups;
    private List<RecommendTicket> recommends;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getOpenhour() {
        return openhour;
    }

    public void setOpenhour(String openhour) {
        this.openhour = openhour;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public LatLngPoint getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(LatLngPoint coordinate) {
        this.coordinate = coordinate;
    }

    public List<TicketGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<TicketGroup> groups) {
        this.groups = groups;
    }

    public List<RecommendTicket> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<RecommendTicket> recommends) {
        this.recommends = recommends;
    }

    /**
     * One recommended ticket on the page. Its id, name, prices and booking text are all plain
     * strings, so callers must parse any value they compute with.
     */
    public static class RecommendTicket {
        private String id;
        private String ticketName;
        /**
         * Selling price kept as text; nothing here checks that it holds a number or compares it
         * with retailPrice.
         */
        private String price;
        private String retailPrice;
        private String bookDesc;
        /**
         * Short labels for the ticket, stored as given; null until setTags is called.
         */
        private List<String> tags;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTicketName() {
            return ticketName;
        }

        public void setTicketName(String ticketName) {
            this.ticketName = ticketName;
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

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
