/*
 * Share data for a hotel or restaurant page: a title, two separate texts named SNSContext and
 * IMContext, a photo reference, a link and two prices as text. Each value is stored and returned
 * unchanged through its accessors.
 */
package com.braritor.map.bean;

/**
 * Share content of a hotel or restaurant page.
 */
public class ShareContent {
    private String title;
    /**
     * SNSContext and IMContext are independent, so setting one leaves the other null.
     */
    private String SNSContext;
    private String IMContext;
    private String photo;
    private String URL;
    /**
     * As with the other text prices, no relation between price and reducedPrice is checked here.
     */
    private String price;
    private String reducedPrice;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSNSContext() {
        return SNSContext;
    }

    public void setSNSContext(String SNSContext) {
        this.SNSContext = SNSContext;
    }

    public String getIMContext() {
        return IMContext;
    }

    public void setIMContext(String IMContext) {
        this.IMContext = IMContext;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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
