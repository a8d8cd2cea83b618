package com.braritor.map.bean;

import java.util.List;

/**
 * One floor (sub-map) of an indoor map: its picture and the locations on it.
 */
public class FloorInfo {
    /**
     * Floor kept as text, not as a number.
     */
    private String floor;
    private String pic;
    /**
     * Locations on this floor; their x/y may be null, see MapLocation.
     */
    private List<MapLocation> childs;

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<MapLocation> getChilds() {
        return childs;
    }

    public void setChilds(List<MapLocation> childs) {
        this.childs = childs;
    }
}
