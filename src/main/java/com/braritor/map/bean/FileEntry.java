/*
 * Plain mutable holder for a titled entry with two path strings, an integer id and a description;
 * it has no logic, so any check or link between the paths is left to callers.
 */
package com.braritor.map.bean;

public class FileEntry {
    private String title;
    private String path;
    /**
     * Stored on its own; nothing here fills it from path or keeps the two in step.
     */
    private String newPath;
    private int id;
    private String desc;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNewPath() {
        return newPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
