/*
 * Pairs a traveller's name with an identity code; both are plain Strings with getters and setters,
 * and the code's format is not checked.
 */
package com.braritor.map.bean;

/**
 * A traveller sent with an order.
 */
public class PersonInfo {
    private String name;
    private String identityCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }
}
