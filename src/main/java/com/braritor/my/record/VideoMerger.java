/*
 * Copies the compressed samples of each input into a single MP4 muxer, shifting every segment's
 * timestamps by a running offset so the segments play in sequence. Tracks can only be added before
 * the muxer starts, so the first input with a video or audio track fixes the output's tracks.
 * Later inputs map their tracks onto those by kind. Only the first track of each kind in an input
 * is used. The muxer is stopped only if it started, and it is released in every case.
 */
package com.braritor.my.record;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Joins MP4 segments recorded with the same settings into one MP4, one after the other, without
 * re-encoding (MediaExtractor + MediaMuxer).
 */
public class VideoMerger {

    /**
     * Every sample is read into this one buffer, so this bounds the size of a single sample.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * @param inputPaths the segments in playing order
     * @param outputPath the file to write
     */
    public static void appendVideo(String[] inputPaths, String outputPath) throws IOException {
        MediaMuxer muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // track of the muxer for "video" and "audio", taken from the first segment that has them
        Map<String, Integer> muxerTracks = new HashMap<>();
        // Reused for every sample of every segment.
        ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long offsetUs = 0;
        // Once true, no further tracks may be added to the muxer.
        boolean started = false;
        try {
            for (String input : inputPaths) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(input);
                    // Maps extractor track index to kind, for the current segment only.
                    Map<Integer, String> kinds = new HashMap<>();
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String kind = kindOf(format);
                        // Skips tracks with no known kind, and any second track of a kind already
                        // taken in this segment, such as a second audio track.
                        if (kind == null || kinds.containsValue(kind)) {
                            continue;
                        }
                        if (!muxerTracks.containsKey(kind)) {
                            // A kind first seen after the muxer started is dropped: if the first
                            // segment has only video, a later segment's audio is never written.
                            if (started) {
                                continue;
                            }
                            muxerTracks.put(kind, muxer.addTrack(format));
                        }
                        kinds.put(i, kind);
                        extractor.selectTrack(i);
                    }
                    if (!started) {
                        // Inputs before the first one with a usable track are skipped entirely;
                        // the finally block still releases their extractor.
                        if (muxerTracks.isEmpty()) {
                            continue;
                        }
                        muxer.start();
                        started = true;
                    }
                    // The latest sample time in this segment, measured from the segment's own
                    // start.
                    long lastUs = 0;
                    while (true) {
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            break;
                        }
                        String kind = kinds.get(extractor.getSampleTrackIndex());
                        if (kind != null) {
                            long time = extractor.getSampleTime();
                            // Example: if the first segment's latest sample is at 2,000,000 us,
                            // the offset becomes 2,033,333, and the second segment's sample at 0
                            // is written at 2,033,333.
                            info.set(0, size, offsetUs + time, toBufferFlags(extractor.getSampleFlags()));
                            muxer.writeSampleData(muxerTracks.get(kind), buffer, info);
                            // Taken as a maximum because audio and video samples interleave, so
                            // the last sample read need not be the latest.
                            lastUs = Math.max(lastUs, time);
                        }
                        extractor.advance();
                    }
                    // next segment starts one frame (about 1/30 s) after this one's last sample
                    offsetUs += lastUs + 33333;
                } finally {
                    extractor.release();
                }
            }
        } finally {
            if (started) {
                // MediaMuxer throws if stop is called before start, hence the guard.
                muxer.stop();
            }
            muxer.release();
        }
    }

    /**
     * Returns null for a missing MIME type or any type other than video/ or audio/, for example a
     * text track.
     */
    private static String kindOf(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        if (mime == null) {
            return null;
        }
        if (mime.startsWith("video/")) {
            return "video";
        }
        if (mime.startsWith("audio/")) {
            return "audio";
        }
        return null;
    }

    private static int toBufferFlags(int sampleFlags) {
        // Only the sync flag is carried over, as a key-frame flag; all other extractor flags
        // become 0.
        return (sampleFlags & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
    }
}
