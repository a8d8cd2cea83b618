package com.braritor.map.event;

/**
 * Asks product and comment screens to reload (a comment was added).
 */
public class RefreshEvent {
}
