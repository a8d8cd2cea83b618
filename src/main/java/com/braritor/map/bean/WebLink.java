/*
 * Plain holder pairing a URL with a display title, with no checking of either value.
 */
package com.braritor.map.bean;

public class WebLink {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
