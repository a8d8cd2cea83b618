/*
 * One tour line: an id, a title, a summary and its stops, held as a list of OrderLocation objects
 * in the field childs.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * A tour line of a scenic area with its stops.
 */
public class ScenicCategory {
    private String id;
    private String title;
    private String summary;
    /**
     * The stops keep the order the setter received. Nothing here sorts them or rejects a null
     * list.
     */
    private List<OrderLocation> childs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<OrderLocation> getChilds() {
        return childs;
    }

    public void setChilds(List<OrderLocation> childs) {
        this.childs = childs;
    }
}
