/*
 * Drives a restaurant package order form: it loads the package detail, then the user's coupons,
 * lets the user set a portion count between 1 and 20 and pick one coupon, and submits the order.
 * requestServer fills packageDetail and unitPrice through setData, then stores the coupon list.
 * updatePrice is the central recompute step: it rebuilds the activity tabs from packageDetail,
 * which also loads the full-minus values, derives totalPrice, and redraws the detail rows through
 * deviceTab. refreshCouponList filters coupons against that totalPrice, so it must run after
 * updatePrice, and setCoupons subtracts the chosen coupon only from the displayed total.
 */
package com.braritor.map.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.pay.fragment.OrderPlayFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.FoodDetailsActivity;
import com.braritor.map.activity.ReserveProcotoActivity;
import com.braritor.map.adapter.CouponAdapter;
import com.braritor.map.bean.Coupon;
import com.braritor.map.bean.OrderSummary;
import com.braritor.map.bean.PackageDetail;
import com.braritor.map.event.FinishEvent;
import com.braritor.map.view.CouponDialog;
import com.braritor.map.view.CouponListFootView;
import com.braritor.my.widget.OrderBackDialog;
import com.braritor.yj_ecopark.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Publisher;

/**
 * The price fields below are shared across methods: updatePrice writes totalPrice,
 * refreshCouponList reads it, and setCoupons and deviceTab read selectedCoupon.
 */
public class FoodOrderFragment extends BaseEventFragment {

    @BindView(R.id.order_text)
    TextView order_text;

    @BindView(R.id.coupon)
    TextView coupon;

    @BindView(R.id.reserve_service)
    TextView reserve_service;

    @BindView(R.id.num_edit)
    EditText num_edit;

    @BindView(R.id.submit)
    View submit;

    @BindView(R.id.count_prices)
    TextView tv_count_price;

    @BindView(R.id.btn_max)
    TextView btn_max;

    @BindView(R.id.btn_min)
    TextView btn_min;

    @BindView(R.id.coupon_submit)
    TextView coupon_submit;

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.coupon_layout)
    View coupon_layout;

    @BindView(R.id.coupon_panel)
    View coupon_panel;

    @BindView(R.id.detailed_ic)
    ImageView detailed_ic;

    @BindView(R.id.detail_layout)
    FrameLayout detail_layout;

    @BindView(R.id.detail_tab)
    LinearLayout detail_tab;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.activity_layout)
    LinearLayout activity_layout;

    /**
     * Package id read from the host activity's "extra_id" intent extra; used both to fetch the
     * detail and to create the order.
     */
    String restaurantId;
    /**
     * Server detail for the package, set in requestServer; showActivityTabs and deviceTab read it,
     * so price recomputation expects it to be loaded first.
     */
    PackageDetail packageDetail;
    /**
     * JSON copy of packageDetail handed to FoodDetailsActivity under the "json" extra.
     */
    String detailJson;

    /**
     * Guards refreshCouponList so the adapter's suggested coupon is applied only once; later
     * refreshes leave the user's choice alone.
     */
    boolean couponAutoSelected; // true 代表已经优选完成，
    /**
     * Commodity type sent with the coupon list query.
     */
    String useCommodityType = "7";
    /**
     * Id of the applied coupon sent with the order; an empty string means no coupon.
     */
    String couponId = "";
    int unitPrice = 0;   //单价
    int decreaseAmount = 0;  //优惠价格
    int provisoAmount = 0;  //满多少可以用的金额
    /**
     * Holds the total after full-minus but before any coupon; setCoupons shows the coupon-reduced
     * figure without writing it back here.
     */
    int totalPrice = 0;   //总价格
    List<Coupon> fetchedCoupons; //全部优惠券
    /**
     * Rebuilt from fetchedCoupons on every refresh, keeping only coupons whose minimum spend is at
     * most totalPrice.
     */
    List<Coupon> usableCoupons; //可用优惠券
    CouponListFootView couponFootView;
    /**
     * Coupon currently applied; null when none is chosen.
     */
    Coupon selectedCoupon;

    CouponAdapter couponAdapter;

    /**
     * Copied from the activity type's coupon flag in showActivityTabs; when false,
     * refreshCouponList does nothing and deviceTab omits the coupon row.
     */
    boolean couponEnabled = true;
    /**
     * 1 subtracts decreaseAmount once per order, 2 subtracts it per portion; any other value, such
     * as 0 when no full-minus is configured, subtracts nothing.
     */
    int fullMinusUseType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.food_edit_order, container, false);
        // Fills the @BindView fields and wires the @OnClick methods from the inflated layout;
        // every view field is null before this.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restaurantId = getActivity().getIntent().getStringExtra("extra_id");
        setTitle("订单填写");
        couponAutoSelected = false;
        coupon_submit.setOnClickListener(clickListener);
        btn_max.setOnClickListener(clickListener);
        btn_min.setOnClickListener(clickListener);
        submit.setOnClickListener(clickListener);
        // The footer is the extra "no coupon" row; being a footer it sits at position
        // usableCoupons.size() in the list.
        couponFootView = new CouponListFootView(getActivity());
        listview.addFooterView(couponFootView);
        coupon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the picker is refused while no coupon qualifies, including before the
                // coupon list has loaded.
                if (usableCoupons == null || usableCoupons.size() == 0) {
                    Toast.makeText(getActivity(), "暂无可用的优惠券", Toast.LENGTH_LONG).show();
                    return;
                }
                coupon_panel.setVisibility(View.VISIBLE);

            }
        });
        // Tapping the panel itself dismisses it without changing the selection.
        coupon_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coupon_panel.setVisibility(View.GONE);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer tap clears any item selection and marks "no coupon"; an item tap does the
                // reverse. Nothing is applied until coupon_submit is pressed.
                if (position == usableCoupons.size()) {
                    couponAdapter.clearSelected();
                    couponFootView.setChecked();
                } else {
                    couponAdapter.clickItem(position);
                    couponFootView.setUnChecked();
                }
            }
        });
        requestServer();
    }

    public void setData(PackageDetail packageDetail) {
        if (packageDetail != null) {
            order_text.setText(packageDetail.getName());

            tvPrice.setText(packageDetail.getPrice());
            // unitPrice must be set before updatePrice, which multiplies it by the quantity; a
            // non-numeric price string throws NumberFormatException here.
            unitPrice = Integer.valueOf(packageDetail.getPrice());
            updatePrice();
            // On the first load fetchedCoupons is still null, so this does nothing until
            // requestServer's coupon step calls it again.
            refreshCouponList();
        }
    }


    /**
     * One listener serves coupon_submit, btn_max, btn_min and submit, dispatching on view id; each
     * quantity change runs updatePrice, then refreshCouponList, then re-checks the chosen coupon.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.coupon_submit:
                    coupon_panel.setVisibility(View.GONE);

                    // A coupon picked in the adapter wins; otherwise the footer decides whether to
                    // drop the current coupon. With neither, the panel just closes and the
                    // previous coupon stays.
                    if (couponAdapter != null && couponAdapter.getResult() != null) {
                        selectedCoupon = couponAdapter.getResult();
                        setCoupons();
                    } else if (couponFootView.getChecked()) {
                        // updatePrice runs while the footer is still checked, so deviceTab leaves
                        // out the coupon row; the footer is unchecked only afterwards.
                        updatePrice();
                        coupon.setText("不使用");
                        couponId = "";
                        selectedCoupon = null;
                        couponFootView.setUnChecked();
                    }


                    break;
                case R.id.btn_max:
                    int num = Integer.valueOf(num_edit.getText().toString());
                    // At the cap of 20 a dialog appears and the count stays at 20, but the price
                    // and coupon steps below still run.
                    if (num < 20) {
                        num++;
                    } else {
                        CouponDialog couponDialog = new CouponDialog(getActivity(), "该套餐最多订20份！");
                        couponDialog.show();
                    }
                    num_edit.setText(num + "");
                    updatePrice();
                    // Runs after updatePrice because it filters against the new totalPrice; e.g.
                    // with unitPrice 30, going from 2 to 3 portions moves totalPrice from 60 to
                    // 90, so a coupon needing 80 becomes listed.
                    refreshCouponList();

                    // The chosen coupon stays only while it still qualifies (contains uses
                    // Coupon.equals); otherwise it is dropped and the total and detail rows are
                    // redrawn without it.
                    if (selectedCoupon != null && usableCoupons != null && usableCoupons.contains(selectedCoupon)) {
                        setCoupons();
                    } else {
                        coupon.setText("");
                        couponId = "";
                        selectedCoupon = null;
                        tv_count_price.setText(totalPrice + "");
                        deviceTab();
                    }
                    break;
                case R.id.btn_min:
                    int num1 = Integer.valueOf(num_edit.getText().toString());
                    // The count never goes below 1.
                    if (num1 > 1) {
                        num1 = num1 - 1;
                    }
                    num_edit.setText(num1 + "");
                    updatePrice();
                    refreshCouponList();

                    if (selectedCoupon != null && usableCoupons != null && usableCoupons.contains(selectedCoupon)) {
                        setCoupons();
                    } else {
                        coupon.setText("");
                        couponId = "";
                        selectedCoupon = null;
                        tv_count_price.setText(totalPrice + "");
                        deviceTab();
                    }
                    break;
                case R.id.submit:
                    submitOrder();
                    break;
                default:
                    break;
            }
        }
    };

    public void submitOrder() {

        // Quantity is parsed from the edit field and couponId is "" when no coupon applies. The
        // payment screen gets the amount from the server's OrderSummary, not the locally shown
        // total; failures go to ErrorConsumer.
        getRestMethod().createRestaurantOrder(UserSession.getCurrentAccountId(), restaurantId,
                Integer.valueOf(num_edit.getText().toString()), couponId,
                "Android").compose(RxTransformers.<OrderSummary>handleResult()).compose(RxTransformers.<OrderSummary>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<OrderSummary>() {
                    @Override
                    public void accept(@NonNull OrderSummary orderSummary) throws Exception {
                        // 下单成功，跳转订单支付界面
                        toNewFragment(OrderPlayFragment.newInstance(orderSummary.getOrderId(), orderSummary.getOrderName(), orderSummary.getOrderAmount(), "Commodity"));
                    }
                }, new ErrorConsumer());
    }

    private void showActivityTabs() {

        // Clears first because this runs on every updatePrice; without it each quantity change
        // would append duplicate tabs.
        activity_layout.removeAllViews();

        // With no activity type nothing is added, and couponEnabled, decreaseAmount, provisoAmount
        // and fullMinusUseType keep their current values.
        if (packageDetail.getActivityType() != null) {
            // if 活动配置有优惠券，添加一条赠送的信息
            if (packageDetail.getActivityType() != null && !TextUtils.isEmpty(packageDetail.getActivityType().getUniversalCoupon())) {
                addDeviceTab(activity_layout, "送", "购买成功后可获得" + packageDetail.getActivityType().getUniversalCoupon());
            }

            // if 活动配置有满减信息，添加一条满减的信息
            if (packageDetail.getActivityType() != null && packageDetail.getActivityType().getFullMinus() != null
                                                                                                    && !TextUtils.isEmpty(packageDetail.getActivityType().getFullMinus().getName())) {
                addDeviceTab(activity_layout,"满",packageDetail.getActivityType().getFullMinus().getName());
                // The amounts are truncated to int, so all price arithmetic here is in whole
                // units.
                decreaseAmount = (int) packageDetail.getActivityType().getFullMinus().getDecreaseAmount();
                provisoAmount = (int) packageDetail.getActivityType().getFullMinus().getProvisoAmount();
                fullMinusUseType = packageDetail.getActivityType().getFullMinus().getUseType();
            }

            // A package without coupon support takes none (as tickets and plays): the coupon row is hidden.
            couponEnabled = packageDetail.getActivityType().getIsUseCoupon();
            coupon_layout.setVisibility(couponEnabled ? View.VISIBLE : View.GONE);
            // if 活动可使用优惠券，添加一条可用券
            if (packageDetail.getActivityType().getIsUseCoupon()) {
                addDeviceTab(activity_layout,"券","可用券");
            }

        }
    }


    private void updatePrice() {
        // 刷新活动信息
        showActivityTabs();
        // 活动满减
        totalPrice = unitPrice * Integer.valueOf(num_edit.getText().toString());
        // Example: unitPrice 30 and 3 portions give 90; with provisoAmount 50 and decreaseAmount
        // 10, type 1 yields 80 and type 2 yields 90 - 3*10 = 60. Below the threshold the full
        // price stands, and the result is floored at 0.
        if (totalPrice >= provisoAmount) {
            if (fullMinusUseType == 1) {
                totalPrice -= decreaseAmount;
            } else if (fullMinusUseType == 2){
                totalPrice -= Integer.valueOf(num_edit.getText().toString()) * decreaseAmount;
            }

            if (totalPrice < 0)
                totalPrice = 0;
        }

        // The shown total excludes any coupon; setCoupons overwrites it afterwards when one is
        // applied.
        tv_count_price.setText(totalPrice + "");
        deviceTab();
    }

    /**
     * Chains two requests: the package detail is applied in doOnNext, then the chain moves to the
     * io scheduler for the coupon query and back to the main thread to store and filter the
     * result. A failure in either request ends the chain in ErrorConsumer, so no coupon list is
     * loaded when the detail fails.
     */
    public void requestServer() {
        // 获取商品详细信息
        getRestMethod().getRestaurantPackageDetails(restaurantId)
                .compose(RxTransformers.io_main(LoadingStyle.FULL))
                .doOnNext(new Consumer<HttpResponse<PackageDetail>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<PackageDetail> httpResponse) throws Exception {
                        // 设置数据
                        packageDetail = httpResponse.getData();
                        // Serialized while the detail is at hand so clickDetails can pass it on
                        // without another request.
                        detailJson = JSON.toJSONString(packageDetail);
                        setData(packageDetail);
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<HttpResponse<PackageDetail>, Publisher<HttpResponse<List<Coupon>>>>() {

                    @Override
                    public Publisher<HttpResponse<List<Coupon>>> apply(@NonNull HttpResponse<PackageDetail> packageDetailHttpResponse) throws Exception {
                        // 获取优惠卷
                        return getRestMethod().getCouponlListByUseCommodity(UserSession.getCurrentAccountId(), useCommodityType);
                    }
                })
                .compose(RxTransformers.<List<Coupon>>handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Coupon>>() {
                    @Override
                    public void accept(@NonNull List<Coupon> coupons) throws Exception {
                        // Stored before refreshing so the filter sees the new list; this is where
                        // the one-time coupon auto-selection first gets a chance to run.
                        fetchedCoupons = coupons;
                        // 刷新优惠券列表
                        refreshCouponList();
                    }
                }, new ErrorConsumer());
    }

    /**
     * Closes the host activity when a FinishEvent is posted, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent post) {
        getActivity().finish();
    }

    // 获取可用优惠券
    private void refreshCouponList() {
        // Nothing happens until coupons have loaded, and packages without coupon support never
        // build a list.
        if (fetchedCoupons != null && couponEnabled) {
            usableCoupons = new ArrayList<>();
            for (int i = 0; i < fetchedCoupons.size(); i++) {
                if (fetchedCoupons.get(i).getUseAmounts() <= totalPrice)
                    usableCoupons.add(fetchedCoupons.get(i));
            }
            // The adapter is rebuilt on every call, replacing the previous one and its list.
            couponAdapter = new CouponAdapter(getActivity(), usableCoupons);
            listview.setAdapter(couponAdapter);
            // Only the first refresh with a suggested coupon applies it; couponAutoSelected stops
            // later refreshes from overriding the user's choice, including "no coupon".
            if (!couponAutoSelected && couponAdapter.getCoupon() != null) {
                selectedCoupon = couponAdapter.getCoupon();
                setCoupons();
                couponAutoSelected = true;
            }
        }
    }

    public View addDeviceTab(LinearLayout addLinearLayout, String type, String detail) {
        // Inflated against the parent so its layout params apply, but attached explicitly so the
        // returned view is the row itself for the lookups below.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_grid_item, addLinearLayout, false);
        addLinearLayout.addView(inflate);
        TextView viewById = (TextView) inflate.findViewById(R.id.type);
        TextView viewById1 = (TextView) inflate.findViewById(R.id.detail);
        viewById.setText(type);
        viewById1.setText(detail);
        return inflate;
    }

    public void setCoupons() {

        if (null != selectedCoupon) {
            // The label reads 抵<amount>元,满<minimum>可用 with only the amount in the span colour.
            SpannableString spannableString = new SpannableString(selectedCoupon.getDiscountAmounts() + "元");
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF8400), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            coupon.setText("抵");
            coupon.append(spannableString);
            coupon.append(",满" + selectedCoupon.getUseAmounts() + "可用");

            // couponId and the label are set before updatePrice because deviceTab, which it calls,
            // reads the label text for the coupon row.
            couponId = selectedCoupon.getId();
            updatePrice();

            // The coupon comes off the displayed total only; e.g. totalPrice 80 with a 100
            // discount shows 0, and with a 20 discount shows 60, while totalPrice itself stays 80.
            int reduce = totalPrice - selectedCoupon.getDiscountAmounts();
            if (reduce < 0)
                tv_count_price.setText("0");
            else
                tv_count_price.setText(reduce + "");

        } else {
            coupon.setText("");
        }
    }


    @OnClick(R.id.detail)
    public void clickDetail(View view) {
        // detailed_ic's tag tracks the state, "0" collapsed and "1" expanded; the tag must hold a
        // value before the first click.
        if ("0".equals(detailed_ic.getTag().toString())) {
            detail_layout.setVisibility(View.VISIBLE);
            detailed_ic.setTag("1");
            detailed_ic.setBackgroundResource(R.drawable.mingxi_arrow);
        } else {
            detail_layout.setVisibility(View.GONE);
            detailed_ic.setTag("0");
            detailed_ic.setBackgroundResource(R.drawable.mingxi_arrow1);
        }
    }

    @OnClick(R.id.detail_layout)
    public void clickDetailLayout(View view) {
        // Tapping the expanded overlay collapses it and restores the collapsed arrow.
        detail_layout.setVisibility(View.GONE);
        detail_layout.setTag("0");
        detailed_ic.setBackgroundResource(R.drawable.mingxi_arrow1);
    }

    /**
     * Rows: the package line, an optional full-minus line, then an optional coupon line. The
     * full-minus line needs the package's activity type.
     */
    public void deviceTab() {
        detail_tab.removeAllViews();

        // Row prices use unitPrice times quantity, the pre-discount figures, independent of
        // totalPrice.
        int num = Integer.valueOf(num_edit.getText().toString());
        if(num > 0){
            addDeviceTab(detail_tab, packageDetail.getName(), num + "份", "￥" + unitPrice * num, 0, 0, 0, 0);
        }

        if (packageDetail.getActivityType() != null && packageDetail.getActivityType().getFullMinus() != null
                && !TextUtils.isEmpty(packageDetail.getActivityType().getFullMinus().getName())
                && packageDetail.getActivityType().getFullMinus().getProvisoAmount() <= unitPrice * num) {
            // Type 2 shows the per-portion amount times the count, e.g. 10 off for 3 portions
            // shows -￥30; otherwise one flat reduction is shown.
            if(packageDetail.getActivityType().getFullMinus().getUseType() == 2 ){
                addDeviceTab(detail_tab,packageDetail.getActivityType().getFullMinus().getName(),num + "份",
                        "-￥"+ packageDetail.getActivityType().getFullMinus().getDecreaseAmount()*num,R.drawable.jian,0,0,0);
            }else{
                addDeviceTab(detail_tab,packageDetail.getActivityType().getFullMinus().getName(),"",
                        "-￥"+ packageDetail.getActivityType().getFullMinus().getDecreaseAmount(),R.drawable.jian,0,0,0);
            }
        }

        if (selectedCoupon != null && couponEnabled) {
            // The row is labelled with the coupon text and is skipped while the "no coupon" footer
            // is checked.
            if (!couponFootView.getChecked()) {
                addDeviceTab(detail_tab,  coupon.getText().toString(), "", "-￥" + selectedCoupon.getDiscountAmounts(), R.drawable.ic_coupon, 0, 0, 0);
            }
        }

    }

    /**
     * Each id is a drawable resource placed left, top, right and bottom of the name; 0 leaves that
     * side empty.
     */
    public View addDeviceTab(LinearLayout addLinearLayout, String name, String num, String price,
                             int id1, int id2, int id3, int id4) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.newness_details_item, addLinearLayout, false);
        addLinearLayout.addView(inflate);
        TextView itemTv1 = (TextView) inflate.findViewById(R.id.name);
        itemTv1.setText(name);

        TextView itemTv2 = (TextView) inflate.findViewById(R.id.num);
        itemTv2.setText(num);

        TextView itemTv3 = (TextView) inflate.findViewById(R.id.price);
        itemTv3.setText(price);

        itemTv1.setCompoundDrawablesWithIntrinsicBounds(id1, id2, id3, id4);

        return inflate;
    }

    @Override
    public void onHomeAsUpClick() {
        // Leaving mid-order asks for confirmation: the OK callback keeps the user on the form and
        // cancel finishes the activity.
        OrderBackDialog dialog = new OrderBackDialog(
                getActivity(), "小主,订单就要完成,您确定要离开吗?", "确认", "继续填写");
        dialog.show();
        dialog.setOrderBackDialogListener(new OrderBackDialog.OrderBackListener() {
            @Override
            public void OK() {
            }

            @Override
            public void cancel() {
                getActivity().finish();
            }
        });
    }

    @OnClick(R.id.order_detail)
    public void clickDetails(View view) {
        Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
        // Carries the detail as a JSON string rather than the object.
        intent.putExtra("json", detailJson);
        startActivity(intent);
    }

    @OnClick(R.id.ll_user_procotol)
    public void clickProcotol(View view) {
        startActivity(new Intent(getActivity(), ReserveProcotoActivity.class));
    }
}
