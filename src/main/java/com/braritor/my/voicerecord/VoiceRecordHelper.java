package com.braritor.my.voicerecord;

import android.media.AudioFormat;

import java.util.Locale;

import omrecorder.AudioRecordConfig;
import omrecorder.PullableSource;

/**
 * Helpers of the voice introduction recorder.
 */
public class VoiceRecordHelper {

    /** A 16-bit PCM microphone source with the given source, channels and sample rate. */
    public static PullableSource getMic(AudioSource source, AudioChannel channel, AudioSampleRate sampleRate) {
        // Samples are always 16-bit PCM, whatever source, channels and rate are passed.
        return new PullableSource.Default(new AudioRecordConfig.Default(source.getSource(),
                AudioFormat.ENCODING_PCM_16BIT, channel.getChannel(), sampleRate.getSampleRate()));
    }

    /** Seconds as "HH:mm:ss", e.g. 75 gives "00:01:15". */
    public static String formatSeconds(int seconds) {
        // Hours don't wrap: 360000 gives "100:00:00". A negative input gives fields such as
        // "00:00:-5".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
