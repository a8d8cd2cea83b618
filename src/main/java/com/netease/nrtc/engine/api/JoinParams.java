/*
 * Mutable parameter holder that callers fill in directly and pass to RtcEngine.joinChannel. The
 * nested types group point coordinates, a stream size, min/max ranges, a channel size, and audio
 * and video enable flags. The nested objects are not created automatically.
 */
package com.netease.nrtc.engine.api;

import java.util.List;

public class JoinParams {
    public byte flagA;
    public byte flagB;
    public int mediaType;
    public int status;
    public byte[] extraData;
    public long channelId;
    public long timestamp;
    public List videoUserIds;
    public List userIds;
    public StreamInfo streamInfo;
    public ChannelMedia channelMedia;
    public ChannelConfig channelConfig;

    public static class Point2
    {
        public int x;
        public int y;
    }

    public static class StreamInfo
    {
        public Point2 pointA;
        public Point2 pointB;
        public Point2 pointC;
        public Point2 pointD;
        public StreamSize size;

        public static class StreamSize
        {
            public int width;
            public int height;
        }
    }

    public static class ChannelConfig
    {
        public Range rangeA;
        public Range rangeB;
        public Range rangeC;
        public Range rangeD;
        public Size size;
        public VideoConfig videoConfig;
        public AudioConfig audioConfig;

        public static class Size
        {
            public int width;
            public int height;
        }

        public static class Range
        {
            public int min;
            public int max;
        }

        public static class AudioConfig
        {
            /**
             * Defaults to true, so a fresh AudioConfig leaves audio enabled unless the caller
             * clears it.
             */
            public boolean enabled = true;
        }

        public static class VideoConfig
        {
            /**
             * Defaults to true, so video stays enabled unless the caller clears it.
             */
            public boolean enabled = true;
        }
    }

    public static class ChannelMedia
    {
        public Point2 pointA;
        public Point2 pointB;
        public Point2 pointC;
    }

    /**
     * Starts with status 0 and streamInfo, channelMedia and channelConfig null. A caller must
     * build and assign any of these it needs. The lists and extraData also stay null by default.
     */
    public JoinParams() {
        this.status = 0;
        this.streamInfo = null;
        this.channelMedia = null;
        this.channelConfig = null;
    }
}
