/*
 * Getter/setter bean for one comment in a list: its id, text, nickname, user photo, star rating,
 * buy flag, red-star count with its clicked flag, and lists of tag and photo strings.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * A product comment in the comment list.
 */
public class CommentInfo2 {
    private String commentId;
    private String commentContext;
    /**
     * CommentInfo uses userName and userHeadPhoto for its author fields, so moving data between
     * the two classes must map these fields one by one.
     */
    private String nickName;
    private String userPhoto;
    private int starPoint;
    private boolean buy;
    /**
     * redStarCount and clickRedStarStatus are set independently; nothing here keeps the count
     * consistent with the flag.
     */
    private int redStarCount;
    /**
     * tags and photoes are kept by reference and stay null until set, so readers should check them
     * before iterating.
     */
    private List<String> tags;
    private List<String> photoes;
    private boolean clickRedStarStatus;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentContext() {
        return commentContext;
    }

    public void setCommentContext(String commentContext) {
        this.commentContext = commentContext;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public int getStarPoint() {
        return starPoint;
    }

    public void setStarPoint(int starPoint) {
        this.starPoint = starPoint;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public int getRedStarCount() {
        return redStarCount;
    }

    public void setRedStarCount(int redStarCount) {
        this.redStarCount = redStarCount;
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

    public boolean isClickRedStarStatus() {
        return clickRedStarStatus;
    }

    public void setClickRedStarStatus(boolean clickRedStarStatus) {
        this.clickRedStarStatus = clickRedStarStatus;
    }
}
