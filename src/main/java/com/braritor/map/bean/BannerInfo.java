/*
 * Both values are plain strings with no format check, and each stays null until its setter is
 * called.
 */
package com.braritor.map.bean;

/**
 * An advertisement: picture and link.
 */
public class BannerInfo {
    private String newPic;
    private String link;

    public String getNewPic() {
        return newPic;
    }

    public void setNewPic(String newPic) {
        this.newPic = newPic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
