/*
 * One ticket type for ordering: an id and name, its DailyPrice list and a CouponInfo. It also
 * holds the order quantity bounds minNumber and maxNumber, with a text note for the minimum.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * One ticket type with its daily prices and order limits.
 */
public class TicketPriceInfo {
    private String id;
    private String name;
    private List<DailyPrice> prices;
    private CouponInfo activityType;
    /**
     * minNumber and maxNumber are plain ints with no check that the minimum stays at or below the
     * maximum. Both read 0 if never set.
     */
    private int maxNumber;
    private int minNumber;
    /**
     * minRemark is free text beside minNumber, and nothing ties the two together.
     */
    private String minRemark;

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

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public int getMinNumber() {
        return minNumber;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }

    public String getMinRemark() {
        return minRemark;
    }

    public void setMinRemark(String minRemark) {
        this.minRemark = minRemark;
    }
}
