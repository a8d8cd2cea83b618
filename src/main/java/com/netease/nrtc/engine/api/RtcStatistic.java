/*
 * Holds call statistics returned by RtcEngine.getStatistic: traffic byte counters, local audio
 * send counters and per-user audio receive stats kept in a map. The constructor creates all three
 * containers, so they are non-null on a fresh object. toString renders them on one compact line.
 */
package com.netease.nrtc.engine.api;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RtcStatistic {
    public AudioSendStats audioSend;
    /**
     * toString casts every value to AudioRecvStats, so storing any other type makes it throw
     * ClassCastException.
     */
    public Map audioRecvByUser;
    public TrafficStats traffic;

    public static class TrafficStats
    {
        public long rxBytes;
        public long txBytes;
    }

    public static class AudioSendStats
    {
        public int received;
        public int recorded;
    }

    public static class AudioRecvStats
    {
        public int frames;
        public int getBytes;
        public int offsetBytes;
    }

    public RtcStatistic() {
        this.audioSend = new RtcStatistic.AudioSendStats();
        this.audioRecvByUser = new HashMap();
        this.traffic = new RtcStatistic.TrafficStats();
    }

    /**
     * With one user, the output looks like Traffic=>{rx:10 tx:20}#VoERX=>{[c:7 g:100 o:0
     * f:3]}#VoETX=>{receive:5 record:5}. An empty map gives #VoERX=>{}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Traffic=>{rx:").append(this.traffic.rxBytes).append(" ");
        builder.append("tx:").append(this.traffic.txBytes).append("}");
        builder.append("#VoERX=>{");
        Iterator iterator = this.audioRecvByUser.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            builder.append("[c:").append(entry.getKey()).append(" ");
            builder.append("g:").append(((RtcStatistic.AudioRecvStats)entry.getValue()).getBytes).append(" ");
            builder.append("o:").append(((RtcStatistic.AudioRecvStats)entry.getValue()).offsetBytes).append(" ");
            builder.append("f:").append(((RtcStatistic.AudioRecvStats)entry.getValue()).frames).append("]");
        }

        builder.append("}");
        builder.append("#VoETX=>{receive:").append(this.audioSend.received).append(" ");
        builder.append("record:").append(this.audioSend.recorded).append("}");
        return builder.toString();
    }
}
