package com.braritor.map.bean;

/**
 * A user's profile as given with a praise entry.
 */
public class UserProfile extends UserBase {
}
