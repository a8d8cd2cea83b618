/*
 * Orders MapInfo objects by ascending distance with Double.compare; raw arguments are cast, so
 * other element types throw ClassCastException.
 */
package com.braritor.communal.util;

import com.braritor.map.bean.MapInfo;

import java.util.Comparator;

/**
 * 距离比较器
 */

public class DistanceComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        MapInfo one = (MapInfo) o1;
        MapInfo two = (MapInfo) o2;
        return Double.compare(one.getDistance(), two.getDistance());
    }
}
