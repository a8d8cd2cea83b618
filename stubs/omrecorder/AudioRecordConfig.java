/*
 * Stand-in for omrecorder's AudioRecordConfig (not served by any registry): the android.media
 * AudioRecord settings of a microphone source: audio source (MediaRecorder.AudioSource.*), encoding
 * (AudioFormat.ENCODING_PCM_8BIT/16BIT), channel mask (AudioFormat.CHANNEL_IN_MONO/STEREO) and
 * sample rate in Hz.
 */
package omrecorder;

public interface AudioRecordConfig {

    int audioSource();

    int audioEncoding();

    int channelPositionMask();

    int frequency();

    class Default implements AudioRecordConfig {

        private final int audioSource;
        private final int audioEncoding;
        private final int channelPositionMask;
        private final int frequency;

        public Default(int audioSource, int audioEncoding, int channelPositionMask, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelPositionMask = channelPositionMask;
            this.frequency = frequency;
        }

        @Override
        public int audioSource() {
            return audioSource;
        }

        @Override
        public int audioEncoding() {
            return audioEncoding;
        }

        @Override
        public int channelPositionMask() {
            return channelPositionMask;
        }

        @Override
        public int frequency() {
            return frequency;
        }
    }
}
