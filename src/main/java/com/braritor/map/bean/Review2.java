/*
 * A spot comment holding an id, the reviewer name, an account id, the content, a location text, a
 * newPhoto reference, a release text and the writer's UserBase, plus a nested Review2 it replies
 * to. It parallels Review but uses different field names, so the two types cannot be used in place
 * of each other.
 */
package com.braritor.map.bean;

/**
 * A comment on a spot, with the comment it replies to.
 */
public class Review2 {
    private String id;
    private String reviewer;
    private String accountId;
    private String content;
    /**
     * location is one plain String here, unlike ScenicSpot.Location, which splits lat and lng.
     */
    private String location;
    private String newPhoto;
    private String release;
    /**
     * replyReview nests a full Review2 per reply level and is null unless set, so any walk up the
     * chain has to stop at null.
     */
    private Review2 replyReview;
    private UserBase user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReviewer() {
        return reviewer;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNewPhoto() {
        return newPhoto;
    }

    public void setNewPhoto(String newPhoto) {
        this.newPhoto = newPhoto;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public Review2 getReplyReview() {
        return replyReview;
    }

    public void setReplyReview(Review2 replyReview) {
        this.replyReview = replyReview;
    }

    public UserBase getUser() {
        return user;
    }

    public void setUser(UserBase user) {
        this.user = user;
    }
}
