/*
 * Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one position fix, a
 * plain bean (the app stores it as JSON). Latitude and longitude are Double.MIN_VALUE until set, which
 * the app reads as "no fix".
 */
package com.baidu.location;

public class BDLocation {

    /** locType of a fix from satellites. */
    public static final int TypeGpsLocation = 61;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    /** Accuracy radius in metres. */
    private float radius;
    /** Heading in degrees clockwise from north. */
    private float direction;
    private int locType;
    private String city;

    public BDLocation() {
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

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
