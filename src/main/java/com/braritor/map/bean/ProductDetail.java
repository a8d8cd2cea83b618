/*
 * Holds the data for one "play" product page. This includes title, tags, recommend text, location
 * and pictures, a float price with a text retail price, and a coordinate pair as doubles. It also
 * holds purchase options in PackageOption, service facts in ServiceInfo, and fee inclusions in
 * FeeInfo, which is built from FeeTag names. The note fields (mark, carefull, goback, appointment,
 * instructions, remark) are plain strings with no structure here. All state goes through getters
 * and setters with no checks or derived values, so splitting tag and recommend is left to callers.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * A "play" page. tag is "/"-separated, recommend "●"-separated.
 */
public class ProductDetail {
    private String id;
    private String title;
    private String userName;
    /**
     * Several tags share one string. For example, "hiking/boat" split on "/" gives two tags.
     * Because "/" has no special meaning in a regular expression, String.split("/") works
     * directly. Nothing here splits it.
     */
    private String tag;
    /**
     * The recommend entries are joined by "●". For example, "a●b●c" splits into three entries, and
     * since "●" is not a regular-expression metacharacter, String.split("●") needs no escaping.
     */
    private String recommend;
    private String location;
    private String retailPrice;
    private String playTime;
    /**
     * picList holds many pictures, while photo holds a single string. The two are independent, and
     * nothing here keeps them in step.
     */
    private List<String> picList;
    private String photo;
    /**
     * price is a float, while retailPrice is text, so comparing them needs retailPrice parsed
     * first. A float also rounds: 0.1f is stored as about 0.100000001, so formatting it to two
     * decimals avoids stray digits on screen.
     */
    private float price;
    /**
     * latitude and longitude are primitive doubles, so an unset position reads 0.0, 0.0, which is
     * itself a valid coordinate and cannot be told apart from "no position".
     */
    private double latitude;
    private double longitude;
    private List<PackageOption> packagePrice;
    /**
     * car and guide are primitive booleans, so both read false until set.
     */
    private boolean car;
    private boolean guide;
    private ServiceInfo serviceInstruction;
    /**
     * The sold-out flag is read through getIsSoldOut rather than an is-prefixed accessor. Unset,
     * it reads false, so the product counts as available until the flag is set.
     */
    private boolean isSoldOut;
    private String mark;
    private String carefull;
    private String goback;
    private String appointment;
    private String instructions;
    private String remark;
    /**
     * prices is a FeeInfo describing what the fee covers, not an amount; the numeric amount is the
     * float price field.
     */
    private FeeInfo prices;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<PackageOption> getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(List<PackageOption> packagePrice) {
        this.packagePrice = packagePrice;
    }

    public boolean isCar() {
        return car;
    }

    public void setCar(boolean car) {
        this.car = car;
    }

    public boolean isguide() {
        return guide;
    }

    public void setGuide(boolean guide) {
        this.guide = guide;
    }

    public ServiceInfo getServiceInstruction() {
        return serviceInstruction;
    }

    public void setServiceInstruction(ServiceInfo serviceInstruction) {
        this.serviceInstruction = serviceInstruction;
    }

    public boolean getIsSoldOut() {
        return isSoldOut;
    }

    public void setIsSoldOut(boolean isSoldOut) {
        this.isSoldOut = isSoldOut;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCarefull() {
        return carefull;
    }

    public void setCarefull(String carefull) {
        this.carefull = carefull;
    }

    public String getGoback() {
        return goback;
    }

    public void setGoback(String goback) {
        this.goback = goback;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public FeeInfo getPrices() {
        return prices;
    }

    public void setPrices(FeeInfo prices) {
        this.prices = prices;
    }

    /**
     * One purchasable option of the product, with a float price and a text retail price. Its
     * coupon, send, discount and isSoldOut flags are primitive booleans that default to false.
     * This option's isSoldOut is separate from the product-level flag, so one option can be sold
     * out while the product is not.
     */
    public static class PackageOption {
        private String title;
        private float price;
        private String retailPrice;
        private boolean coupon;
        private boolean send;
        private boolean discount;
        private boolean isSoldOut;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(String retailPrice) {
            this.retailPrice = retailPrice;
        }

        public boolean isCoupon() {
            return coupon;
        }

        public void setCoupon(boolean coupon) {
            this.coupon = coupon;
        }

        public boolean isSend() {
            return send;
        }

        public void setSend(boolean send) {
            this.send = send;
        }

        public boolean isDiscount() {
            return discount;
        }

        public void setDiscount(boolean discount) {
            this.discount = discount;
        }

        public boolean getIsSoldOut() {
            return isSoldOut;
        }

        public void setIsSoldOut(boolean isSoldOut) {
            this.isSoldOut = isSoldOut;
        }
    }

    /**
     * Service facts held as three strings. receptNumber is text, so using it as a count needs
     * parsing first; nothing here checks any of the three.
     */
    public static class ServiceInfo {
        private String serverPeriodTime;
        private String receptNumber;
        private String serverlang;

        public String getServerPeriodTime() {
            return serverPeriodTime;
        }

        public void setServerPeriodTime(String serverPeriodTime) {
            this.serverPeriodTime = serverPeriodTime;
        }

        public String getReceptNumber() {
            return receptNumber;
        }

        public void setReceptNumber(String receptNumber) {
            this.receptNumber = receptNumber;
        }

        public String getServerlang() {
            return serverlang;
        }

        public void setServerlang(String serverlang) {
            this.serverlang = serverlang;
        }
    }

    /**
     * What the price includes (feetags, feemark) and excludes (feeexclusivemark).
     */
    public static class FeeInfo {
        /**
         * feetags is a list of FeeTag entries, each holding one name. It is kept by reference and
         * is null until set, while feemark and feeexclusivemark are free text.
         */
        private List<FeeTag> feetags;
        private String feemark;
        private String feeexclusivemark;

        public List<FeeTag> getFeetags() {
            return feetags;
        }

        public void setFeetags(List<FeeTag> feetags) {
            this.feetags = feetags;
        }

        public String getFeemark() {
            return feemark;
        }

        public void setFeemark(String feemark) {
            this.feemark = feemark;
        }

        public String getFeeexclusivemark() {
            return feeexclusivemark;
        }

        public void setFeeexclusivemark(String feeexclusivemark) {
            this.feeexclusivemark = feeexclusivemark;
        }
    }

    /**
     * A single named fee item; FeeInfo gathers these into its feetags list.
     */
    public static class FeeTag {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
