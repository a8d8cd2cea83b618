package com.braritor.my.event;

/**
 * The user's photo verification status (0 not verified, ...), as EditUserFragment shows it.
 */
public class UserStatus {
    private int status;

    public UserStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
