package com.braritor.my.country;

/**
 * Summary of the user who published a dating item (no field of it is read by the app).
 */
public class UserInfo2 {
}
