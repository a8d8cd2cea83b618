package com.braritor.http;

/**
 * What a request shows while it runs (see {@link RxTransformers#io_main(LoadingStyle)}).
 */
public enum LoadingStyle {
    /** Nothing: a background request. */
    NO,
    /** A small progress dialog in the middle of the screen. */
    CENTER,
    /** A loading layer over the whole content area, for a page's first load. */
    FULL
}
