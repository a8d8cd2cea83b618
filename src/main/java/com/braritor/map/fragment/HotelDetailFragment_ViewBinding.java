/*
 * Fills HotelDetailFragment's view fields from a layout root and wires the phone icon's click to
 * clickPhone. Each lookup throws if its id is absent or, for typed fields, if the view is not of
 * the declared class, so a layout change fails at bind time. The phone view is kept separately so
 * unbind can remove its listener after clearing every field. unbind works once per binding.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.braritor.map.view.RecommendView;
import com.braritor.map.view.TabViewPager;
import com.braritor.yj_ecopark.R;

public class HotelDetailFragment_ViewBinding implements Unbinder {
    private HotelDetailFragment target;

    /**
     * Holds the clickable view apart from target.bus_phone, so its listener can still be detached
     * after the fragment's fields are nulled.
     */
    private View busPhoneView;

    @UiThread
    public HotelDetailFragment_ViewBinding(final HotelDetailFragment target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click handler.
        View view;
        target.live_image = Utils.findRequiredViewAsType(source,
                R.id.live_image, "field 'live_image'", TabViewPager.class);
        target.hotel_name = Utils.findRequiredViewAsType(source,
                R.id.hotel_name, "field 'hotel_name'", TextView.class);
        target.bus_location = Utils.findRequiredViewAsType(source,
                R.id.bus_location, "field 'bus_location'", TextView.class);
        // The description names both the field and the method, so a missing id reports which
        // binding failed.
        view = Utils.findRequiredView(source, R.id.bus_phone, "field 'bus_phone' and method 'clickPhone'");
        target.bus_phone = Utils.castView(view, R.id.bus_phone, "field 'bus_phone'", ImageView.class);
        busPhoneView = view;
        // The debouncing listener ignores a further click that arrives before the main thread
        // moves on, so a quick double tap calls clickPhone once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.clickPhone(v);
            }
        });
        target.webview = Utils.findRequiredViewAsType(source,
                R.id.webview, "field 'webview'", WebView.class);
        target.choose_layout = Utils.findRequiredViewAsType(source,
                R.id.choose_layout, "field 'choose_layout'", LinearLayout.class);
        target.live_gridlayout = Utils.findRequiredViewAsType(source,
                R.id.live_gridlayout, "field 'live_gridlayout'", GridLayout.class);
        target.nearby_layout = Utils.findRequiredViewAsType(source,
                R.id.nearby_layout, "field 'nearby_layout'", GridLayout.class);
        target.nearby_title = Utils.findRequiredViewAsType(source,
                R.id.nearby_title, "field 'nearby_title'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source,
                R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        // Bound as a plain View with no cast, so any widget type at this id is accepted;
        // more_layout is bound the same way.
        target.emptyView = Utils.findRequiredView(source,
                R.id.empty_view, "field 'emptyView'");
        target.more = Utils.findRequiredViewAsType(source,
                R.id.more, "field 'more'", TextView.class);
        target.more_layout = Utils.findRequiredView(source,
                R.id.more_layout, "field 'more_layout'");
        target.novel_mapview = Utils.findRequiredViewAsType(source,
                R.id.novel_mapview, "field 'novel_mapview'", TextureMapView.class);
        target.fic_more = Utils.findRequiredViewAsType(source,
                R.id.fic_more, "field 'fic_more'", TextView.class);
        target.picLayout = Utils.findRequiredViewAsType(source,
                R.id.pic_layout, "field 'picLayout'", FrameLayout.class);
        target.cardLayout = Utils.findRequiredViewAsType(source,
                R.id.card_layout, "field 'cardLayout'", LinearLayout.class);
        target.otherLayout = Utils.findRequiredViewAsType(source,
                R.id.other_layout, "field 'otherLayout'", LinearLayout.class);
        target.corpName = Utils.findRequiredViewAsType(source,
                R.id.corp_name, "field 'corpName'", TextView.class);
        target.guideLayout = Utils.findRequiredViewAsType(source,
                R.id.guide_layout, "field 'guideLayout'", GridLayout.class);
        target.recomment_view = Utils.findRequiredViewAsType(source,
                R.id.recomment_view, "field 'recomment_view'", RecommendView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotelDetailFragment target = this.target;
        // Calling unbind twice throws, since this line clears target on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.live_image = null;
        target.hotel_name = null;
        target.bus_location = null;
        target.bus_phone = null;
        target.webview = null;
        target.choose_layout = null;
        target.live_gridlayout = null;
        target.nearby_layout = null;
        target.nearby_title = null;
        target.scrollView = null;
        target.emptyView = null;
        target.more = null;
        target.more_layout = null;
        target.novel_mapview = null;
        target.fic_more = null;
        target.picLayout = null;
        target.cardLayout = null;
        target.otherLayout = null;
        target.corpName = null;
        target.guideLayout = null;
        target.recomment_view = null;

        // Removing the listener drops its captured reference to the fragment, which the view would
        // otherwise keep reachable.
        busPhoneView.setOnClickListener(null);
        busPhoneView = null;
    }
}
