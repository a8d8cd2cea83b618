package com.braritor.map.event;

/**
 * A chosen hotel stay: check-in (begin) and check-out (end) days in epoch milliseconds.
 */
public class TimeRange {
    /**
     * Both start at 0; nothing here checks that end falls after begin.
     */
    private long begin;
    private long end;

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
