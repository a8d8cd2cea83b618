package com.braritor.my.event;

/**
 * A recording was too short to keep.
 */
public class RecordTooShortEvent {
}
