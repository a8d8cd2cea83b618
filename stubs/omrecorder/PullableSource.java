/*
 * Stand-in for omrecorder's PullableSource (not served by any registry): a microphone that a
 * PullTransport pulls audio from, built from an AudioRecordConfig, e.g.
 * new PullableSource.Default(new AudioRecordConfig.Default(MediaRecorder.AudioSource.MIC,
 * AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_STEREO, 48000)).
 */
package omrecorder;

public interface PullableSource {

    AudioRecordConfig config();

    class Default implements PullableSource {

        private final AudioRecordConfig config;

        public Default(AudioRecordConfig config) {
            this.config = config;
        }

        @Override
        public AudioRecordConfig config() {
            return config;
        }
    }
}
