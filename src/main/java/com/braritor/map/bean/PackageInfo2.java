package com.braritor.map.bean;

/**
 * Ticket package detail (no field of it is read by the app).
 */
public class PackageInfo2 {
}
