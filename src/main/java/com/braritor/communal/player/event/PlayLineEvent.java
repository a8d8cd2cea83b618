/*
 * Event holding one flag for line-audio playback, set by the constructor or the setter and false
 * by default.
 */
package com.braritor.communal.player.event;

public class PlayLineEvent {
    private boolean playLine = false;

    public PlayLineEvent(boolean playLine) {
        this.playLine = playLine;
    }

    public PlayLineEvent() {
    }

    public boolean isPlayLine() {
        return playLine;
    }

    public void setIsPlayLine (boolean isPlayLine) {
        this.playLine = isPlayLine;
    }
}
