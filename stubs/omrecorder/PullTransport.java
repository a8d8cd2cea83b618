/*
 * Stand-in for omrecorder's PullTransport (not served by any registry): moves audio from a
 * PullableSource to an output stream. Default opens an android.media.AudioRecord with the source's
 * config and, until stop(), reads PCM from it and writes it out (dropping it while paused). If the
 * AudioRecord cannot be opened (no microphone or no RECORD_AUDIO permission) nothing is written.
 */
package omrecorder;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

public interface PullTransport {

    PullableSource pullableSource();

    /** Pulls audio into the stream on the calling thread until stop() is called. */
    void start(OutputStream outputStream) throws IOException;

    void setPaused(boolean paused);

    void stop();

    class Default implements PullTransport {

        private final PullableSource pullableSource;
        private volatile boolean pulling = true;
        private volatile boolean paused;

        public Default(PullableSource pullableSource) {
            this.pullableSource = pullableSource;
        }

        @Override
        public PullableSource pullableSource() {
            return pullableSource;
        }

        @Override
        public void start(OutputStream outputStream) throws IOException {
            AudioRecordConfig config = pullableSource.config();
            int bufferSize = AudioRecord.getMinBufferSize(config.frequency(), config.channelPositionMask(),
                    config.audioEncoding());
            if (bufferSize <= 0) {
                // 100 ms of audio when the device cannot say
                bufferSize = config.frequency() * Wav.channels(config) * Wav.bitsPerSample(config) / 8 / 10;
            }
            AudioRecord audioRecord;
            try {
                audioRecord = new AudioRecord(config.audioSource(), config.frequency(),
                        config.channelPositionMask(), config.audioEncoding(), bufferSize);
            } catch (IllegalArgumentException | SecurityException e) {
                return;
            }
            try {
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    return;
                }
                audioRecord.startRecording();
                byte[] buffer = new byte[bufferSize];
                while (pulling) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        break;
                    }
                    if (read == 0) {
                        sleepBriefly();
                    } else if (!paused) {
                        outputStream.write(buffer, 0, read);
                    }
                }
                audioRecord.stop();
            } finally {
                audioRecord.release();
            }
        }

        @Override
        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        @Override
        public void stop() {
            pulling = false;
        }

        private static void sleepBriefly() {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
