/*
 * Two callbacks a receiver uses to pause and resume audio.
 */
package com.braritor.communal.player.listener;

public interface AudioFocusListener {
    void audioPause();
    void audioResume();
}
