package com.braritor.map.event;

/**
 * Asks an open ticket order screen to close.
 */
public class CloseOrderEvent {
}
