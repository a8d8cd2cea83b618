/*
 * Wraps the recommended items in one list field, recommand, which stays null until its setter is
 * called.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * Recommendations around a location.
 */
public class RecommendResult {
    private List<RecommendItem> recommand;

    public List<RecommendItem> getRecommand() {
        return recommand;
    }

    public void setRecommand(List<RecommendItem> recommand) {
        this.recommand = recommand;
    }
}
