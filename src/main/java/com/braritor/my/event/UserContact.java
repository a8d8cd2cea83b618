/*
 * Mutable holder for a phone number and a username, both strings that stay null until their
 * setters are called.
 */
package com.braritor.my.event;

/**
 * 联系人数据
 */
public class UserContact {
    private String tel;
    private String username;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
