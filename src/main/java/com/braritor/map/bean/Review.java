/*
 * A comment record holding ids, the author name, the text, a cover picture reference, a release
 * time as text and the writer's UserBase. It also holds a nested Review for the comment it
 * answers, which makes the type recursive.
 */
package com.braritor.map.bean;

/**
 * A comment on a must-play item, with the comment it replies to.
 */
public class Review {
    private String reviewId;
    private String name;
    private String accountId;
    private String content;
    private String cover;
    /**
     * releaseTime is a String, so no date format is enforced here.
     */
    private String releaseTime;
    /**
     * replyReview holds a whole Review, so a reply chain nests one object per level. It stays null
     * unless set, and code walking the chain must stop at the first null.
     */
    private Review replyReview;
    private UserBase user;

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public Review getReplyReview() {
        return replyReview;
    }

    public void setReplyReview(Review replyReview) {
        this.replyReview = replyReview;
    }

    public UserBase getUser() {
        return user;
    }

    public void setUser(UserBase user) {
        this.user = user;
    }
}
