/*
 * Singleton that turns player commands into Intents aimed at AudioService and sends them through
 * the application context. Each command rides in the Intent flags, not in an extra. Only
 * startPlayer adds data, the URL under "extra_data". destroyPlayer stops the service instead of
 * starting it.
 */
package com.braritor.communal.player;

import android.content.Intent;

import com.braritor.base.MapApplication;
import com.braritor.communal.player.service.AudioService;

public class AudioServiceController {
    public static final int ACTION_START = 1;
    public static final int ACTION_FAST_FORWARD = 2;
    public static final int ACTION_REWIND = 3;
    public static final int ACTION_RESTART_OR_PAUSE = 4;
    public static final int ACTION_STOP = 5;
    public static final int ACTION_PAUSE = 6;
    public static final int ACTION_RESTART = 7;
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static AudioServiceController instance;

    public static AudioServiceController getInstance() {
        if (instance == null) {
            instance = new AudioServiceController();
        }
        return instance;
    }

    /**
     * Targets AudioService through the MapApplication context, so callers need no Context of their
     * own.
     */
    private Intent buildIntent(int action) {
        Intent it = new Intent(MapApplication.getInstance(), AudioService.class);
        // Passing -1 leaves the flags unset, giving a bare component Intent for stopService.
        if (action != -1) {
            it.setFlags(action);
        }
        return it;
    }

    public void startPlayer(String url) {
        Intent it = buildIntent(ACTION_START);
        // The service receives the URL only through this extra, alongside the flags value 1.
        it.putExtra("extra_data", url);
        MapApplication.getInstance().startService(it);
    }

    public void stop() {
        MapApplication.getInstance().startService(buildIntent(ACTION_STOP));
    }

    public void fastForward() {
        MapApplication.getInstance().startService(buildIntent(ACTION_FAST_FORWARD));
    }

    public void rewind() {
        MapApplication.getInstance().startService(buildIntent(ACTION_REWIND));
    }

    public void restartOrPause() {
        MapApplication.getInstance().startService(buildIntent(ACTION_RESTART_OR_PAUSE));
    }
    public void pause() {
        MapApplication.getInstance().startService(buildIntent(ACTION_PAUSE));
    }
    public void restart() {
        MapApplication.getInstance().startService(buildIntent(ACTION_RESTART));
    }

    public void destroyPlayer() {
        // stopService matches on the component alone, so the Intent carries no action code.
        MapApplication.getInstance().stopService(buildIntent(-1));
    }
}
