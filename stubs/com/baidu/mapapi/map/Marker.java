/* Stand-in for the Baidu map SDK's Marker (not served by any registry): an icon at a point on the map; holds what its options gave it. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class Marker extends Overlay {

    private LatLng position;
    private BitmapDescriptor icon;
    private ArrayList<BitmapDescriptor> icons;
    private int period;
    private float anchorX;
    private float anchorY;
    private String title;
    private float rotate;

    Marker(MarkerOptions o) {
        position = o.getPosition();
        icon = o.icon;
        icons = o.icons;
        period = o.period;
        anchorX = o.getAnchorX();
        anchorY = o.getAnchorY();
        title = o.title;
        rotate = o.rotate;
        zIndex = o.zIndex;
        extraInfo = o.extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** The icon, or the first frame of an animated marker. */
    public BitmapDescriptor getIcon() {
        if (icon == null && icons != null && !icons.isEmpty()) {
            return icons.get(0);
        }
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        this.icons = null;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public int getPeriod() {
        return period;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public String getTitle() {
        return title;
    }

    public float getRotate() {
        return rotate;
    }

    /** Puts this marker above the others. */
    public void setToTop() {
        if (map != null) {
            map.bringToTop(this);
        }
    }
}
