/*
 * Map point record with a string id, name, type, picture URL, a selection flag and raw lat/lng
 * doubles. getPosition turns the doubles into a Baidu LatLng on demand. getPic/setPic and
 * getPicUrl/setPicUrl share one field. Nothing is validated: lat and lng read 0.0 and selected
 * reads false until set.
 */
package com.braritor.map.bean.model;

import com.baidu.mapapi.model.LatLng;

public class MapPoi2 {

    private String id;
    private String name;
    private double lat;
    private double lng;
    private String type;
    private String picUrl;
    /**
     * Defaults to false and changes only through setSelected; nothing else in the class reads or
     * updates it.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Same value as getPicUrl(); the map data and its callers name it "pic".
     */
    public String getPic() {
        return picUrl;
    }

    /**
     * Writes the same picUrl field as setPicUrl, so whichever of the two setters runs last decides
     * the value.
     */
    public void setPic(String pic) {
        this.picUrl = pic;
    }

    /**
     * Builds a new LatLng from the current lat and lng on each call, so later setLat or setLng
     * calls show up in the next result but not in LatLng objects already returned.
     */
    public LatLng getPosition() {
        return new LatLng(lat, lng);
    }
}
