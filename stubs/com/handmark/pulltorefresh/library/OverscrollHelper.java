/*
 * Stand-in for the handmark pull-to-refresh library's OverscrollHelper (not served by any
 * registry): called from a refreshable view's overScrollBy. A fling (not a touch drag) that would
 * carry the content past its start or end, in a direction the view's Mode pulls from, makes the
 * PullToRefreshBase shift by half the overshoot and spring back.
 */
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY,
                                    int scrollY, int scrollRange, boolean isTouchEvent) {
        // Horizontal views are ignored here; the library handles both directions.
        if (isTouchEvent || view.isRefreshing()
                || view.getPullToRefreshScrollDirection() != PullToRefreshBase.Orientation.VERTICAL) {
            return;
        }
        PullToRefreshBase.Mode mode = view.getMode();
        int newScroll = scrollY + deltaY;
        if (newScroll < 0 && mode.permitsPullFromStart()) {
            view.bounce(newScroll / 2);
        } else if (newScroll > scrollRange && mode.permitsPullFromEnd()) {
            view.bounce((newScroll - scrollRange) / 2);
        }
    }
}
