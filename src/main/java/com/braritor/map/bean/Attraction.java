/*
 * Holds its values in public fields with no accessors; unset booleans read as false, counts as 0,
 * and point as null, whose nested class keeps latitude and longitude as doubles.
 */
package com.braritor.map.bean;

/**
 * A must-play item's detail (public fields).
 */
public class Attraction {
    public String id;
    public String title;
    public int zan;
    public boolean isLove;
    public boolean isExper;
    public boolean isReview;
    public Point point;

    public static class Point {
        public double latitude;
        public double longitude;
    }
}
