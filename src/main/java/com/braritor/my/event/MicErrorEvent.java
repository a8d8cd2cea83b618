package com.braritor.my.event;

/**
 * The microphone could not be used.
 */
public class MicErrorEvent {
}
