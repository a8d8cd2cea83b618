/*
 * One room type: a name, a vacancy-confirmation flag, maxNumber, a list of DailyPrice entries and
 * a CouponInfo. Because DailyPrice is a nested static class, each day's price is its own object
 * keyed by a long timestamp.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * A hotel room type with its nightly prices.
 */
public class RoomPriceInfo {
    private String name;
    private boolean vacancyRoomConfirm;
    /**
     * maxNumber is an int with no bounds check and reads 0 if never set.
     */
    private int maxNumber;
    /**
     * The list keeps whatever order and entries it was given. Nothing here sorts it or removes
     * duplicates by timeStamp, and it may be null.
     */
    private List<DailyPrice> prices;
    private CouponInfo activityType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVacancyRoomConfirm() {
        return vacancyRoomConfirm;
    }

    public void setVacancyRoomConfirm(boolean vacancyRoomConfirm) {
        this.vacancyRoomConfirm = vacancyRoomConfirm;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public List<DailyPrice> getPrices() {
        return prices;
    }

    public void setPrices(List<DailyPrice> prices) {
        this.prices = prices;
    }

    public CouponInfo getActivityType() {
        return activityType;
    }

    public void setActivityType(CouponInfo activityType) {
        this.activityType = activityType;
    }

    /**
     * Price of one night; timeStamp is the day in epoch milliseconds.
     */
    public static class DailyPrice {
        /**
         * A long is needed because epoch milliseconds for any recent day are around 1.7e12, far
         * past the int maximum of about 2.1e9.
         */
        private long timeStamp;
        private String price;

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
