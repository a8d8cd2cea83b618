/*
 * Getter/setter bean for one city: an int id, its name, and its centre as latitude and longitude
 * doubles; CityGroup holds lists of these under its grouping keys.
 */
package com.braritor.map.bean;

/**
 * A city with its id and centre.
 */
public class GlobalCity {
    private int id;
    private String city;
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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
}
