package com.braritor.map.event;

/**
 * A chosen ticket day (epoch milliseconds).
 */
public class BeginTimeHolder {
    /**
     * 0 until setBegin is called; nothing checks the value.
     */
    private long begin;

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }
}
