package com.braritor.map.event;

/**
 * A chosen start day (epoch milliseconds) of a route or play order.
 */
public class BeginTimeEvent {
    /**
     * 0 until set; LineOrderFragment reads 0 as no day chosen.
     */
    private long begin;

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }
}
