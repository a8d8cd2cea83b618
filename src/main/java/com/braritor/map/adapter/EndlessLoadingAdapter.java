/*
 * Wraps another list adapter in the EndlessAdapter base, passing the listview_loading layout and,
 * unless a completeView is given, the listview_done layout. When the base class calls loadMore,
 * this class only tells the EndlessScrollListener to begin. The listener's owner fetches the data
 * and then calls complete, which decides whether appending goes on.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.widget.ListAdapter;

import com.braritor.map.listener.EndlessScrollListener;
import com.braritor.yj_ecopark.R;

public class EndlessLoadingAdapter extends EndlessAdapter{
    private EndlessScrollListener listener;

    public EndlessLoadingAdapter(Context context, ListAdapter adapter, EndlessScrollListener listener) {
        // Defaults keepOnAppending to true; the chained constructor below then fills
        // pendingResource with -1.
        this(context, adapter, listener, true);
    }

    public EndlessLoadingAdapter(Context context, ListAdapter adapter, EndlessScrollListener listener, int pendingResource) {
        this(context, adapter, listener, pendingResource, true);
    }

    public EndlessLoadingAdapter(Context context, ListAdapter adapter, EndlessScrollListener listener, boolean keepOnAppending){
        this(context, adapter, listener, -1, keepOnAppending);
    }

    public EndlessLoadingAdapter(Context context, ListAdapter adapter, EndlessScrollListener listener, int pendingResource, boolean keepOnAppending) {
        super(context, adapter, R.layout.listview_loading, R.layout.listview_done, pendingResource, keepOnAppending);
        this.setRunInBackground(false);
        this.listener = listener;
    }

    /**
     * Same as the constructor above, except that the caller's completeView replaces listview_done.
     */
    public EndlessLoadingAdapter(Context context, ListAdapter adapter, EndlessScrollListener listener, int completeView, int pendingResource, boolean keepOnAppending) {
        super(context, adapter, R.layout.listview_loading, completeView, pendingResource, keepOnAppending);
        this.setRunInBackground(false);
        this.listener = listener;
    }


    @Override
    protected boolean loadMore() throws Exception {
        // Nothing is loaded here. The method returns true right after notifying the listener, and
        // the data arrives later through complete.
        listener.onEndlessBegin();
        return true;
    }

    @Override
    protected void onLoadFinished() {

    }

    /**
     * true stops further appending and false restarts it; onDataReady is called in both cases.
     */
    public void complete(boolean result){
        if(result)
            this.stopAppending();
        else
            this.restartAppending();
        this.onDataReady();
    }
}
