package com.braritor.map.event;

/**
 * Turns the album grid into delete mode.
 */
public class DeleteModeEvent {
}
