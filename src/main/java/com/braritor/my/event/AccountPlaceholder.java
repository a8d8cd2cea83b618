/*
 * Wraps one int status, given at construction and exposed read-only through getStatus.
 */
package com.braritor.my.event;

public class AccountPlaceholder {
    private int status;

    public AccountPlaceholder(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
