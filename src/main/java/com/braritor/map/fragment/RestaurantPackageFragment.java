/*
 * Shows a restaurant package fetched from the server and lets the user open an order for it. The
 * restaurant id comes from newInstance, either as a field or, after recreation, from the arguments
 * Bundle. onActivityCreated resolves the id and calls requestServer, whose success callback stores
 * the result in packageDetail and calls showDetail to fill the bound views. showDetail builds tag
 * rows and menu rows with the two addDeviceTab overloads, and four title click handlers expand or
 * collapse their sections. The submit button sends a logged-out user to the user screen and a
 * logged-in one to the order screen with the same id.
 */
package com.braritor.map.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.BaseFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.FoodOrderActivity;
import com.braritor.map.bean.PackageDetail;
import com.braritor.my.activity.UserActivity;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RestaurantPackageFragment extends BaseFragment {

    @BindView(R.id.order_text)
    TextView orderText;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.activity_layout)
    LinearLayout activityLayout;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.buy_notice)
    TextView buyNotice;
    @BindView(R.id.buy_notice_layout)
    LinearLayout buyNoticeLayout;
    @BindView(R.id.refund)
    TextView refund;
    @BindView(R.id.refund_layout)
    LinearLayout refundLayout;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.menu)
    LinearLayout menu;
    @BindView(R.id.menu_layout)
    LinearLayout menuLayout;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.retailprice)
    TextView retailprice;
    @BindView(R.id.menu_title)
    TextView menu_title;
    @BindView(R.id.notice_title)
    TextView notice_title;
    @BindView(R.id.refund_title)
    TextView refund_title;
    @BindView(R.id.use_time)
    TextView use_time;
    @BindView(R.id.time_layout)
    LinearLayout timeLayout;
    @BindView(R.id.menulayout)
    View menuView;
    @BindView(R.id.menu_text)
    TextView menu_text;

    /**
     * Last response data, null until the request succeeds; showDetail reads it without a check, so
     * showDetail must only run after the assignment in requestServer.
     */
    PackageDetail packageDetail;

    private static final int defaultStatus = 0;
    /**
     * Id sent both to the package request and, as "extra_id", to the order screen.
     */
    String restaurantId;

    /**
     * This is an instance method that returns a new fragment. The id is set on a field and also put
     * in the arguments Bundle, so it survives the fragment being recreated.
     */
    public RestaurantPackageFragment newInstance(String id) {
        RestaurantPackageFragment fragment = new RestaurantPackageFragment();
        fragment.restaurantId = id;
        Bundle args = new Bundle();
        args.putString("restaurant_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.food_order, container, false);
        // Binding must happen before showDetail or any click handler runs, since they use the
        // bound fields directly.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("美食套餐");
        // A field set by newInstance wins. When the system recreates the fragment through its
        // empty constructor, the field is null, so the id is read back from the arguments.
        if (restaurantId == null && getArguments() != null) {
            restaurantId = getArguments().getString("restaurant_id");
        }
        // The request is sent each time onActivityCreated runs, so the page reloads whenever the
        // fragment's activity is created anew.
        requestServer();
    }

    private void showDetail() {
        orderText.setText(packageDetail.getName());
        tvPrice.setText(packageDetail.getPrice());
        // Clearing first keeps a second showDetail call from stacking duplicate tag rows.
        activityLayout.removeAllViews();
        if (packageDetail.getActivityType() != null) {
            // Each tag row is added only when its data is present. The coupon tag needs a
            // non-null, non-empty coupon text, and its detail puts a fixed sentence in front of
            // that text.
            if (packageDetail.getActivityType().getUniversalCoupon() != null && !packageDetail.getActivityType().getUniversalCoupon().equals(""))
                addDeviceTab(activityLayout, "送", "购买成功后可获得" + packageDetail.getActivityType().getUniversalCoupon());
            // getFullMinus() and its name are tested for null, and the name for empty.
            if (packageDetail.getActivityType().getFullMinus() != null && packageDetail.getActivityType().getFullMinus().getName() != null && !packageDetail.getActivityType().getFullMinus().getName().equals(""))
                addDeviceTab(activityLayout, "满", packageDetail.getActivityType().getFullMinus().getName());
            // The coupon-usable tag depends only on the boolean flag and has fixed text.
            if (packageDetail.getActivityType().getIsUseCoupon()) addDeviceTab(activityLayout, "券", "可用券");
        }

        // Start and end arrive as millisecond timestamps; each is formatted as year-month-day in
        // the device's default time zone, and the two are joined as "start 至 end".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Date date2 = new Date();
        date.setTime(packageDetail.getStartTimeStamp());
        date2.setTime(packageDetail.getEndTimeStamp());
        time.setText(simpleDateFormat.format(date) + " 至 " + simpleDateFormat.format(date2));
        buyNotice.setText(packageDetail.getUse());
        refund.setText(packageDetail.getCancel());

        // Packages of type 2 hide the menu block and open the time section from the start; other
        // types keep the layout's default visibility.
        if (packageDetail.getPackageType() == 2) {
            menuView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
        }

        // With at least one menu item, one package_item row is added per item, and the package
        // price is shown beside the retail price, which gets a ￥ prefix and a strike-through. With
        // a null or empty menu, the whole menu section is hidden and neither price is set.
        if (packageDetail.getMenu() != null && packageDetail.getMenu().size() != 0) {
            for (PackageDetail.MenuItem2 menuItem2 : packageDetail.getMenu()) {
                addDeviceTab(menu, menuItem2);

            }
            price.setText(packageDetail.getPrice());
            retailprice.setText("￥" + packageDetail.getRetailPrice());
            // Sets the retail price's paint flags to strike-through, so that price is drawn
            // crossed out.
            retailprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else menuLayout.setVisibility(View.GONE);
        // A remark, when present, fills menu_text. With no remark and no menu items, the same swap
        // used for type 2 hides the menu view and shows the time section instead.
        if (!TextUtils.isEmpty(packageDetail.getRemark())) {
            menu_text.setText(packageDetail.getRemark());
        } else if (packageDetail.getMenu() == null || packageDetail.getMenu().size() == 0) {
            /** 没有套餐的话，并且menutext是空的话，那么用包含套餐的布局代替 */
            menuView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one menu row to parent and returns it. The row is inflated against parent for its
     * layout params but not attached, then added explicitly. An empty or null name, count or price
     * leaves blank text rather than old content, and a missing price also hides the tv_sign view.
     */
    public View addDeviceTab(LinearLayout parent, PackageDetail.MenuItem2 menu) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.package_item, parent, false);
        parent.addView(view);
        TextView tv_name = (TextView) view.findViewById(R.id.name);
        TextView tv_num = (TextView) view.findViewById(R.id.num);
        TextView tv_price = (TextView) view.findViewById(R.id.price);
        TextView tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        if (!TextUtils.isEmpty(menu.getName())) {
            tv_name.setText(menu.getName());
        } else
            tv_name.setText("");

        if (!TextUtils.isEmpty(menu.getCount())) {
            tv_num.setText(menu.getCount());
        } else
            tv_num.setText("");

        if (!TextUtils.isEmpty(menu.getPrice())) {
            tv_price.setText(menu.getPrice());
        } else {
            tv_price.setText("");
            tv_sign.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Adds one hotel_grid_item tag row with a short label such as "送" and its detail text,
     * inflated and attached the same way as the menu rows.
     */
    public View addDeviceTab(LinearLayout parent, String title, String detail) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.hotel_grid_item, parent, false);
        parent.addView(view);
        TextView titleview = (TextView) view.findViewById(R.id.type);
        TextView detailview = (TextView) view.findViewById(R.id.detail);
        titleview.setText(title);
        detailview.setText(detail);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Toggles the time section, and the title's right-hand arrow follows it: down when collapsed,
     * up when expanded, with the left icon redrawn unchanged. The menu, notice and refund handlers
     * below apply the same pattern to their own sections and icons.
     */
    @OnClick(R.id.use_time)
    public void clickUseTime(View v) {
        if (timeLayout.getVisibility() == View.VISIBLE) {
            timeLayout.setVisibility(View.GONE);
            use_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_package_time_icon, 0, R.drawable.food_package_arrowmore_down, 0);
        } else {
            timeLayout.setVisibility(View.VISIBLE);
            use_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_package_time_icon, 0, R.drawable.food_package_arrowmore_up, 0);
        }
    }

    /**
     * Toggles the menu section, whose visibility showDetail may already have set to GONE.
     */
    @OnClick(R.id.menu_title)
    public void clickMenu(View v) {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
            menu_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_package_menu, 0, R.drawable.food_package_arrowmore_down, 0);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            menu_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_package_menu, 0, R.drawable.food_package_arrowmore_up, 0);
        }
    }

    @OnClick(R.id.notice_title)
    public void clickNotice(View v) {
        if (buyNoticeLayout.getVisibility() == View.VISIBLE) {
            buyNoticeLayout.setVisibility(View.GONE);
            notice_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_package_buy_icon, 0, R.drawable.food_package_arrowmore_down, 0);

        } else {
            buyNoticeLayout.setVisibility(View.VISIBLE);
            notice_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_package_buy_icon, 0, R.drawable.food_package_arrowmore_up, 0);

        }
    }

    @OnClick(R.id.refund_title)
    public void clickRefund(View v) {
        if (refundLayout.getVisibility() == View.VISIBLE) {
            refundLayout.setVisibility(View.GONE);
            refund_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_package_return, 0, R.drawable.food_package_arrowmore_down, 0);
        } else {
            refundLayout.setVisibility(View.VISIBLE);
            refund_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_package_return, 0, R.drawable.food_package_arrowmore_up, 0);
        }
    }

    /**
     * Requests the package for restaurantId through the shared io_main transformer with
     * LoadingStyle.NO. The success callback stores the data and renders it, while failures go to
     * ErrorConsumer without touching the views.
     */
    public void requestServer() {
        getRestMethod()
                .getRestaurantPackageDetails(restaurantId)
                .compose(RxTransformers.<HttpResponse<PackageDetail>>io_main(LoadingStyle.NO))
                .subscribe(new Consumer<HttpResponse<PackageDetail>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<PackageDetail> packageDetailHttpResponse) throws Exception {
                        packageDetail = packageDetailHttpResponse.getData();
                        showDetail();
                    }
                }, new ErrorConsumer());
    }

    @OnClick(R.id.submit)
    public void clickSubmit(View v) {
        // Logged-out users are sent to UserActivity with request code 0, and no order screen opens
        // on this tap.
        if (!UserSession.isLogin()) {
            Intent intent = new Intent(getActivity(), UserActivity.class);
            startActivityForResult(intent, 0);
        }else {
            // For a logged-in user, the order screen gets the restaurant id under "extra_id".
            Intent intent = new Intent(getActivity(), FoodOrderActivity.class);
            intent.putExtra("extra_id", restaurantId);
            startActivity(intent);
        }
    }
}
