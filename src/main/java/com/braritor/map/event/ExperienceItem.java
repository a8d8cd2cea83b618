package com.braritor.map.event;

/**
 * A must-play item marked as visited (isExper) or not.
 */
public class ExperienceItem {
    /**
     * Both fields are final, so marking a different state needs a new item.
     */
    private final String id;
    private final boolean isExper;

    public ExperienceItem(String id, boolean isExper) {
        this.id = id;
        this.isExper = isExper;
    }

    public String getId() {
        return id;
    }

    public boolean isExper() {
        return isExper;
    }
}
