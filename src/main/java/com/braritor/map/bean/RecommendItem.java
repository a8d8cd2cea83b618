/*
 * One recommended product as a flat bean: id and type, display name and photo, two prices as text,
 * a distance as a double and an attached CouponInfo. Each field is read and written only through
 * its accessor pair.
 */
package com.braritor.map.bean;

/**
 * A nearby or recommended product. productType is "Line", "Delicacy", "Hotel", "Travel" or "Commodity";
 * distance is in metres.
 */
public class RecommendItem {
    private String id;
    private String productType;
    private String name;
    private String photo;
    private String price;
    private String retailPrice;
    /**
     * A distance of 1500.0 means one and a half kilometres. When unset it stays 0.0, which cannot
     * be told apart from a product at the very spot.
     */
    private double distance;
    /**
     * activityType holds a CouponInfo object, not a text, and is null until set.
     */
    private CouponInfo activityType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public CouponInfo getActivityType() {
        return activityType;
    }

    public void setActivityType(CouponInfo activityType) {
        this.activityType = activityType;
    }
}
