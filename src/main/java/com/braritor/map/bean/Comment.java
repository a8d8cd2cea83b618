/*
 * Getter/setter bean with an account id, a commodity id, the text, an int type, an int star
 * rating, and lists of tag strings and photo strings.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * Request body of a new product comment.
 */
public class Comment {
    private String accId;
    private String commodityId;
    private String commentContext;
    private int type;
    /**
     * starPoint has no range check here; any int, including 0 or a negative, is stored as given.
     */
    private int starPoint;
    private List<String> tags;
    /**
     * The field is spelled photoes, as in CommentInfo2, while CommentInfo uses photos, so fields
     * cannot be copied between them by matching names.
     */
    private List<String> photoes;

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommentContext() {
        return commentContext;
    }

    public void setCommentContext(String commentContext) {
        this.commentContext = commentContext;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStarPoint() {
        return starPoint;
    }

    public void setStarPoint(int starPoint) {
        this.starPoint = starPoint;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getPhotoes() {
        return photoes;
    }

    public void setPhotoes(List<String> photoes) {
        this.photoes = photoes;
    }
}
