package com.priralor.wheel;

/**
 * Wheel scrolled listener interface.
 * <p/>
 * The onScrollingStarted() method is called when a listened pickerWheel view starts
 * scrolling. The onScrollingFinished() method is called when a listened pickerWheel view stopped
 * scrolling.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when pickerWheel view is going to start scrolling
     *
     * @param wheel the pickerWheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when pickerWheel view is stopped scrolling
     *
     * @param wheel the pickerWheel view
     */
    void onScrollingFinished(WheelView wheel);
}
