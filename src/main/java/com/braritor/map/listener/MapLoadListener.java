/*
 * Map loading callbacks: onCompleteOptions reports, per id, a success flag with the MarkerOptions
 * and their MarkerType, and two no-argument methods signal onDataChangeFinish and onInitCompleted.
 */
package com.braritor.map.listener;

import com.baidu.mapapi.map.MarkerOptions;
import com.braritor.map.enu.MarkerType;

public interface MapLoadListener {
    void onCompleteOptions(boolean success, String id, MarkerOptions markerOptions, MarkerType markerType);

    void onDataChangeFinish();

    void onInitCompleted();
}
