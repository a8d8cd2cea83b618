/*
 * Two data-free marker event types; receiving an AccountRefreshEvent makes the account screen
 * reload its info.
 */
package com.braritor.my.event;

/**
 * 和账户相关的一些事件
 */
public class AccountEvents {
    public static class AccountChangedEvent {
    }

    public static class AccountRefreshEvent {
    }
}
