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
        // Never returns 0, so equal distances break the Comparator contract and a sort may throw
        // or order them unstably.
        return one.getDistance() >= two.getDistance() ? 1 : -1;
    }
}
