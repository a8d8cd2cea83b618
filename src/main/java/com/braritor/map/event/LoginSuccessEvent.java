package com.braritor.map.event;

/**
 * Posted when the user's keys have been bound after logging in.
 */
public class LoginSuccessEvent {
}
