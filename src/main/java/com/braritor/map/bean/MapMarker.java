/*
 * Extends MapElement with a type string, a MapPoi2 device and a selected flag; the flag is only
 * stored, and nothing here clears the flag on other markers when one is set.
 */
package com.braritor.map.bean;

import com.braritor.map.bean.model.MapPoi2;

/**
 * A facility marker on an indoor map.
 */
public class MapMarker extends MapElement {
    private String type;
    private MapPoi2 device;
    private boolean selected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MapPoi2 getDevice() {
        return device;
    }

    public void setDevice(MapPoi2 device) {
        this.device = device;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
