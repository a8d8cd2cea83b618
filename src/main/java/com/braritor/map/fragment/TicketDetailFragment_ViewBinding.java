/*
 * Connects TicketDetailFragment to its layout by assigning thirteen view fields. It also wires
 * three click targets (camera text, location text and the select title) to clickCamera,
 * clickLocation and clickSelectTitle. The clickable views are also kept in this binder's own
 * fields. After clearing the fragment's fields, unbind uses them to remove the listeners, so the
 * views no longer refer to the fragment. A layout missing any of these ids fails in the
 * constructor.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.map.view.CustomViewPager;
import com.braritor.map.view.TabViewPager;
import com.braritor.yj_ecopark.R;

public class TicketDetailFragment_ViewBinding implements Unbinder {

    private TicketDetailFragment target;

    /**
     * Kept only so that unbind can detach the listeners set in the constructor.
     */
    private View cameraClickView;
    private View locationClickView;
    private View selectTitleClickView;

    @UiThread
    public TicketDetailFragment_ViewBinding(final TicketDetailFragment target, View source) {
        this.target = target;

        target.liveImage = Utils.findRequiredViewAsType(source, R.id.live_image, "field 'liveImage'", TabViewPager.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
        // The lookup and the cast are separate steps, so the same view can be stored as the
        // fragment's TextView field and as cameraClickView.
        View camera_text = Utils.findRequiredView(source, R.id.camera_text, "field 'cameraText' and method 'clickCamera'");
        target.cameraText = Utils.castView(camera_text, R.id.camera_text, "field 'cameraText'", TextView.class);cameraClickView = camera_text;
        // A DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // calls clickCamera only once.
        camera_text.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickCamera(view);
            }
        });
        View location_text = Utils.findRequiredView(source, R.id.location_text, "field 'locationText' and method 'clickLocation'");
        target.locationText = Utils.castView(location_text, R.id.location_text, "field 'locationText'", TextView.class);locationClickView = location_text;
        location_text.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickLocation(view);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.adult_layout = Utils.findRequiredViewAsType(source, R.id.adult_layout, "field 'adult_layout'", LinearLayout.class);
        target.nearby_layout = Utils.findRequiredViewAsType(source, R.id.nearby_layout, "field 'nearby_layout'", GridLayout.class);
        target.nearby_title = Utils.findRequiredViewAsType(source, R.id.nearby_title, "field 'nearby_title'", TextView.class);
        target.ticket_location_name = Utils.findRequiredViewAsType(source, R.id.ticket_location_name, "field 'ticket_location_name'", TextView.class);
        // The view with id viewpager goes into the viewPager field, and the lookup requires it to
        // be a CustomViewPager.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
        target.recommend_title = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommend_title'", TextView.class);
        target.select_ticket_layout = Utils.findRequiredViewAsType(source, R.id.select_ticket_layout, "field 'select_ticket_layout'", LinearLayout.class);
        View select_title = Utils.findRequiredView(source, R.id.select_title, "field 'select_title' and method 'clickSelectTitle'");
        // select_title is stored as a plain View, with no cast.
        target.select_title = select_title;selectTitleClickView = select_title;
        select_title.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickSelectTitle(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind throws instead of touching the fragment
        // again.
        this.target = null;

        target.liveImage = null;
        target.timeText = null;
        target.cameraText = null;
        target.locationText = null;
        target.scrollView = null;
        target.adult_layout = null;
        target.nearby_layout = null;
        target.nearby_title = null;
        target.ticket_location_name = null;
        target.viewPager = null;
        target.recommend_title = null;
        target.select_ticket_layout = null;
        target.select_title = null;

        // Each listener captures the fragment as target. Removing the listeners stops these views
        // from keeping the fragment reachable, or calling it after unbind.
        cameraClickView.setOnClickListener(null);
        cameraClickView = null;
        locationClickView.setOnClickListener(null);
        locationClickView = null;
        selectTitleClickView.setOnClickListener(null);
        selectTitleClickView = null;
    }
}
