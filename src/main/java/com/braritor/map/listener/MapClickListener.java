package com.braritor.map.listener;

import com.braritor.map.bean.MapDevice;

/**
 * Callback for clicks on a device or on an area by its id.
 */
public interface MapClickListener {
    void onDeviceClick(MapDevice data);

    void onAreaClick(String id);
}
