/*
 * Empty class with no fields or methods, so it carries no payload.
 */
package com.braritor.communal.player.event;

public class PlayStateEvent {
}
