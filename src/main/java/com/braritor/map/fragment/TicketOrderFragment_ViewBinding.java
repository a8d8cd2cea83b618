/*
 * Connects the views of a ticket order layout to the fields of a TicketOrderFragment and routes
 * their clicks to its handler methods. The constructor looks up each view by id inside the given
 * root, casts it where the field needs a narrower type and stores it on the fragment. For each
 * clickable view it also keeps its own reference and installs a listener that calls back into the
 * fragment. unbind undoes this once: it clears the fragment's fields, detaches every listener
 * through the kept references and drops the fragment, so it must follow the constructor and run
 * only one time.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class TicketOrderFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and clicks; set in the constructor and cleared by unbind,
   * where a null value means the bindings were already released.
   */
  private TicketOrderFragment target;

  /**
   * Each viewXxx field keeps a view that was given a click listener, so unbind can detach it even
   * for views the fragment has no field for, such as btn_max or submit.
   */
  private View viewDetails;

  private View viewUseContact;

  private View viewUserProcotol;

  private View viewChooseTimeLayout;

  private View viewCouponSubmit;

  private View viewDetailLayout;

  private View viewChooseCountry;

  private View viewBtnMax;

  private View viewBtnMin;

  private View viewDetailLayouts;

  private View viewSubmit;

  /**
   * Must run on the UI thread with source already inflated. Every lookup is required: a layout
   * without one of these ids, or a view of the wrong class for its field, makes Butter Knife
   * throw, and the quoted description names the field or method in that error.
   */
  @UiThread
  public TicketOrderFragment_ViewBinding(final TicketOrderFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so it is looked up once, cast
    // for the field, then given the listener.
    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.details, "field 'details' and method 'clickDetails'");
    target.details = Utils.castView(view, R.id.details, "field 'details'", TextView.class);
    viewDetails = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous debounced
    // click has been released on the main thread, so a fast double tap reaches clickDetails once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetails(v);
      }
    });
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.ticketGrid = Utils.findRequiredViewAsType(source, R.id.ticket_grid, "field 'ticketGrid'", GridView.class);
    target.moreIc = Utils.findRequiredViewAsType(source, R.id.more_ic, "field 'moreIc'", ImageView.class);
    target.numEdit = Utils.findRequiredViewAsType(source, R.id.num_edit, "field 'numEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.use_contact, "field 'useContact' and method 'clickUseContact'");
    target.useContact = Utils.castView(view, R.id.use_contact, "field 'useContact'", ImageView.class);
    viewUseContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUseContact(v);
      }
    });
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", EditText.class);
    target.coupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'coupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_procotol, "field 'llUserProcotol' and method 'clickProcotol'");
    target.llUserProcotol = Utils.castView(view, R.id.ll_user_procotol, "field 'llUserProcotol'", LinearLayout.class);
    viewUserProcotol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProcotol(v);
      }
    });
    target.countPrice = Utils.findRequiredViewAsType(source, R.id.count_price, "field 'countPrice'", TextView.class);
    target.detailedIc = Utils.findRequiredViewAsType(source, R.id.detailed_ic, "field 'detailedIc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.coupon_submit, "field 'couponSubmit' and method 'clickCouponSubmit'");
    target.couponSubmit = Utils.castView(view, R.id.coupon_submit, "field 'couponSubmit'", TextView.class);
    viewCouponSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCouponSubmit(v);
      }
    });
    target.couponPanel = Utils.findRequiredViewAsType(source, R.id.coupon_panel, "field 'couponPanel'", FrameLayout.class);
    // couponLayout is stored as a plain View with no cast, so any view class with this id is
    // accepted; travel_info_parent_layout below works the same way.
    target.couponLayout = Utils.findRequiredView(source, R.id.coupon_layout, "field 'couponLayout'");
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.detail_tab = Utils.findRequiredViewAsType(source, R.id.detail_tab, "field 'detail_tab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.detail_layout, "field 'detail_layout' and method 'clickDetailsLayout'");
    // detail_layout is also kept as a plain View without castView, while the same view receives
    // the clickDetailsLayout handler.
    target.detail_layout = view;
    viewDetailLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetailsLayout(v);
      }
    });
    target.food_warring = Utils.findRequiredViewAsType(source, R.id.food_warring, "field 'food_warring'", TextView.class);
    target.chooseTime = Utils.findRequiredViewAsType(source, R.id.choose_time, "field 'chooseTime'", TextView.class);
    target.activity_layout = Utils.findRequiredViewAsType(source, R.id.activity_layout, "field 'activity_layout'", LinearLayout.class);
    target.travel_info_layout = Utils.findRequiredViewAsType(source, R.id.travel_info_layout, "field 'travel_info_layout'", LinearLayout.class);
    target.travel_info_parent_layout = Utils.findRequiredView(source, R.id.travel_info_parent_layout, "field 'travel_info_parent_layout'");
    view = Utils.findRequiredView(source, R.id.choose_country, "field 'choose_country' and method 'clickChooseCountry'");
    target.choose_country = Utils.castView(view, R.id.choose_country, "field 'choose_country'", TextView.class);
    viewChooseCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChooseCountry(v);
      }
    });
    target.preferential_remark = Utils.findRequiredViewAsType(source, R.id.preferential_remark, "field 'preferential_remark'", EditText.class);
    target.booking_min_number = Utils.findRequiredViewAsType(source, R.id.booking_min_number, "field 'booking_min_number'", TextView.class);
    // The views from here on exist only for their click handlers; the fragment has no field for
    // them, so the kept viewXxx reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.btn_max, "method 'clickMax'");
    viewBtnMax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMax(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_min, "method 'clickMin'");
    viewBtnMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_layouts, "method 'clickDetail'");
    viewDetailLayouts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'clickSubmit'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubmit(v);
      }
    });
    // The choose_time_layout listener is attached last although its field is declared fourth;
    // unbind removes it through that field, so this order has no effect.
    view = Utils.findRequiredView(source, R.id.choose_time_layout, "method 'clicktime'");
    viewChooseTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicktime(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so if a later step throws, a repeat call reports the
    // bindings as cleared instead of touching the fragment again.
    this.target = null;

    // Clearing the view fields lets the view tree be collected while the fragment lives on, and
    // makes use of a view after unbind fail with a NullPointerException.
    target.name = null;
    target.details = null;
    target.price = null;
    target.ticketGrid = null;
    target.moreIc = null;
    target.numEdit = null;
    target.useContact = null;
    target.username = null;
    target.userPhone = null;
    target.coupon = null;
    target.llUserProcotol = null;
    target.countPrice = null;
    target.detailedIc = null;
    target.couponSubmit = null;
    target.couponPanel = null;
    target.couponLayout = null;
    target.listview = null;
    target.detail_tab = null;
    target.detail_layout = null;
    target.food_warring = null;
    target.chooseTime = null;
    target.activity_layout = null;
    target.travel_info_layout = null;
    target.travel_info_parent_layout = null;
    target.choose_country = null;
    target.preferential_remark = null;
    target.booking_min_number = null;

    // Listeners are removed through the kept references, which also cover views with no fragment
    // field; each listener held the final target reference taken in the constructor.
    viewDetails.setOnClickListener(null);
    viewDetails = null;
    viewUseContact.setOnClickListener(null);
    viewUseContact = null;
    viewUserProcotol.setOnClickListener(null);
    viewUserProcotol = null;
    viewCouponSubmit.setOnClickListener(null);
    viewCouponSubmit = null;
    viewDetailLayout.setOnClickListener(null);
    viewDetailLayout = null;
    viewChooseCountry.setOnClickListener(null);
    viewChooseCountry = null;
    viewBtnMax.setOnClickListener(null);
    viewBtnMax = null;
    viewBtnMin.setOnClickListener(null);
    viewBtnMin = null;
    viewDetailLayouts.setOnClickListener(null);
    viewDetailLayouts = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewChooseTimeLayout.setOnClickListener(null);
    viewChooseTimeLayout = null;
  }
}
