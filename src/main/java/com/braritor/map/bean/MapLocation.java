package com.braritor.map.bean;

/**
 * A location on an indoor map. dataType is "子景点" (area), "辅助设施" (facility) or
 * anything else (spot); x/y are null when the location has no position.
 */
public class MapLocation {
    private int locationId;
    /**
     * Id of the sub-map, as text.
     */
    private String smapId;
    /**
     * Compared as text with the Chinese values in the class comment; any other value counts as a
     * spot.
     */
    private String dataType;
    private String locationName;
    /**
     * Float, not float, so a missing position is null; unboxing a null throws
     * NullPointerException.
     */
    private Float x;
    private Float y;

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getSmapId() {
        return smapId;
    }

    public void setSmapId(String smapId) {
        this.smapId = smapId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }
}
