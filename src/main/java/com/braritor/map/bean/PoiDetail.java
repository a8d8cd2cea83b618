/*
 * Holds everything shown for one hotel. That covers its identity and contact text, a position kept
 * as two Strings, plain photo strings and an album of WebLink entries, and notes on use,
 * cancelling and check-in and check-out times. It also holds the bookable rooms, a list of integer
 * facility codes and share content. Rooms use the nested Room type, and NearbyLocation pairs a
 * name with a distance. Every field goes through a plain getter and setter with no checks, so
 * lists and strings stay null until set.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * A hotel page. lat and lng are decimal texts.
 */
public class PoiDetail {
    private String id;
    private String name;
    private String address;
    private String tel;
    private String corpName;
    /**
     * lat and lng are Strings, so map code has to parse them before use. For example,
     * Double.parseDouble("30.5") gives 30.5, while null or non-numeric text makes it throw.
     */
    private String lat;
    private String lng;
    /**
     * photo holds plain strings and album holds WebLink objects; both lists are kept by reference
     * and are not merged here.
     */
    private List<String> photo;
    private List<WebLink> album;
    /**
     * use, cancel and recommend are free text, stored and returned as given.
     */
    private String use;
    private String cancel;
    private String recommend;
    /**
     * Check-in and check-out times are free text; nothing here parses them or checks that one
     * comes before the other.
     */
    private String checkInTime;
    private String checkOutTime;
    /**
     * The room list is held by reference and is null until setRooms is called, so readers should
     * check for null before looping.
     */
    private List<Room> rooms;
    /**
     * The facility codes are boxed Integers with no meaning assigned in this class, so whatever
     * displays them must map each code itself.
     */
    private List<Integer> facilitys;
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

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public List<Integer> getFacilitys() {
        return facilitys;
    }

    public void setFacilitys(List<Integer> facilitys) {
        this.facilitys = facilitys;
    }

    public ShareContent getShare() {
        return share;
    }

    public void setShare(ShareContent share) {
        this.share = share;
    }

    /**
     * One bookable room. price and retailPrice are Strings, so comparing them, for example to show
     * a discount, needs both parsed first.
     */
    public static class Room {
        private String id;
        private String name;
        private String price;
        private String retailPrice;
        private CouponInfo activityType;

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

    /**
     * A named nearby place. Its distance is text, so sorting places by distance needs it parsed
     * first.
     */
    public static class NearbyLocation {
        private String name;
        private String distance;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
