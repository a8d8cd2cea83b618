/* Stand-in for omrecorder's OmRecorder (not served by any registry): makes a recorder that writes what the transport pulls into a WAV file. */
package omrecorder;

import java.io.File;

public final class OmRecorder {

    private OmRecorder() {
    }

    public static Recorder wav(PullTransport pullTransport, File file) {
        return new Wav(pullTransport, file);
    }
}
