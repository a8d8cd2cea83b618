/*
 * Holds a route page as received: an id and title, an array of picture references, a start point
 * and group type, a list of tour-type strings and the operator's corpName. It also holds a
 * day-by-day TourJourney list, free-text sections (characteristic, reservation, prompt, receive,
 * notice) and a TourPrice list. The two nested static classes are the element types of those
 * lists, so one TourInfo owns its days and price options. All accessors store and return
 * references unchanged.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * A route (line) page.
 */
public class TourInfo {
    private String id;
    private String title;
    /**
     * picList is an array, unlike the other collections here, which are Lists. getPicList returns
     * that same array, so writing into it changes this object.
     */
    private String[] picList;
    /**
     * startPoint and groupType are plain text with no fixed set of values here.
     */
    private String startPoint;
    private String groupType;
    private List<String> tourType;
    private String corpName;
    /**
     * Days are in order only as the setter received them: index 0 is the first entry, and nothing
     * here numbers the days.
     */
    private List<TourJourney> journeys;
    private String characteristic;
    private String reservation;
    private String prompt;
    private String receive;
    private String notice;
    /**
     * Each TourPrice carries its own id and coupon, so one route can list several priced variants.
     * The list is null until set.
     */
    private List<TourPrice> prices;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getPicList() {
        return picList;
    }

    public void setPicList(String[] picList) {
        this.picList = picList;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public List<String> getTourType() {
        return tourType;
    }

    public void setTourType(List<String> tourType) {
        this.tourType = tourType;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public List<TourJourney> getJourneys() {
        return journeys;
    }

    public void setJourneys(List<TourJourney> journeys) {
        this.journeys = journeys;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public String getReservation() {
        return reservation;
    }

    public void setReservation(String reservation) {
        this.reservation = reservation;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public List<TourPrice> getPrices() {
        return prices;
    }

    public void setPrices(List<TourPrice> prices) {
        this.prices = prices;
    }

    /**
     * One day of a route; point is "A-B".
     */
    public static class TourJourney {
        /**
         * point is one string; splitting "X-Y" on "-" gives X and Y. A place name that itself
         * contains "-" would split ambiguously, and the splitting is left to callers.
         */
        private String point;
        private String content;
        /**
         * lodging and the three meal fields are free text, one per meal, and null when never set.
         */
        private String lodging;
        private String breakfast;
        private String lunch;
        private String dinner;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLodging() {
            return lodging;
        }

        public void setLodging(String lodging) {
            this.lodging = lodging;
        }

        public String getBreakfast() {
            return breakfast;
        }

        public void setBreakfast(String breakfast) {
            this.breakfast = breakfast;
        }

        public String getLunch() {
            return lunch;
        }

        public void setLunch(String lunch) {
            this.lunch = lunch;
        }

        public String getDinner() {
            return dinner;
        }

        public void setDinner(String dinner) {
            this.dinner = dinner;
        }
    }

    /**
     * One price option of the route: an id, a title, price and retail price as text, and a
     * CouponInfo.
     */
    public static class TourPrice {
        private String id;
        private String title;
        /**
         * Prices are text here too, so a discount check needs both parsed first, e.g. "199"
         * against "299".
         */
        private String price;
        private String retailPrice;
        private CouponInfo activityType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public CouponInfo getActivityType() {
            return activityType;
        }

        public void setActivityType(CouponInfo activityType) {
            this.activityType = activityType;
        }
    }
}
