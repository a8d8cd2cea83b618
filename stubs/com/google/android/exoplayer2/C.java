/* Stand-in for ExoPlayer 2's C (not served by any registry): the constants the app reads. */
package com.google.android.exoplayer2;

public final class C {

    /** A time or duration that is not known yet (before a source is prepared). */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** Content types answered by Util.inferContentType. */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
