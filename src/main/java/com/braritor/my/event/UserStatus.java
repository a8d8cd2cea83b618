package com.braritor.my.event;

/**
 * Has no fields, so only its type carries meaning.
 */
public class UserStatus {
}
