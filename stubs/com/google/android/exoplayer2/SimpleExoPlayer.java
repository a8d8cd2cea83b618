/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (not served by any registry): a media renderer without
 * decoders. It keeps its media source, playWhenReady, position, duration and listeners, and reports
 * state changes through EventListener.onPlayerStateChanged on the main looper:
 * - prepare(source): BUFFERING, then READY (both posted), with onLoadingChanged and
 *   onTimelineChanged on the way; a local file that does not exist gives onPlayerError and IDLE;
 * - setPlayWhenReady(b): reported at once (as the library does) when the value changes;
 * - while READY and playWhenReady the position advances with SystemClock.elapsedRealtime(), and
 *   the state becomes ENDED when it reaches the duration;
 * - seekTo(ms) moves the position (clamped to 0..duration) and posts onPositionDiscontinuity;
 * - stop(): IDLE (posted); release(): drops the listeners and anything still pending.
 * No media is decoded, so the duration comes from a setting: the system property
 * "exoplayer.duration.ms" (milliseconds, read at each prepare), default 60000 (60 s).
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    /** Duration given to every prepared source when "exoplayer.duration.ms" is not set. */
    public static final long DEFAULT_DURATION_MS = 60000;

    private static int lastAudioSessionId;

    /**
     * Always the main looper here; ExoPlayer posts callbacks to the looper of the thread that
     * built the player, and uses the main looper only when that thread has none.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private AudioRendererEventListener audioDebugListener;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long durationMs = C.TIME_UNSET;
    /** Position at positionRealtimeMs; it advances from there only while playing. */
    private long positionMs;
    private long positionRealtimeMs;
    /** Bumped by every prepare/stop/release so that steps posted for an older source are dropped. */
    private int generation;
    private int audioSessionId;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (isAdvancing() && getCurrentPosition() >= durationMs) {
                changeState(STATE_ENDED);
            } else {
                scheduleEnd();
            }
        }
    };

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
        this.audioDebugListener = listener;
    }

    public void prepare(MediaSource source) {
        final int token = ++generation;
        handler.removeCallbacks(endCheck);
        mediaSource = source;
        durationMs = Long.getLong("exoplayer.duration.ms", DEFAULT_DURATION_MS);
        positionMs = 0;
        positionRealtimeMs = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token != generation) {
                    return;
                }
                for (EventListener listener : listeners) {
                    listener.onLoadingChanged(true);
                }
                changeState(STATE_BUFFERING);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token != generation) {
                    return;
                }
                try {
                    mediaSource.maybeThrowSourceInfoRefreshError();
                } catch (IOException e) {
                    fail(e);
                    return;
                }
                Timeline timeline = new Timeline(durationMs);
                for (EventListener listener : listeners) {
                    listener.onTimelineChanged(timeline, null);
                    listener.onLoadingChanged(false);
                }
                if (audioDebugListener != null && audioSessionId == 0) {
                    // Ids here count up from 1 in the process; ExoPlayer takes the session id from
                    // the platform's AudioTrack.
                    audioSessionId = ++lastAudioSessionId;
                    audioDebugListener.onAudioSessionId(audioSessionId);
                }
                changeState(STATE_READY);
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        freezePosition();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        freezePosition();
        long target = Math.max(0, positionMs);
        if (durationMs != C.TIME_UNSET) {
            target = Math.min(target, durationMs);
        }
        this.positionMs = target;
        if (playbackState == STATE_ENDED && target < durationMs) {
            changeState(STATE_READY);
        } else {
            scheduleEnd();
        }
        final int token = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token != generation) {
                    return;
                }
                for (EventListener listener : listeners) {
                    listener.onPositionDiscontinuity();
                }
            }
        });
    }

    public void stop() {
        ++generation;
        handler.removeCallbacks(endCheck);
        mediaSource = null;
        positionMs = 0;
        durationMs = C.TIME_UNSET;
        handler.post(new Runnable() {
            @Override
            public void run() {
                changeState(STATE_IDLE);
            }
        });
    }

    public void release() {
        ++generation;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        audioDebugListener = null;
        mediaSource = null;
        positionMs = 0;
        durationMs = C.TIME_UNSET;
        playbackState = STATE_IDLE;
    }

    /** Duration in ms of the prepared source, or C.TIME_UNSET when none is prepared. */
    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        if (!isAdvancing()) {
            return positionMs;
        }
        long position = positionMs + (SystemClock.elapsedRealtime() - positionRealtimeMs);
        return Math.min(position, durationMs);
    }

    private boolean isAdvancing() {
        return playWhenReady && playbackState == STATE_READY && durationMs != C.TIME_UNSET;
    }

    /** Takes the current position as the new base, before anything that starts or stops advancing. */
    private void freezePosition() {
        positionMs = getCurrentPosition();
        positionRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (isAdvancing()) {
            handler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void changeState(int state) {
        freezePosition();
        playbackState = state;
        scheduleEnd();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void fail(IOException cause) {
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        mediaSource = null;
        durationMs = C.TIME_UNSET;
        positionMs = 0;
        changeState(STATE_IDLE);
    }
}
