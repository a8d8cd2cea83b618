package com.braritor.map.enu;

import java.io.Serializable;

/**
 * Serializable is already implied for every Java enum; each constant picks how markers are shown
 * on the map.
 */
public enum MarkerType implements Serializable {
    TYPE_PLAY_SPOT, // 景点
    TYPE_PREFERENCE, // 我的收藏点
    TYPE_TOILET, // 厕所
    TYPE_AUXILIARY, // 辅助实施
    TYPE_RECOMMEND, // 首页推荐点
    TYPE_LINE, // 线路详情显示
    TYPE_NEAR, // 我的附近显示
    TYPE_CONSUMPTION // 消费信息显示
}
