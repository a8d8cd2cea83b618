package com.braritor.map.event;

/**
 * Posted when an error report has been sent.
 */
public class ErrorCorrectedEvent {
}
