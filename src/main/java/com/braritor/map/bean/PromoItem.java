/*
 * Plain holder for the sharing data of a ticket page: a title, a text, a picture reference, a link
 * and two prices. All are strings, and each is stored and returned unchanged through its accessor
 * pair with no checking.
 */
package com.braritor.map.bean;

/**
 * Share content of a ticket page.
 */
public class PromoItem {
    private String title;
    private String context;
    private String pic;
    private String URL;
    /**
     * Both prices are text, so any numeric comparison or formatting falls to the caller.
     */
    private String price;
    private String reducedPrice;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReducedPrice() {
        return reducedPrice;
    }

    public void setReducedPrice(String reducedPrice) {
        this.reducedPrice = reducedPrice;
    }
}
