package com.braritor.map.event;

/**
 * Posted when a paid spot has been activated for the user.
 */
public class ActivateSpotEvent {
}
