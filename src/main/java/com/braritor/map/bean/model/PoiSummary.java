/*
 * Lighter point record: string id, name and type, lat/lng doubles and a selection flag, with no
 * picture URL. Fields are stored exactly as given; selected starts false and both coordinates
 * start at 0.0.
 */
package com.braritor.map.bean.model;

public class PoiSummary {

    private String id;
    private String name;
    private double lat;
    private double lng;
    private String type;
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
}
