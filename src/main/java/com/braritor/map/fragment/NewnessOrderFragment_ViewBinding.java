/*
 * Binds the views NewnessOrderFragment needs from its inflated layout into the fragment's fields,
 * routes clicks on fourteen views to the fragment's handler methods, and undoes both on unbind.
 * The constructor looks up each id under source, casting where the fragment field needs a specific
 * widget class. For each clickable view it installs a debouncing listener that calls back into
 * target, and it keeps that view in a private field of this class. Keeping the view there lets
 * unbind detach the listener even when the fragment has no field for it. The constructor must run
 * on the UI thread after inflation, and unbind may run only once afterwards.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.map.view.PreCouponView;
import com.braritor.yj_ecopark.R;

public class NewnessOrderFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; it is set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private NewnessOrderFragment target;

  /**
   * Each view field below holds a clicked view only so unbind can remove its listener. The button
   * views for max, child max and min, detail, coupon submit and use contact have no fragment
   * field, so these are their only references here.
   */
  private View viewChooseTime;

  private View viewLlUserProcotol;

  private View viewSubmit;

  private View viewBtnMin;

  private View viewChooseCountry;

  private View viewChooseCountry1;

  private View viewLvFavourable;

  private View viewDetails;

  private View viewBtnMax;

  private View viewChildBtnMax;

  private View viewChildBtnMin;

  private View viewDetail;

  private View viewCouponSubmit;

  private View viewUseContact;

  @UiThread
  public NewnessOrderFragment_ViewBinding(final NewnessOrderFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view between lookup, cast and listener
    // registration.
    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.ticketGrid = Utils.findRequiredViewAsType(source, R.id.ticket_grid, "field 'ticketGrid'", GridView.class);
    // The view is fetched untyped first because it serves both as a field and as a click source.
    // castView then checks that it is a TextView before it is stored on the fragment.
    view = Utils.findRequiredView(source, R.id.choose_time, "field 'chooseTime' and method 'clickTime'");
    target.chooseTime = Utils.castView(view, R.id.choose_time, "field 'chooseTime'", TextView.class);
    viewChooseTime = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTime(v);
      }
    });
    target.foodWarring = Utils.findRequiredViewAsType(source, R.id.food_warring, "field 'foodWarring'", TextView.class);
    target.numEdit = Utils.findRequiredViewAsType(source, R.id.num_edit, "field 'numEdit'", EditText.class);
    target.childPrice = Utils.findRequiredViewAsType(source, R.id.child_price, "field 'childPrice'", TextView.class);
    target.childNumEdit = Utils.findRequiredViewAsType(source, R.id.child_num_edit, "field 'childNumEdit'", EditText.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", EditText.class);
    target.user2 = Utils.findRequiredViewAsType(source, R.id.user2, "field 'user2'", EditText.class);
    target.userPhone1 = Utils.findRequiredViewAsType(source, R.id.user_phone1, "field 'userPhone1'", EditText.class);
    target.tvPackage = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'tvPackage'", TextView.class);
    target.reserveService = Utils.findRequiredViewAsType(source, R.id.reserve_service, "field 'reserveService'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_procotol, "field 'llUserProcotol' and method 'clickProcotol'");
    target.llUserProcotol = Utils.castView(view, R.id.ll_user_procotol, "field 'llUserProcotol'", LinearLayout.class);
    viewLlUserProcotol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProcotol(v);
      }
    });
    target.countPrice = Utils.findRequiredViewAsType(source, R.id.count_price, "field 'countPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'clickSubmit'");
    // Stored without castView, so no class check is made; the fragment field accepts a plain View.
    target.submit = view;
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubmit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_min, "field 'btnMin' and method 'clickMin'");
    target.btnMin = Utils.castView(view, R.id.btn_min, "field 'btnMin'", TextView.class);
    viewBtnMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMin(v);
      }
    });
    target.couponPanel = Utils.findRequiredViewAsType(source, R.id.coupon_panel, "field 'couponPanel'", FrameLayout.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", PreCouponView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.detailed_ic = Utils.findRequiredViewAsType(source, R.id.detailed_ic, "field 'detailed_ic'", ImageView.class);
    // The field and the handler share the name choose_country. The handler receives the clicked
    // view as its argument.
    view = Utils.findRequiredView(source, R.id.choose_country, "field 'choose_country' and method 'choose_country'");
    target.choose_country = Utils.castView(view, R.id.choose_country, "field 'choose_country'", TextView.class);
    viewChooseCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choose_country(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_country1, "field 'choose_country1' and method 'choose_country1'");
    target.choose_country1 = Utils.castView(view, R.id.choose_country1, "field 'choose_country1'", TextView.class);
    viewChooseCountry1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choose_country1(v);
      }
    });
    target.activity_layout = Utils.findRequiredViewAsType(source, R.id.activity_layout, "field 'activity_layout'", LinearLayout.class);
    // Stored as a plain View, with no class check, like submit.
    target.child_layout = Utils.findRequiredView(source, R.id.child_layout, "field 'child_layout'");
    target.travel_info_layout = Utils.findRequiredViewAsType(source, R.id.travel_info_layout, "field 'travel_info_layout'", LinearLayout.class);
    target.travel_info_parent_layout = Utils.findRequiredView(source, R.id.travel_info_parent_layout, "field 'travel_info_parent_layout'");
    target.preferential_remark = Utils.findRequiredViewAsType(source, R.id.preferential_remark, "field 'preferential_remark'", EditText.class);
    target.tvDescMoney = Utils.findRequiredViewAsType(source, R.id.tv_desc_money, "field 'tvDescMoney'", TextView.class);
    target.tvDescNum = Utils.findRequiredViewAsType(source, R.id.tv_desc_num, "field 'tvDescNum'", TextView.class);
    target.tvDescName = Utils.findRequiredViewAsType(source, R.id.tv_desc_name, "field 'tvDescName'", TextView.class);
    target.lvMinus = Utils.findRequiredViewAsType(source, R.id.lv_minus, "field 'lvMinus'", RelativeLayout.class);
    target.lvJuan = Utils.findRequiredViewAsType(source, R.id.lv_juan, "field 'lvJuan'", RelativeLayout.class);
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tv_minus, "field 'tvMinus'", TextView.class);
    target.tvJuan = Utils.findRequiredViewAsType(source, R.id.tv_juan, "field 'tvJuan'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvMinusDesc = Utils.findRequiredViewAsType(source, R.id.tv_minus_desc, "field 'tvMinusDesc'", TextView.class);
    target.tvJian = Utils.findRequiredViewAsType(source, R.id.tv_jian, "field 'tvJian'", TextView.class);
    // The click handler is named clickDetailLayout, although the view is bound to the lvFavourable
    // field.
    view = Utils.findRequiredView(source, R.id.lv_favourable, "field 'lvFavourable' and method 'clickDetailLayout'");
    target.lvFavourable = Utils.castView(view, R.id.lv_favourable, "field 'lvFavourable'", FrameLayout.class);
    viewLvFavourable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetailLayout(v);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.lvRealityPrice = Utils.findRequiredViewAsType(source, R.id.lv_reality_price, "field 'lvRealityPrice'", RelativeLayout.class);
    target.tvRealityPrice = Utils.findRequiredViewAsType(source, R.id.tv_reality_price, "field 'tvRealityPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.details, "field 'details' and method 'clickDetails'");
    target.details = Utils.castView(view, R.id.details, "field 'details'", TextView.class);
    viewDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetails(v);
      }
    });
    target.lvChildPrice = Utils.findRequiredViewAsType(source, R.id.lv_child_price, "field 'lvChildPrice'", RelativeLayout.class);
    target.tvChildDescNum = Utils.findRequiredViewAsType(source, R.id.tv_child_desc_num, "field 'tvChildDescNum'", TextView.class);
    target.tvChildDescMoney = Utils.findRequiredViewAsType(source, R.id.tv_child_desc_money, "field 'tvChildDescMoney'", TextView.class);
    // Click-only binding: the description names just the method, and nothing is written to the
    // fragment. Because of that, viewBtnMax is the sole reference unbind can use to detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_max, "method 'clickMax'");
    viewBtnMax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMax(v);
      }
    });
    // The child count buttons follow the same click-only pattern as btn_max; the fragment never
    // holds them.
    view = Utils.findRequiredView(source, R.id.child_btn_max, "method 'clickchildMax'");
    viewChildBtnMax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickchildMax(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.child_btn_min, "method 'clickchildMin'");
    viewChildBtnMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickchildMin(v);
      }
    });
    // detail is a different id from details above, and each routes to its own handler.
    view = Utils.findRequiredView(source, R.id.detail, "method 'clickDetail'");
    viewDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_submit, "method 'clickCouponSubmit'");
    viewCouponSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCouponSubmit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_contact, "method 'clickUseContact'");
    viewUseContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUseContact(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is cleared before any other work. A second call
    // therefore hits the null check and throws, instead of nulling fields on a fragment that is
    // already detached.
    NewnessOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the constructor stored on the fragment, so the fragment does not
    // keep the old view hierarchy alive.
    target.name = null;
    target.ticketGrid = null;
    target.chooseTime = null;
    target.foodWarring = null;
    target.numEdit = null;
    target.childPrice = null;
    target.childNumEdit = null;
    target.username = null;
    target.userPhone = null;
    target.user2 = null;
    target.userPhone1 = null;
    target.tvPackage = null;
    target.reserveService = null;
    target.llUserProcotol = null;
    target.countPrice = null;
    target.submit = null;
    target.btnMin = null;
    target.couponPanel = null;
    target.couponLayout = null;
    target.listview = null;
    target.detailed_ic = null;
    target.choose_country = null;
    target.choose_country1 = null;
    target.activity_layout = null;
    target.child_layout = null;
    target.travel_info_layout = null;
    target.travel_info_parent_layout = null;
    target.preferential_remark = null;
    target.tvDescMoney = null;
    target.tvDescNum = null;
    target.tvDescName = null;
    target.lvMinus = null;
    target.lvJuan = null;
    target.tvMinus = null;
    target.tvJuan = null;
    target.tvDate = null;
    target.tvMinusDesc = null;
    target.tvJian = null;
    target.lvFavourable = null;
    target.tvPrice = null;
    target.lvRealityPrice = null;
    target.tvRealityPrice = null;
    target.details = null;
    target.lvChildPrice = null;
    target.tvChildDescNum = null;
    target.tvChildDescMoney = null;

    // Removing each listener breaks the link from the view to the fragment that the anonymous
    // listener holds. Nulling the field afterwards lets this binding object release the view as
    // well.
    viewChooseTime.setOnClickListener(null);
    viewChooseTime = null;
    viewLlUserProcotol.setOnClickListener(null);
    viewLlUserProcotol = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBtnMin.setOnClickListener(null);
    viewBtnMin = null;
    viewChooseCountry.setOnClickListener(null);
    viewChooseCountry = null;
    viewChooseCountry1.setOnClickListener(null);
    viewChooseCountry1 = null;
    viewLvFavourable.setOnClickListener(null);
    viewLvFavourable = null;
    viewDetails.setOnClickListener(null);
    viewDetails = null;
    viewBtnMax.setOnClickListener(null);
    viewBtnMax = null;
    viewChildBtnMax.setOnClickListener(null);
    viewChildBtnMax = null;
    viewChildBtnMin.setOnClickListener(null);
    viewChildBtnMin = null;
    viewDetail.setOnClickListener(null);
    viewDetail = null;
    viewCouponSubmit.setOnClickListener(null);
    viewCouponSubmit = null;
    viewUseContact.setOnClickListener(null);
    viewUseContact = null;
  }
}
