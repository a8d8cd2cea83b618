/*
 * Groups the EventBus payload classes for player state changes. Stop, pause, start, resume and
 * complete each carry only an optional audio URL. The no-argument constructors leave it null.
 * ProgressEvent carries progress, duration and buffer as ints. MenuToggleEvent has no fields.
 * PlayerMenuView subscribes to each of these, but of their payloads it reads only
 * ProgressEvent.progress. In those handlers the event type alone chooses the reaction.
 */
package com.braritor.communal.player.event;

public class PlayerEvents {

    public static class StopEvent {
        public String audioUrl;

        public StopEvent(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public StopEvent() {
        }
    }


    public static class PauseEvent {
        public String audioUrl;

        public PauseEvent(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public PauseEvent() {
        }
    }

    public static class PlayStartEvent {
        public String audioUrl;

        public PlayStartEvent() {
        }

        public PlayStartEvent(String audioUrl) {
            this.audioUrl = audioUrl;
        }
    }


    public static class ProgressEvent {
        public int progress;
        public int duration;
        public int buffer;

        public ProgressEvent() {
        }

        /**
         * The three values are stored as given, with no range or order check.
         */
        public ProgressEvent(int progress, int duration, int buffer) {
            this.progress = progress;
            this.duration = duration;
            this.buffer = buffer;
        }
    }


    public static class ResumeEvent {
        public String audioUrl;

        public ResumeEvent(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public ResumeEvent() {
        }
    }


    public static class CompleteEvent {
        public String audioUrl;

        public CompleteEvent(String url) {
            this.audioUrl = url;
        }

        public CompleteEvent() {
        }
    }

    public static class MenuToggleEvent {
    }
}
