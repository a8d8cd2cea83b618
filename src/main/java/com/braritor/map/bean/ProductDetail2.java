/*
 * Holds one restaurant page: name, address, phone number, company name, a position as two Strings,
 * photos and a WebLink album, recommend text, the packages on sale and share content. Each package
 * is a nested PackageItem with an id, a name, a price and a retail price as text, and an
 * activityType. All fields go through plain getters and setters, unchecked and null until set.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * A restaurant page. lat and lng are decimal texts.
 */
public class ProductDetail2 {
    private String id;
    private String name;
    private String address;
    private String tel;
    private String corpName;
    /**
     * As in PoiDetail, lat and lng are Strings that must be parsed before use. For example,
     * Double.parseDouble("120.1") gives 120.1, while null or non-numeric text makes it throw.
     */
    private String lat;
    private String lng;
    /**
     * photo holds plain strings and album holds WebLink objects; both lists are stored by
     * reference.
     */
    private List<String> photo;
    private List<WebLink> album;
    private String recommend;
    /**
     * The package list is kept by reference and is null until setPackageList runs, so readers
     * should check for null before looping.
     */
    private List<PackageItem> packageList;
    private ShareContent share;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public List<WebLink> getAlbum() {
        return album;
    }

    public void setAlbum(List<WebLink> album) {
        this.album = album;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public List<PackageItem> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<PackageItem> packageList) {
        this.packageList = packageList;
    }

    public ShareContent getShare() {
        return share;
    }

    public void setShare(ShareContent share) {
        this.share = share;
    }

    /**
     * Unlike PackageDetail, which has no id field, each entry here carries packageId, so a package
     * chosen from this list can be referred to by id. price and retailPrice are text and need
     * parsing before any comparison.
     */
    public static class PackageItem {
        private String packageId;
        private String name;
        private String price;
        private String retailPrice;
        private CouponInfo activityType;

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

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
    }
}
