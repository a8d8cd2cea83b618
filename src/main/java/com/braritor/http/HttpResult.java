package com.braritor.http;

/**
 * The data of the payment callback answer; the app reads nothing from it.
 */
public class HttpResult {
}
