/*
 * Connects LineDetailFragment to its layout. The constructor finds each required view in the
 * source view, assigns it to the fragment's fields, and wires three buttons to the same
 * clickScroll method. unbind clears every field, detaches the three listeners through references
 * it kept, and throws if called again. Field names and layout ids do not always match, so read
 * each pairing from its call below.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.map.view.RecommendView;
import com.braritor.map.view.TabViewPager;

import com.braritor.yj_ecopark.R;

public class LineDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the binding has already been
   * released.
   */
  private LineDetailFragment target;

  /**
   * These three button views are kept here because the fragment has no fields for them, and unbind
   * needs them to remove their listeners.
   */
  private View viewPackageButton;

  private View viewIntroduceButton;

  private View viewReserveButton;

  @UiThread
  public LineDetailFragment_ViewBinding(final LineDetailFragment target, View source) {
    this.target = target;

    // Reused for each button lookup before that button's listener is attached.
    View view;
    // This id is resolved through the R imported at the top, org.altbeacon.beacon.R. Every other
    // id uses com.braritor.yj_ecopark.R by its full name.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The live_image view must be a TabViewPager; a view of another type makes the lookup throw.
    target.liveImage = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.live_image, "field 'liveImage'", TabViewPager.class);
    target.hotelName = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.hotel_name, "field 'hotelName'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.name_text, "field 'nameText'", TextView.class);
    target.tagText = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.tag_text, "field 'tagText'", TextView.class);
    target.radio_group = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    target.introduce_layout = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.introduce_layout, "field 'introduce_layout'", LinearLayout.class);
    target.reserve_layout = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.reserve_layout, "field 'reserve_layout'", LinearLayout.class);
    target.nearby_layout = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.nearby_layout, "field 'nearby_layout'", GridLayout.class);
    target.nearby_title = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.nearby_title, "field 'nearby_title'", TextView.class);
    // The field named Package is filled from the packet_layout id.
    target.Package = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.packet_layout, "field 'Package'", LinearLayout.class);
    // more is bound as a plain View, so any view type with that id is accepted.
    target.more = Utils.findRequiredView(source, com.braritor.yj_ecopark.R.id.more, "field 'more'");
    // Two separate WebViews are bound, one from introduce_web and one from reserve_webview.
    target.introduce_web = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.introduce_web, "field 'introduce_web'", WebView.class);
    target.reserve_webview = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.reserve_webview, "field 'reserve_webview'", WebView.class);
    target.picLayout = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.pic_layout, "field 'picLayout'", FrameLayout.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.card_layout, "field 'cardLayout'", LinearLayout.class);
    target.otherLayout = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.other_layout, "field 'otherLayout'", LinearLayout.class);
    target.corpName = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.corp_name, "field 'corpName'", TextView.class);
    // recomment_view must be a RecommendView in the layout, or the lookup throws.
    target.recomment_view = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.recomment_view, "field 'recomment_view'", RecommendView.class);
    // Only a click handler is bound for package_btn, so the button itself is not stored on the
    // fragment.
    view = Utils.findRequiredView(source, com.braritor.yj_ecopark.R.id.package_btn, "method 'clickScroll'");
    viewPackageButton = view;
    // All three buttons call clickScroll with the clicked view, so that view is the only thing
    // telling clickScroll which button was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickScroll(clickedView);
      }
    });
    // The introduce button goes to the same clickScroll handler as package_btn.
    view = Utils.findRequiredView(source, com.braritor.yj_ecopark.R.id.introduce_btn, "method 'clickScroll'");
    viewIntroduceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickScroll(clickedView);
      }
    });
    // The reserve button is the third and last view wired to clickScroll.
    view = Utils.findRequiredView(source, com.braritor.yj_ecopark.R.id.reserve_btn, "method 'clickScroll'");
    viewReserveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickScroll(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LineDetailFragment target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its layout is gone.
    target.scrollView = null;
    target.liveImage = null;
    target.hotelName = null;
    target.nameText = null;
    target.tagText = null;
    target.radio_group = null;
    target.introduce_layout = null;
    target.reserve_layout = null;
    target.nearby_layout = null;
    target.nearby_title = null;
    target.Package = null;
    target.more = null;
    target.introduce_web = null;
    target.reserve_webview = null;
    target.picLayout = null;
    target.cardLayout = null;
    target.otherLayout = null;
    target.corpName = null;
    target.recomment_view = null;

    // Listeners are removed through the kept references, because the fragment's fields do not
    // include these buttons.
    viewPackageButton.setOnClickListener(null);
    viewPackageButton = null;
    viewIntroduceButton.setOnClickListener(null);
    viewIntroduceButton = null;
    viewReserveButton.setOnClickListener(null);
    viewReserveButton = null;
  }
}
