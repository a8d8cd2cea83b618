/*
 * Getter/setter bean for one recommended spot: a string id, a title, an int location id, its place
 * in the recommended order, an exper flag and a LatLngPoint position.
 */
package com.braritor.map.bean;

import com.braritor.map.bean.model.LatLngPoint;

/**
 * A recommended ("must play") spot of a scenic area, in its recommended order.
 */
public class AttractionSummary {
    private String id;
    private String title;
    /**
     * locationId is an int here, while BookingInfo keeps location ids as strings, so comparing the
     * two needs a conversion.
     */
    private int locationId;
    /**
     * orderIndex is only stored; this class does not sort by it.
     */
    private int orderIndex;
    private boolean exper;
    /**
     * point is null until setPoint is called, so readers of getPoint must check it.
     */
    private LatLngPoint point;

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

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public boolean isExper() {
        return exper;
    }

    public void setExper(boolean exper) {
        this.exper = exper;
    }

    public LatLngPoint getPoint() {
        return point;
    }

    public void setPoint(LatLngPoint point) {
        this.point = point;
    }
}
