package com.braritor.map.event;

/**
 * Posted when an offline map download has been added or changed.
 */
public class RefreshEvent2 {
}
