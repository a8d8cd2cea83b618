package com.braritor.map.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Start (ETA) and end (ETD) dates, "yyyy-MM-dd". The keys are named explicitly because fastjson
 * would otherwise write them as "eTA"/"eTD".
 */
public class TransitSchedule {
    /**
     * Because dates are zero-padded "yyyy-MM-dd" text, comparing the strings gives the same order
     * as comparing the dates.
     */
    private String ETA;
    private String ETD;

    @JSONField(name = "ETA")
    public String getETA() {
        return ETA;
    }

    /**
     * The setter carries the same name as the getter, so reading and writing use one key.
     */
    @JSONField(name = "ETA")
    public void setETA(String ETA) {
        this.ETA = ETA;
    }

    @JSONField(name = "ETD")
    public String getETD() {
        return ETD;
    }

    @JSONField(name = "ETD")
    public void setETD(String ETD) {
        this.ETD = ETD;
    }
}
