/*
 * Map click callbacks: onDeviceClick receives the whole MapPoi2, while onAreaClick receives only a
 * string id.
 */
package com.braritor.map.listener;

import com.braritor.map.bean.model.MapPoi2;

public interface MapClickListener {
    void onDeviceClick(MapPoi2 data);

    void onAreaClick(String id);
}
