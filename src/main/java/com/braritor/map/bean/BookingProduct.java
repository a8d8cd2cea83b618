/*
 * Getter/setter bean tree for a bookable product: the product holds ProductPackage entries under
 * the JSON key package, and each package holds repertory and maxNumber counts, a description, a
 * CouponInfo block and a list of per-day PackagePrice entries. Gson fills fields by reflection,
 * matching each unannotated field by its own name and packages through its SerializedName key.
 * Renaming any other field therefore changes which JSON key it reads.
 */
package com.braritor.map.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A "play" with its bookable packages.
 */
public class BookingProduct {
    private String id;
    private String title;
    /**
     * bookingIdentityType is a raw int; the same field name in CommodityInfo.Commodity has
     * documented codes 1 to 3, and nothing here checks the value.
     */
    private int bookingIdentityType;
    /**
     * JSON key "package" (a Java keyword, so the field has another name).
     */
    @SerializedName("package")
    private List<ProductPackage> packages;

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

    public int getBookingIdentityType() {
        return bookingIdentityType;
    }

    public void setBookingIdentityType(int bookingIdentityType) {
        this.bookingIdentityType = bookingIdentityType;
    }

    /**
     * These accessors are named after the JSON key rather than the field; Gson reads the field
     * itself, so these method names do not affect parsing.
     */
    public List<ProductPackage> getPackage() {
        return packages;
    }

    public void setPackage(List<ProductPackage> packages) {
        this.packages = packages;
    }

    public static class ProductPackage {
        /**
         * PID and PName use upper-case names, so the JSON keys must match this exact case to be
         * filled.
         */
        private String PID;
        private String PName;
        /**
         * repertory and maxNumber become 0 when absent, which cannot be told apart from an
         * explicit 0.
         */
        private int repertory;
        private int maxNumber;
        private String description;
        /**
         * activityType holds a whole CouponInfo block, not a scalar code.
         */
        private CouponInfo activityType;
        private List<PackagePrice> priceList;

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getPName() {
            return PName;
        }

        public void setPName(String PName) {
            this.PName = PName;
        }

        public int getRepertory() {
            return repertory;
        }

        public void setRepertory(int repertory) {
            this.repertory = repertory;
        }

        public int getMaxNumber() {
            return maxNumber;
        }

        public void setMaxNumber(int maxNumber) {
            this.maxNumber = maxNumber;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public CouponInfo getActivityType() {
            return activityType;
        }

        public void setActivityType(CouponInfo activityType) {
            this.activityType = activityType;
        }

        public List<PackagePrice> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<PackagePrice> priceList) {
            this.priceList = priceList;
        }

        /**
         * Prices of one day; data is the day in epoch milliseconds.
         */
        public static class PackagePrice {
            /**
             * data is a long, so millisecond values beyond the int range fit; turning it into a
             * calendar day needs a time zone chosen by the reader.
             */
            private long data;
            /**
             * adultPrice and childrenPrice are floats while retailPrice is a string, so
             * retailPrice must be parsed before any arithmetic with the other two.
             */
            private float adultPrice;
            private float childrenPrice;
            private String retailPrice;

            public long getData() {
                return data;
            }

            public void setData(long data) {
                this.data = data;
            }

            public float getAdultPrice() {
                return adultPrice;
            }

            public void setAdultPrice(float adultPrice) {
                this.adultPrice = adultPrice;
            }

            public float getChildrenPrice() {
                return childrenPrice;
            }

            public void setChildrenPrice(float childrenPrice) {
                this.childrenPrice = childrenPrice;
            }

            public String getRetailPrice() {
                return retailPrice;
            }

            public void setRetailPrice(String retailPrice) {
                this.retailPrice = retailPrice;
            }
        }
    }
}
