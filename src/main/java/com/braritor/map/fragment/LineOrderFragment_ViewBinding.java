/*
 * Connects the order screen's views to LineOrderFragment and routes their clicks to the fragment's
 * handler methods. The constructor looks up each view in the inflated source layout, stores typed
 * references in the fragment's fields and attaches debounced click listeners that call back into
 * the fragment. unbind undoes all of this: it empties those fields and detaches every listener so
 * the views no longer hold the fragment.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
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

import com.braritor.map.view.PreCouponView;
import com.braritor.yj_ecopark.R;

public class LineOrderFragment_ViewBinding implements Unbinder{
    /**
     * Set only between construction and unbind; a null target is how unbind knows the bindings
     * were already cleared.
     */
    private LineOrderFragment target;

    /**
     * Views that received a click listener here, kept only so unbind can remove those listeners,
     * including views such as btn_max that have no field on the fragment.
     */
    private View viewDetails;
    private View viewUseContact;
    private View viewUserProcotol;
    private View viewCouponSubmit;
    private View viewDetailsLayout;
    private View viewDetailLayout;
    private View viewChooseTime;
    private View viewChooseCountry;
    private View viewBtnMax;
    private View viewBtnMin;
    private View viewDetailsScroll;
    private View viewDetailLayouts;
    private View viewSubmit;
    private View viewReserveService;

    @UiThread
    public LineOrderFragment_ViewBinding(final LineOrderFragment target, View source) {
        this.target = target;

        // Lookups run in this order, so when several views are missing, the first one reached here
        // is the one the error reports.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // A view that is both a field and a click target is fetched once untyped. It is then cast
        // for the field and also kept in a view field so its listener can be removed later.
        View view = Utils.findRequiredView(source, R.id.details, "field 'details' and method 'clickDetails'");
        target.details = Utils.castView(view, R.id.details, "field 'details'", TextView.class);
        viewDetails = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous click's handling
        // is released, so a fast double tap calls clickDetails once.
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
        View view2 = Utils.findRequiredView(source, R.id.use_contact, "field 'useContact' and method 'clickUseContact'");
        // The cast requires the use_contact view to be an ImageView or a subclass of it; any other
        // class fails binding here.
        target.useContact = Utils.castView(view2, R.id.use_contact, "field 'useContact'", ImageView.class);
        viewUseContact = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUseContact(v);
            }
        });
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", EditText.class);
        target.food_warring = Utils.findRequiredViewAsType(source, R.id.food_warring, "field 'food_warring'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.ll_user_procotol, "field 'llUserProcotol' and method 'clickProcotol'");
        target.llUserProcotol = Utils.castView(view3, R.id.ll_user_procotol, "field 'llUserProcotol'", LinearLayout.class);
        viewUserProcotol = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickProcotol(v);
            }
        });
        target.countPrice = Utils.findRequiredViewAsType(source, R.id.count_price, "field 'countPrice'", TextView.class);
        target.detailedIc = Utils.findRequiredViewAsType(source, R.id.detailed_ic, "field 'detailedIc'", ImageView.class);
        View view4 = Utils.findRequiredView(source, R.id.coupon_submit, "field 'couponSubmit' and method 'clickCouponSubmit'");
        target.couponSubmit = Utils.castView(view4, R.id.coupon_submit, "field 'couponSubmit'", TextView.class);
        viewCouponSubmit = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCouponSubmit(v);
            }
        });
        target.couponPanel = Utils.findRequiredViewAsType(source, R.id.coupon_panel, "field 'couponPanel'", FrameLayout.class);
        // couponLayout must be a PreCouponView in the layout, not just any FrameLayout, or the
        // typed lookup throws.
        target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", PreCouponView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.detail_tab = Utils.findRequiredViewAsType(source, R.id.detail_tab, "field 'detail_tab'", LinearLayout.class);
        // details_layout and detail_layout are stored as plain View with no cast. Their pairing is
        // crossed relative to the names: details_layout calls clickDetailLayout, and detail_layout
        // calls clickDetailsLayout.
        View view5 = Utils.findRequiredView(source, R.id.details_layout, "field 'details_layout' and method 'clickDetailLayout'");
        target.details_layout = view5;
        viewDetailsLayout = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDetailLayout(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.detail_layout, "field 'detail_layout' and method 'clickDetailsLayout'");
        target.detail_layout = view6;
        viewDetailLayout = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDetailsLayout(v);
            }
        });
        // chooseTime and choose_country are TextViews that also work as buttons, forwarding to
        // clicktime and clickChooseCountry.
        View view7 = Utils.findRequiredView(source, R.id.choose_time, "field 'chooseTime' and method 'clicktime'");
        target.chooseTime = Utils.castView(view7, R.id.choose_time, "field 'chooseTime'", TextView.class);
        viewChooseTime = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clicktime(v);
            }
        });
        target.yuding_txt = Utils.findRequiredViewAsType(source, R.id.yuding_txt, "field 'yuding_txt'", TextView.class);
        target.chanpin_txt = Utils.findRequiredViewAsType(source, R.id.chanpin_txt, "field 'chanpin_txt'", TextView.class);
        target.chanpin = Utils.findRequiredViewAsType(source, R.id.chanpin, "field 'chanpin'", TextView.class);
        target.yuding = Utils.findRequiredViewAsType(source, R.id.yuding, "field 'yuding'", TextView.class);
        target.activity_layout = Utils.findRequiredViewAsType(source, R.id.activity_layout, "field 'activity_layout'", LinearLayout.class);
        target.notice_checkbox = Utils.findRequiredViewAsType(source, R.id.notice_checkbox, "field 'notice_checkbox'", CheckBox.class);
        target.travel_info_layout = Utils.findRequiredViewAsType(source, R.id.travel_info_layout, "field 'travel_info_layout'", LinearLayout.class);
        // Looked up without a type, so any View class with this id satisfies the binding.
        target.travel_info_parent_layout = Utils.findRequiredView(source, R.id.travel_info_parent_layout, "field 'travel_info_parent_layout'");
        View view8 = Utils.findRequiredView(source, R.id.choose_country, "field 'choose_country' and method 'clickChooseCountry'");
        target.choose_country = Utils.castView(view8, R.id.choose_country, "field 'choose_country'", TextView.class);
        viewChooseCountry = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickChooseCountry(v);
            }
        });
        target.preferential_remark = Utils.findRequiredViewAsType(source, R.id.preferential_remark, "field 'preferential_remark'", EditText.class);
        // From here on the views are bound only for clicks. The fragment gets no field for them,
        // and only the listener-cleanup fields keep a reference. No cast is needed because only
        // setOnClickListener is used on them.
        View view9 = Utils.findRequiredView(source, R.id.btn_max, "method 'clickMax'");
        viewBtnMax = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMax(v);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.btn_min, "method 'clickMin'");
        viewBtnMin = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMin(v);
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.details_scroll, "method 'clickDetailScrollLayout'");
        viewDetailsScroll = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDetailScrollLayout(v);
            }
        });
        View view12 = Utils.findRequiredView(source, R.id.detail_layouts, "method 'clickDetail'");
        viewDetailLayouts = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDetail(v);
            }
        });
        // submit forwards to clickSubmit and reserve_service to clickReserve, through the same
        // debouncing as every other click here.
        View view13 = Utils.findRequiredView(source, R.id.submit, "method 'clickSubmit'");
        viewSubmit = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSubmit(v);
            }
        });
        View view14 = Utils.findRequiredView(source, R.id.reserve_service, "method 'clickReserve'");
        viewReserveService = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickReserve(v);
            }
        });
    }

    /**
     * Must run at most once per binding. target is read and cleared first, so a second call finds
     * null and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fragment's fields can still be cleared through it after
        // this.target is set to null.
        LineOrderFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every fragment field assigned in the constructor is set back to null, so the fragment
        // holds no views once its view hierarchy is gone.
        target.name = null;
        target.details = null;
        target.price = null;
        target.ticketGrid = null;
        target.moreIc = null;
        target.numEdit = null;
        target.useContact = null;
        target.username = null;
        target.userPhone = null;
        target.food_warring = null;
        target.llUserProcotol = null;
        target.countPrice = null;
        target.detailedIc = null;
        target.couponSubmit = null;
        target.couponPanel = null;
        target.couponLayout = null;
        target.listview = null;
        target.detail_tab = null;
        target.details_layout = null;
        target.detail_layout = null;
        target.chooseTime = null;
        target.yuding_txt = null;
        target.chanpin_txt = null;
        target.chanpin = null;
        target.yuding = null;
        target.activity_layout = null;
        target.notice_checkbox = null;
        target.travel_info_layout = null;
        target.travel_info_parent_layout = null;
        target.choose_country = null;
        target.preferential_remark = null;

        // Each anonymous listener captured target. Removing the listener from its view stops that
        // view from keeping the fragment reachable, and then the 14 view fields are dropped.
        viewDetails.setOnClickListener(null);
        viewDetails = null;
        viewUseContact.setOnClickListener(null);
        viewUseContact = null;
        viewUserProcotol.setOnClickListener(null);
        viewUserProcotol = null;
        viewCouponSubmit.setOnClickListener(null);
        viewCouponSubmit = null;
        viewDetailsLayout.setOnClickListener(null);
        viewDetailsLayout = null;
        viewDetailLayout.setOnClickListener(null);
        viewDetailLayout = null;
        viewChooseTime.setOnClickListener(null);
        viewChooseTime = null;
        viewChooseCountry.setOnClickListener(null);
        viewChooseCountry = null;
        viewBtnMax.setOnClickListener(null);
        viewBtnMax = null;
        viewBtnMin.setOnClickListener(null);
        viewBtnMin = null;
        viewDetailsScroll.setOnClickListener(null);
        viewDetailsScroll = null;
        viewDetailLayouts.setOnClickListener(null);
        viewDetailLayouts = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewReserveService.setOnClickListener(null);
        viewReserveService = null;
    }
}
