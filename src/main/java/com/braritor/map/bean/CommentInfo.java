/*
 * Getter/setter bean combining one comment with summary data. The comment part is its id, text,
 * author name and head photo, star rating, tag strings, photo list, red-star count and a
 * clickRedStarStatus flag. The summary part is a double good-comment score, a buy flag and
 * allTags, a list of CommentTag tag/count pairs. CommentTag is a static nested class, so it can be
 * created without a CommentInfo instance.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * Top comment of a product with the product's comment summary.
 */
public class CommentInfo {
    private String commentId;
    private String commentContext;
    private String userName;
    private String userHeadPhoto;
    /**
     * goodCommentPoint is a double with no stated scale or range; an absent value also reads as
     * 0.0.
     */
    private double goodCommentPoint;
    private boolean buy;
    private int starPoint;
    /**
     * commentTag holds plain strings for this comment, while allTags holds CommentTag entries with
     * counts; the two lists are independent and not kept in step here.
     */
    private List<String> commentTag;
    private List<CommentTag> allTags;
    /**
     * Named photos here but photoes in CommentInfo2 and Comment.
     */
    private List<String> photos;
    private int redStarCount;
    /**
     * clickRedStarStatus and redStarCount are separate fields; setting one does not adjust the
     * other.
     */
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadPhoto() {
        return userHeadPhoto;
    }

    public void setUserHeadPhoto(String userHeadPhoto) {
        this.userHeadPhoto = userHeadPhoto;
    }

    public double getGoodCommentPoint() {
        return goodCommentPoint;
    }

    public void setGoodCommentPoint(double goodCommentPoint) {
        this.goodCommentPoint = goodCommentPoint;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public int getStarPoint() {
        return starPoint;
    }

    public void setStarPoint(int starPoint) {
        this.starPoint = starPoint;
    }

    public List<String> getCommentTag() {
        return commentTag;
    }

    public void setCommentTag(List<String> commentTag) {
        this.commentTag = commentTag;
    }

    public List<CommentTag> getAllTags() {
        return allTags;
    }

    public void setAllTags(List<CommentTag> allTags) {
        this.allTags = allTags;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public int getRedStarCount() {
        return redStarCount;
    }

    public void setRedStarCount(int redStarCount) {
        this.redStarCount = redStarCount;
    }

    public boolean isClickRedStarStatus() {
        return clickRedStarStatus;
    }

    public void setClickRedStarStatus(boolean clickRedStarStatus) {
        this.clickRedStarStatus = clickRedStarStatus;
    }

    /**
     * Pairs a tag text with an int count; count is 0 when never set.
     */
    public static class CommentTag {
        private String tag;
        private int count;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
