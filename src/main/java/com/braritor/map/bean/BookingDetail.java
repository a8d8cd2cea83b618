package com.braritor.map.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Packages of a route with their daily prices.
 */
public class BookingDetail {
    /**
     * JSON key "package" (a Java keyword, so the field has another name).
     */
    @SerializedName("package")
    private List<LinePackage> packages;

    /**
     * Accessors are named after the JSON key, package, rather than after the field.
     */
    public List<LinePackage> getPackage() {
        return packages;
    }

    public void setPackage(List<LinePackage> packages) {
        this.packages = packages;
    }

    public static class LinePackage {
        /**
         * Daily prices of this package, one DatePrice per day.
         */
        private List<DatePrice> priceList;

        public List<DatePrice> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<DatePrice> priceList) {
            this.priceList = priceList;
        }
    }
}
