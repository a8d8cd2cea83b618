/*
 * Binds the views of a restaurant detail layout into fields of its fragment and clears them again.
 * The constructor looks up each id in the given root view and stores the result, cast to the
 * expected class, in the matching field of the target. unbind drops the target and sets every one
 * of those fields back to null. It attaches no listeners, so unbinding only has to null fields.
 * Build it once per inflated view and call unbind at most once, because a second call throws.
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
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.braritor.map.view.RecommendView;
import com.braritor.map.view.TabViewPager;
import com.braritor.yj_ecopark.R;

public class RestaurantDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private RestaurantDetailFragment target;

  @UiThread
  public RestaurantDetailFragment_ViewBinding(RestaurantDetailFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is not of the given class, and the
    // quoted field name goes into that error message. A layout change therefore shows up when the
    // fragment's view is built, not later as a null field.
    target.live_image = Utils.findRequiredViewAsType(source, R.id.live_image, "field 'live_image'", TabViewPager.class);
    target.bus_location = Utils.findRequiredViewAsType(source, R.id.bus_location, "field 'bus_location'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.recommend_webview, "field 'webView'", WebView.class);
    target.nearby_layout = Utils.findRequiredViewAsType(source, R.id.nearby_layout, "field 'nearby_layout'", GridLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.hotel_name, "field 'name'", TextView.class);
    target.nearby_title = Utils.findRequiredViewAsType(source, R.id.nearby_title, "field 'nearby_title'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The empty view is only found, not cast, so any View type in the layout satisfies it.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.bus_phone = Utils.findRequiredViewAsType(source, R.id.bus_phone, "field 'bus_phone'", ImageView.class);
    target.choose_layout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'choose_layout'", LinearLayout.class);
    target.more_layout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'more_layout'", LinearLayout.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    target.novel_mapview = Utils.findRequiredViewAsType(source, R.id.novel_mapview, "field 'novel_mapview'", TextureMapView.class);
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.pic_layout, "field 'picLayout'", FrameLayout.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'cardLayout'", LinearLayout.class);
    target.otherLayout = Utils.findRequiredViewAsType(source, R.id.other_layout, "field 'otherLayout'", LinearLayout.class);
    target.corpName = Utils.findRequiredViewAsType(source, R.id.corp_name, "field 'corpName'", TextView.class);
    target.recomment_view = Utils.findRequiredViewAsType(source, R.id.recomment_view, "field 'recomment_view'", RecommendView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before the fields are nulled, so a
    // second unbind finds null and throws instead of running again.
    RestaurantDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field set in the constructor leaves the fragment with no references into the
    // released layout.
    target.live_image = null;
    target.bus_location = null;
    target.webView = null;
    target.nearby_layout = null;
    target.name = null;
    target.nearby_title = null;
    target.scrollView = null;
    target.emptyView = null;
    target.bus_phone = null;
    target.choose_layout = null;
    target.more_layout = null;
    target.more = null;
    target.novel_mapview = null;
    target.picLayout = null;
    target.cardLayout = null;
    target.otherLayout = null;
    target.corpName = null;
    target.recomment_view = null;
  }
}
