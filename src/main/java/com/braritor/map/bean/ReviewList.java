/*
 * Holds one page of Review objects in a list that stays null until set.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * A page of comments.
 */
public class ReviewList {
    private List<Review> reviews;

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }
}
