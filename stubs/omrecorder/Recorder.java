/* Stand-in for omrecorder's Recorder (not served by any registry): controls one recording into a file. */
package omrecorder;

public interface Recorder {

    /** Starts pulling audio into the file (once; later calls do nothing). */
    void startRecording();

    /** Stops pulling, closes the file and completes it; the recorder cannot be restarted. */
    void stopRecording();

    /** Keeps the microphone open but drops the audio until resumeRecording. */
    void pauseRecording();

    /** Writes audio again after a pause, and starts the recording if it was not started. */
    void resumeRecording();
}
