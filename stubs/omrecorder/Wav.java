/*
 * Stand-in for omrecorder's WAV recorder (not served by any registry): pulls audio on its own
 * thread into the file, after a 44-byte RIFF/WAVE header whose sizes are filled in by
 * stopRecording, so the file is a valid PCM WAV (channels, rate and bits from the source's config).
 */
package omrecorder;

import android.media.AudioFormat;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

final class Wav implements Recorder {

    private static final int HEADER_SIZE = 44;

    private final PullTransport pullTransport;
    private final File file;
    private Thread thread;
    private OutputStream outputStream;
    private boolean stopped;

    Wav(PullTransport pullTransport, File file) {
        this.pullTransport = pullTransport;
        this.file = file;
    }

    static int channels(AudioRecordConfig config) {
        return Math.max(1, Integer.bitCount(config.channelPositionMask()));
    }

    static int bitsPerSample(AudioRecordConfig config) {
        return config.audioEncoding() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    @Override
    public synchronized void startRecording() {
        if (thread != null || stopped) {
            return;
        }
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            outputStream.write(header(0));
        } catch (IOException e) {
            Log.e("omrecorder", "cannot write " + file, e);
            return;
        }
        final OutputStream out = outputStream;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pullTransport.start(out);
                } catch (IOException e) {
                    Log.e("omrecorder", "recording into " + file + " failed", e);
                }
            }
        }, "omrecorder");
        thread.start();
    }

    @Override
    public synchronized void pauseRecording() {
        pullTransport.setPaused(true);
    }

    @Override
    public synchronized void resumeRecording() {
        pullTransport.setPaused(false);
        startRecording();
    }

    @Override
    public synchronized void stopRecording() {
        if (stopped) {
            return;
        }
        stopped = true;
        if (thread == null) {
            return;
        }
        pullTransport.stop();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            outputStream.close();
            RandomAccessFile wav = new RandomAccessFile(file, "rw");
            try {
                wav.seek(0);
                wav.write(header(wav.length() - HEADER_SIZE));
            } finally {
                wav.close();
            }
        } catch (IOException e) {
            Log.e("omrecorder", "cannot complete " + file, e);
        }
    }

    private byte[] header(long dataLength) {
        AudioRecordConfig config = pullTransport.pullableSource().config();
        int channels = channels(config);
        int bits = bitsPerSample(config);
        int sampleRate = config.frequency();
        int byteRate = sampleRate * channels * bits / 8;
        byte[] h = new byte[HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, (int) (dataLength + 36));
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        putShort(h, 32, channels * bits / 8);
        putShort(h, 34, bits);
        putAscii(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void putAscii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int offset, int v) {
        b[offset] = (byte) v;
        b[offset + 1] = (byte) (v >> 8);
        b[offset + 2] = (byte) (v >> 16);
        b[offset + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int offset, int v) {
        b[offset] = (byte) v;
        b[offset + 1] = (byte) (v >> 8);
    }
}
