/*
 * List entry for a spot bound from JSON with fastjson, where each annotated field takes its
 * capitalized key, e.g. "IsHot" fills isHot. Child spots come from the "Child" array as ChildItem
 * objects with their own id, name and remark.
 */
package com.braritor.map.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MapSpot{

    @JSONField(name = "Id") public int id;
    @JSONField(name = "Pic") public String pic;
    @JSONField(name = "Name") public String name;
    @JSONField(name = "SimpleRemark") public String simpleRemark;
    @JSONField(name = "IsExitesExperience") public boolean hasExperience;
    @JSONField(name = "IsMapZip") public boolean isMapZip;
    @JSONField(name = "IsHot") public boolean isHot;
    @JSONField(name = "Distance") public String distance;
    @JSONField(name = "IsExitesTourSubMap") public boolean hasTourSubMap;
    @JSONField(name = "Child") public List<ChildItem> children;

    /**
     * Has no JSON annotation and starts at 1 for each new instance.
     */
    public int level = 1;

    /**
     * A non-static inner class, so in Java each instance needs an enclosing MapSpot to be created.
     */
    public class ChildItem{
        @JSONField(name = "Id") public int id;
        @JSONField(name = "SimpleRemark") public String simpleRemark;
        @JSONField(name = "Name") public String name;
    }
}
