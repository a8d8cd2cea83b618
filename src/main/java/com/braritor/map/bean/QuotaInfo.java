/*
 * Holds one points task's progress as three ints that the setters store unchecked.
 */
package com.braritor.map.bean;

/**
 * Progress of one points task.
 */
public class QuotaInfo {
    private int typeId;
    /**
     * Nothing keeps currentCount between zero and maxCount, so callers comparing the two get
     * whatever was set.
     */
    private int currentCount;
    private int maxCount;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
