package com.braritor.map.event;

/**
 * Asks an open restaurant order screen to close.
 */
public class FinishEvent {
}
