/*
 * Public profile that Review and Review2 refer to and UserProfile extends. It holds an id, a name,
 * a photo reference, sex as an int, age level as text and four verification or status flags. All
 * are set and read through accessor pairs with no checks.
 */
package com.braritor.map.bean;

/**
 * Public profile of a user as shown next to comments and praise.
 */
public class UserBase {
    private String userId;
    private String userName;
    private String userPhoto;
    /**
     * userSex is an int with no values mapped here and reads 0 if never set.
     */
    private int userSex;
    /**
     * userAgeLevel is text, not a number.
     */
    private String userAgeLevel;
    /**
     * The four booleans default to false, so a profile whose flags were never set reads all four
     * as false.
     */
    private boolean identityCardVerify;
    private boolean headValidate;
    private boolean talentArena;
    private boolean tourStar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserAgeLevel() {
        return userAgeLevel;
    }

    public void setUserAgeLevel(String userAgeLevel) {
        this.userAgeLevel = userAgeLevel;
    }

    public boolean isIdentityCardVerify() {
        return identityCardVerify;
    }

    public void setIdentityCardVerify(boolean identityCardVerify) {
        this.identityCardVerify = identityCardVerify;
    }

    public boolean isHeadValidate() {
        return headValidate;
    }

    public void setHeadValidate(boolean headValidate) {
        this.headValidate = headValidate;
    }

    public boolean isTalentArena() {
        return talentArena;
    }

    public void setTalentArena(boolean talentArena) {
        this.talentArena = talentArena;
    }

    public boolean isTourStar() {
        return tourStar;
    }

    public void setTourStar(boolean tourStar) {
        this.tourStar = tourStar;
    }
}
