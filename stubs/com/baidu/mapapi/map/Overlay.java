/* Stand-in for the Baidu map SDK's Overlay (not served by any registry): something added to a BaiduMap; remove() takes it off again. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    /** The map holding this overlay, null once removed. */
    BaiduMap map;
    boolean visible = true;
    int zIndex;
    Bundle extraInfo;

    Overlay() {
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public boolean isRemoved() {
        return map == null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
