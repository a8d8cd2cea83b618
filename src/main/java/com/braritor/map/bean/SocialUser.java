/*
 * Holds one third-party account's ids and display profile, all as Strings. Because it implements
 * java.io.Serializable, it can be written out with Java serialization.
 */
package com.braritor.map.bean;

/**
 * A third-party (WeChat, QQ, Weibo) account: platform id, open id, union id and profile.
 */
public class SocialUser implements java.io.Serializable {
    /**
     * The class declares no serialVersionUID, so Java computes one from the class shape. Changing
     * the fields then stops older serialized copies from being read back.
     */
    private String id;
    private String openId;
    private String unionid;
    private String screenName;
    private String profileImageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
