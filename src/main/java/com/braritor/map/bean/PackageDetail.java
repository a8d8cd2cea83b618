/*
 * Describes one restaurant package: a price and a retail price, a validity window given by two
 * long timestamps, notes on use and cancelling, a remark, a type code and a list of menu lines
 * held in the nested MenuItem2. All state is set and read through plain getters and setters with
 * no checks. A caller therefore has to decide what to show by reading packageType and the menu
 * list itself.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * A restaurant package. packageType 2 is a time-only package.
 */
public class PackageDetail {
    private String name;
    /**
     * price and retailPrice are both Strings; nothing here parses or compares them.
     */
    private String price;
    private String retailPrice;
    private CouponInfo activityType;
    /**
     * The timestamps are primitive longs, so an unset one reads 0. Nothing here checks that
     * startTimeStamp comes before endTimeStamp.
     */
    private long startTimeStamp;
    private long endTimeStamp;
    private String use;
    private String cancel;
    private String remark;
    /**
     * packageType is a primitive int, so an unset value reads 0. Because 0 is not 2, such a
     * package is not treated as time-only under the class rule.
     */
    private int packageType;
    /**
     * The menu list is held by reference and is null until setMenu is called.
     */
    private List<MenuItem2> menu;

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

    public CouponInfo getActivityType() {
        return activityType;
    }

    public void setActivityType(CouponInfo activityType) {
        this.activityType = activityType;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public List<MenuItem2> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuItem2> menu) {
        this.menu = menu;
    }

    /**
     * One dish line of a package menu. count and price are both text, so a line total such as
     * count times price needs both values parsed first; nothing here does that.
     */
    public static class MenuItem2 {
        private String name;
        private String count;
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
