/*
 * Fills HotelOrderFragment's form, price, coupon and date views from a layout root and sends
 * clicks on eight views to the fragment's handler methods. Two of the clickable views,
 * detail_layout and choose_country, are also stored in fragment fields; the other six are used
 * only for their clicks. Each clickable view is kept in a private field of its own, so unbind can
 * detach its listener after nulling the fragment's fields. Lookups throw when an id is missing or
 * a typed view has another class, and a binding can be unbound only once.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class HotelOrderFragment_ViewBinding implements Unbinder {
    private HotelOrderFragment target;

    /**
     * Each of the eight private view fields matches one click wiring below and exists only so
     * unbind can reach that view once target is cleared.
     */
    private View detailLayoutView;

    private View chooseCountryView;

    private View detailsScrollView;

    private View detailView;

    private View useContactView;

    private View orderDetailView;

    private View timeLayoutView;

    private View endTimeLayoutView;

    /**
     * Runs on the UI thread; the first failed lookup throws and stops binding, so fields after it
     * stay unset.
     */
    @UiThread
    public HotelOrderFragment_ViewBinding(final HotelOrderFragment target, View source) {
        this.target = target;

        View view;
        target.time_text_day = Utils.findRequiredViewAsType(source,
                R.id.time_text_day, "field 'time_text_day'", TextView.class);
        target.btn_min = Utils.findRequiredViewAsType(source,
                R.id.btn_min, "field 'btn_min'", TextView.class);
        target.btn_max = Utils.findRequiredViewAsType(source,
                R.id.btn_max, "field 'btn_max'", TextView.class);
        // Field names and ids differ here, for example user_name1 reads R.id.user_1, so a layout
        // change must follow the id rather than the field name.
        target.user_name1 = Utils.findRequiredViewAsType(source,
                R.id.user_1, "field 'user_name1'", EditText.class);
        target.user_name2 = Utils.findRequiredViewAsType(source,
                R.id.user_2, "field 'user_name2'", EditText.class);
        target.user_name3 = Utils.findRequiredViewAsType(source,
                R.id.user_3, "field 'user_name3'", EditText.class);
        target.user_phone = Utils.findRequiredViewAsType(source,
                R.id.user_phone, "field 'user_phone'", EditText.class);
        target.num_edit = Utils.findRequiredViewAsType(source,
                R.id.num_edit, "field 'num_edit'", EditText.class);
        // user2, user3, submit, coupon_layout and coupon_panel are bound as plain Views without a
        // type check.
        target.user2 = Utils.findRequiredView(source,
                R.id.user_layout2, "field 'user2'");
        target.user3 = Utils.findRequiredView(source,
                R.id.user_layout3, "field 'user3'");
        target.count_price = Utils.findRequiredViewAsType(source,
                R.id.count_price, "field 'count_price'", TextView.class);
        target.submit = Utils.findRequiredView(source,
                R.id.submit, "field 'submit'");
        target.coupon = Utils.findRequiredViewAsType(source,
                R.id.coupon, "field 'coupon'", TextView.class);
        target.coupon_layout = Utils.findRequiredView(source,
                R.id.coupon_layout, "field 'coupon_layout'");
        target.coupon_panel = Utils.findRequiredView(source,
                R.id.coupon_panel, "field 'coupon_panel'");
        target.reserve_service = Utils.findRequiredViewAsType(source,
                R.id.reserve_service, "field 'reserve_service'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source,
                R.id.listview, "field 'listview'", ListView.class);
        target.activity_layout = Utils.findRequiredViewAsType(source,
                R.id.activity_layout, "field 'activity_layout'", LinearLayout.class);
        target.coupon_submit = Utils.findRequiredViewAsType(source,
                R.id.coupon_submit, "field 'coupon_submit'", TextView.class);
        target.order_text = Utils.findRequiredViewAsType(source,
                R.id.order_text, "field 'order_text'", TextView.class);
        target.detailed_ic = Utils.findRequiredViewAsType(source,
                R.id.detailed_ic, "field 'detailed_ic'", ImageView.class);
        // detail_layout is both a FrameLayout field and the source of clickDetailLayout; the view
        // is found once, cast for the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.detail_layout, "field 'detail_layout' and method 'clickDetailLayout'");
        target.detail_layout = Utils.castView(view, R.id.detail_layout, "field 'detail_layout'", FrameLayout.class);
        detailLayoutView = view;
        // Debounced so a rapid double tap reaches clickDetailLayout once; every click below uses
        // the same kind of listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.clickDetailLayout(v);
            }
        });
        target.detail_tab = Utils.findRequiredViewAsType(source,
                R.id.detail_tab, "field 'detail_tab'", LinearLayout.class);
        target.start_time = Utils.findRequiredViewAsType(source,
                R.id.start_time, "field 'start_time'", TextView.class);
        target.end_time = Utils.findRequiredViewAsType(source,
                R.id.end_time, "field 'end_time'", TextView.class);
        target.tv_minprice = Utils.findRequiredViewAsType(source,
                R.id.tv_minprice, "field 'tv_minprice'", TextView.class);
        target.tv_maxprice = Utils.findRequiredViewAsType(source,
                R.id.tv_maxprice, "field 'tv_maxprice'", TextView.class);
        target.submit_text = Utils.findRequiredViewAsType(source,
                R.id.submit_text, "field 'submit_text'", TextView.class);
        target.room_tab = Utils.findRequiredViewAsType(source,
                R.id.room_tab, "field 'room_tab'", LinearLayout.class);
        target.preferential_remark = Utils.findRequiredViewAsType(source,
                R.id.preferential_remark, "field 'preferential_remark'", EditText.class);
        // Like detail_layout, this view is cast into a field and also forwards its clicks, here to
        // clickChooseCountry.
        view = Utils.findRequiredView(source, R.id.choose_country, "field 'choose_country' and method 'clickChooseCountry'");
        target.choose_country = Utils.castView(view, R.id.choose_country, "field 'choose_country'", TextView.class);
        chooseCountryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.clickChooseCountry(v);
            }
        });
        target.tv_price_bet = Utils.findRequiredViewAsType(source,
                R.id.tv_price_bet, "field 'tv_price_bet'", TextView.class);
        target.tv_max_sign = Utils.findRequiredViewAsType(source,
                R.id.tv_max_sign, "field 'tv_max_sign'", TextView.class);
        // From here on, views are looked up only for their clicks and are not assigned to any
        // fragment field.
        view = Utils.findRequiredView(source, R.id.details_scroll, "method 'clickDetailScrollLayout'");
        detailsScrollView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.clickDetailScrollLayout(v);
            }
        });
        // R.id.detail goes to clickDetail, while R.id.order_detail below goes to clickDetails; the
        // two handler names differ by one letter.
        view = Utils.findRequiredView(source, R.id.detail, "method 'clickDetail'");
        detailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.clickDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.use_contact, "method 'clickUseContact'");
        useContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.clickUseContact(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_detail, "method 'clickDetails'");
        orderDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.clickDetails(v);
            }
        });
        // time_layout and end_time_layout go to separate handlers, clickChooseTime and
        // clickEndTime.
        view = Utils.findRequiredView(source, R.id.time_layout, "method 'clickChooseTime'");
        timeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.clickChooseTime(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.end_time_layout, "method 'clickEndTime'");
        endTimeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.clickEndTime(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HotelOrderFragment target = this.target;
        // target is copied into a local before the field is cleared, so the fragment's fields can
        // still be nulled; a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time_text_day = null;
        target.btn_min = null;
        target.btn_max = null;
        target.user_name1 = null;
        target.user_name2 = null;
        target.user_name3 = null;
        target.user_phone = null;
        target.num_edit = null;
        target.user2 = null;
        target.user3 = null;
        target.count_price = null;
        target.submit = null;
        target.coupon = null;
        target.coupon_layout = null;
        target.coupon_panel = null;
        target.reserve_service = null;
        target.listview = null;
        target.activity_layout = null;
        target.coupon_submit = null;
        target.order_text = null;
        target.detailed_ic = null;
        target.detail_layout = null;
        target.detail_tab = null;
        target.start_time = null;
        target.end_time = null;
        target.tv_minprice = null;
        target.tv_maxprice = null;
        target.submit_text = null;
        target.room_tab = null;
        target.preferential_remark = null;
        target.choose_country = null;
        target.tv_price_bet = null;
        target.tv_max_sign = null;

        // Listeners are removed after the fields are cleared; each one captured the fragment, so
        // leaving any in place would keep the fragment reachable from its view.
        detailLayoutView.setOnClickListener(null);
        detailLayoutView = null;
        chooseCountryView.setOnClickListener(null);
        chooseCountryView = null;
        detailsScrollView.setOnClickListener(null);
        detailsScrollView = null;
        detailView.setOnClickListener(null);
        detailView = null;
        useContactView.setOnClickListener(null);
        useContactView = null;
        orderDetailView.setOnClickListener(null);
        orderDetailView = null;
        timeLayoutView.setOnClickListener(null);
        timeLayoutView = null;
        endTimeLayoutView.setOnClickListener(null);
        endTimeLayoutView = null;
    }
}
