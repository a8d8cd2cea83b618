package com.braritor.map.bean;

/**
 * Result of paying a key with points (no field of it is read by the app).
 */
public class OrderInfo {
}
