/*
 * Holds one product placed on the map: its id, a type string, linkId and linkUrl, name, cover,
 * price as text, and a position in the nested GeoPoint with numeric latitude and longitude. Plain
 * getters and setters store values unchanged. point stays null until set, so code that calls
 * getPoint().getLat() needs the point set first.
 */
package com.braritor.map.bean;

/**
 * A product shown on the map (ticket, food, lodging ...); type is a ConsumptionType type and
 * linkId the spot or facility it belongs to.
 */
public class ProductSummary {
    private String id;
    /**
     * type is a String, so it is compared as text; nothing here checks that it holds a known
     * value.
     */
    private String type;
    private String linkId;
    private String linkUrl;
    private String name;
    private String cover;
    /**
     * price is text, not a number, and is not parsed or formatted here.
     */
    private String price;
    private GeoPoint point;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public void setPoint(GeoPoint point) {
        this.point = point;
    }

    /**
     * Unlike PoiDetail and ProductDetail2, which keep lat and lng as Strings, GeoPoint holds them
     * as primitive doubles. An unset point therefore reads 0.0, 0.0 and needs no parsing.
     */
    public static class GeoPoint {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
