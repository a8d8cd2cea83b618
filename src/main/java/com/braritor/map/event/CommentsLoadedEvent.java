package com.braritor.map.event;

/**
 * Asks a spot detail screen to reload its comments.
 */
public class CommentsLoadedEvent {
}
