/* Stand-in for the Baidu map SDK's MarkerOptions (not served by any registry): builder of a Marker. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    BitmapDescriptor icon;
    ArrayList<BitmapDescriptor> icons;
    /** Frame interval of an animated marker. */
    int period = 20;
    /** Bottom centre of the icon sits on the position unless anchor() says otherwise. */
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    int zIndex;
    String title;
    float rotate;
    Bundle extraInfo;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** The icon, or the first frame of an animated marker. */
    public BitmapDescriptor getIcon() {
        if (icon == null && icons != null && !icons.isEmpty()) {
            return icons.get(0);
        }
        return icon;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(this);
    }
}
