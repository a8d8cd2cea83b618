package com.braritor.communal.pay.model;

/**
 * Result of a key payment (no field of it is read by the app).
 */
public class ProductInfo {
}
