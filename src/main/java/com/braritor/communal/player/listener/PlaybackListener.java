/*
 * Callbacks for playback lifecycle by URL, plus an int progress, duration and buffer report.
 */
package com.braritor.communal.player.listener;

public interface PlaybackListener {
    void onStart(String url);
    void onStop(String url);
    void onDestory(String url);
    void onPause(String url);
    void onComplete(String url);
    void progress(int progress,int duration,int buffer);
}
