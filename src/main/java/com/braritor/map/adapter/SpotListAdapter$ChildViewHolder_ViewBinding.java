/*
 * Connects a SpotListAdapter.ChildViewHolder to its row by looking up the required child_name text
 * view, and clears that reference on unbind, which throws if called a second time.
 */
package com.braritor.map.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class SpotListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private SpotListAdapter.ChildViewHolder target;

    @UiThread
    public SpotListAdapter$ChildViewHolder_ViewBinding(SpotListAdapter.ChildViewHolder target, View source) {
        this.target = target;

        // Throws at bind time, naming the field, if the row layout lacks child_name.
        target.childName = Utils.findRequiredViewAsType(source, R.id.child_name, "field 'childName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpotListAdapter.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.childName = null;
    }
}
