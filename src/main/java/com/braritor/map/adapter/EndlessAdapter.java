package com.braritor.map.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter and adds one row after its items. While appending is on, that row is the
 * loading view, and showing it starts loading the next page (once, until onDataReady). After
 * stopAppending it is the done view, shown only when the items fill more than one page (when a
 * page size is given), so a short or empty list ends without it (and an empty list shows the list's
 * empty view); with appending off and never stopped there is no extra row.
 * <p>
 * A page is loaded by cacheInBackground (by default loadMore) and added by appendCachedData (by
 * default onLoadFinished). In the background mode the first runs on a worker thread and the
 * second, followed by onDataReady, on the main thread. Otherwise cacheInBackground runs right
 * away on the main thread and the subclass calls onDataReady when the page has arrived.
 */
public abstract class EndlessAdapter extends WrappedListAdapter {

    private Context context;
    private int pendingResource;
    private int doneResource;
    private int pageSize;
    private View pendingView;
    private volatile boolean keepOnAppending;
    /**
     * True after stopAppending, until restartAppending.
     */
    private boolean finished;
    /**
     * True from the start of a page load until onDataReady.
     */
    private boolean loading;
    /**
     * By default, each page load runs on its own new thread.
     */
    private boolean runInBackground = true;
    /**
     * Posts to the main thread whatever thread built the adapter.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param pendingResource layout of the loading row
     * @param doneResource    layout of the row after the last page
     * @param pageSize        items per page, -1 for none
     * @param keepOnAppending whether the loading row is shown (and loads) from the start
     */
    public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource, int doneResource,
                          int pageSize, boolean keepOnAppending) {
        super(wrapped);
        this.context = context;
        this.pendingResource = pendingResource;
        this.doneResource = doneResource;
        this.pageSize = pageSize;
        this.keepOnAppending = keepOnAppending;
    }

    public void setRunInBackground(boolean runInBackground) {
        this.runInBackground = runInBackground;
    }

    /**
     * Loads the next page; returns whether more pages may follow. By default calls loadMore.
     */
    protected boolean cacheInBackground() throws Exception {
        return loadMore();
    }

    /**
     * Adds the page loaded by cacheInBackground to the wrapped adapter. By default calls
     * onLoadFinished.
     */
    protected void appendCachedData() {
        onLoadFinished();
    }

    protected boolean loadMore() throws Exception {
        return false;
    }

    protected void onLoadFinished() {
    }

    /**
     * No loading row any more; the done row is shown instead.
     */
    public void stopAppending() {
        // The row count changes only when the list is next notified; this method does not notify
        // it.
        keepOnAppending = false;
        finished = true;
    }

    /**
     * The loading row comes back, and showing it loads the next page.
     */
    public void restartAppending() {
        // loading is not reset. A load still running must first end with onDataReady before
        // another can start.
        keepOnAppending = true;
        finished = false;
    }

    /**
     * Ends the current page load and refreshes the list.
     */
    public void onDataReady() {
        loading = false;
        // The next loading row is inflated anew.
        pendingView = null;
        notifyDataSetChanged();
    }

    private boolean hasExtraRow() {
        // After stopAppending with pageSize 10, 25 items get a done row (26 rows) and 8 items get
        // none. With pageSize -1, the done row always shows.
        return keepOnAppending || (finished && (pageSize <= 0 || super.getCount() > pageSize));
    }

    private boolean isExtraRow(int position) {
        // When present, the extra row is always at index super.getCount().
        return position >= super.getCount();
    }

    @Override
    public int getCount() {
        return super.getCount() + (hasExtraRow() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isExtraRow(position) ? null : super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isExtraRow(position) ? -1 : super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // IGNORE keeps the extra row out of view recycling, so the loading view is never passed to
        // the wrapped adapter as convertView.
        return isExtraRow(position) ? AdapterView.ITEM_VIEW_TYPE_IGNORE : super.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because the extra row is disabled, which makes the list ask isEnabled row by row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isExtraRow(position) && super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isExtraRow(position)) {
            return super.getView(position, convertView, parent);
        }
        // getView runs many times while the row is visible. The loading flag starts only one load
        // per page.
        if (keepOnAppending) {
            if (pendingView == null) {
                pendingView = LayoutInflater.from(context).inflate(pendingResource, parent, false);
            }
            if (!loading) {
                loading = true;
                startLoading();
            }
            return pendingView;
        }
        // Inflated on every call, since the extra row is not recycled.
        return LayoutInflater.from(context).inflate(doneResource, parent, false);
    }

    private void startLoading() {
        if (runInBackground) {
            // A new thread per page, so cacheInBackground must not touch views.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean more;
                    try {
                        more = cacheInBackground();
                    } catch (Exception e) {
                        // A failed load counts as the last page.
                        more = false;
                    }
                    final boolean hasMore = more;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This clears keepOnAppending without setting finished. When no more
                            // pages follow, the extra row vanishes instead of turning into the
                            // done row. appendCachedData still runs for that final page.
                            keepOnAppending = hasMore;
                            appendCachedData();
                            onDataReady();
                        }
                    });
                }
            }).start();
        } else {
            // In this mode loading stays true until the subclass calls onDataReady. That keeps the
            // visible loading row from starting a second load meanwhile.
            boolean more;
            try {
                more = cacheInBackground();
            } catch (Exception e) {
                more = false;
            }
            if (!more) {
                // The row count changes, which the list must learn after this layout pass.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        keepOnAppending = false;
                        onDataReady();
                    }
                });
            }
        }
    }
}
