/*
 * Fills in and submits a route order. onActivityCreated reads the intent, wires the package grid,
 * the coupon list and the back dialog, and then calls requestServer, which starts three
 * independent requests. The route reply flows bindLineData → selectPackage → updatePrice →
 * refreshTotal, and the price reply joins that chain at updatePrice. The chain shares
 * packageIndex, beginTime, unitPrice and coupons, so it works whichever reply arrives first. Other
 * screens answer through EventBus: BeginTimeEvent sets the day, UserContact sets the contact and
 * CountryEvent sets the area code. clickSubmit checks the form, creates the order, opens payment
 * and saves the contact once the request completes.
 */
package com.braritor.map.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braritor.base.AppConfig;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.pay.fragment.OrderPlayFragment;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.LineCalendarActivity;
import com.braritor.map.activity.MyContactActivity;
import com.braritor.map.activity.NewnessPackageDetialActivity;
import com.braritor.map.activity.ReserveProcotoActivity;
import com.braritor.map.activity.WebActivity;
import com.braritor.map.adapter.CouponAdapter;
import com.braritor.map.adapter.MultiSelectGridAdapter;
import com.braritor.map.bean.BookingDetail;
import com.braritor.map.bean.Coupon;
import com.braritor.map.bean.CouponInfo;
import com.braritor.map.bean.DatePrice;
import com.braritor.map.bean.OrderRequest2;
import com.braritor.map.bean.Passenger;
import com.braritor.map.bean.PersonInfo;
import com.braritor.map.bean.Product;
import com.braritor.map.bean.TourInfo;
import com.braritor.map.event.BeginTimeEvent;
import com.braritor.map.view.CouponFootView;
import com.braritor.map.view.PreCouponView;
import com.braritor.my.activity.CountryActivity;
import com.braritor.my.event.CountryEvent;
import com.braritor.my.event.UserContact;
import com.braritor.my.widget.OrderBackDialog;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 线路订单填写界面. Built like the ticket and play order forms: the host's intent gives the route
 * (extra_id), the package index (packageId) and the departure day (begin). The route
 * (getLineDetail) gives the name, the packages with their promotions and the notes; the daily
 * prices come from getLinePackageInfo. The order is sent with createLineOrder and paid with
 * OrderPlayFragment (order type "Line").
 */
public class LineOrderFragment extends BaseEventFragment {

    /** Coupon list type for routes (tickets use "2", plays "3", hotels "6", restaurants "7"). */
    private static final String COUPON_USE_TYPE = "1";

    /**
     * These views are bound by ButterKnife.bind in onCreateView and are null before it runs, so no
     * method here may touch them earlier.
     */
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.details)
    TextView details;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.ticket_grid)
    GridView ticketGrid;
    @BindView(R.id.more_ic)
    ImageView moreIc;
    /**
     * Number of people. getCount parses it and gives 0 for empty or non-numeric text, and that
     * count drives the price and the traveller rows.
     */
    @BindView(R.id.num_edit)
    EditText numEdit;
    @BindView(R.id.use_contact)
    ImageView useContact;
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.user_phone)
    EditText userPhone;
    /**
     * Hidden once in onActivityCreated and not touched again in this class.
     */
    @BindView(R.id.food_warring)
    TextView food_warring;
    @BindView(R.id.ll_user_procotol)
    LinearLayout llUserProcotol;
    @BindView(R.id.count_price)
    TextView countPrice;
    @BindView(R.id.detailed_ic)
    ImageView detailedIc;
    @BindView(R.id.coupon_submit)
    TextView couponSubmit;
    @BindView(R.id.coupon_panel)
    FrameLayout couponPanel;
    /**
     * Its visibility also records whether the chosen package allows coupons. refreshTotal and
     * clickSubmit only take a coupon while it is VISIBLE.
     */
    @BindView(R.id.coupon_layout)
    PreCouponView couponLayout;
    /**
     * Coupon chooser inside couponPanel. Its footer view stands for using no coupon.
     */
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.detail_tab)
    LinearLayout detail_tab;
    @BindView(R.id.details_layout)
    View details_layout;
    @BindView(R.id.detail_layout)
    View detail_layout;
    @BindView(R.id.choose_time)
    TextView chooseTime;
    @BindView(R.id.yuding_txt)
    TextView yuding_txt;
    @BindView(R.id.chanpin_txt)
    TextView chanpin_txt;
    @BindView(R.id.chanpin)
    TextView chanpin;
    @BindView(R.id.yuding)
    TextView yuding;
    @BindView(R.id.activity_layout)
    LinearLayout activity_layout;
    /**
     * Must be checked before clickSubmit sends anything.
     */
    @BindView(R.id.notice_checkbox)
    CheckBox notice_checkbox;
    /**
     * Holds one traveller row per person, numbered from 1. collectTravelerInfo reads its children
     * in order, so clickMax and clickMin keep its child count equal to the count.
     */
    @BindView(R.id.travel_info_layout)
    LinearLayout travel_info_layout;
    @BindView(R.id.travel_info_parent_layout)
    View travel_info_parent_layout;
    /**
     * Shows the area code with a leading "+". That displayed text, plus sign included, is what
     * gets saved with the contact after an order.
     */
    @BindView(R.id.choose_country)
    TextView choose_country;
    @BindView(R.id.preferential_remark)
    EditText preferential_remark;

    OrderBackDialog orderBackDialog;
    /**
     * Lists package names in the same order as TourInfo.getPrices(), so a grid position is a valid
     * packageIndex.
     */
    MultiSelectGridAdapter packageAdapter;
    CouponAdapter couponAdapter;
    CouponFootView couponFootView;

    String lineId;
    /** Index of the chosen package in TourInfo.getPrices() and BookingDetail.getPackage(). */
    int packageIndex;
    /** Departure day (epoch ms); 0 = none chosen. */
    long beginTime;
    TourInfo lineDetail;
    BookingDetail bookingDetail;
    /**
     * Null until the coupon request returns; selectPackage fetches the list only while it is still
     * null.
     */
    List<Coupon> coupons;
    /**
     * Price of one person on the chosen day. It starts at 0 and keeps its last value when a day
     * has no price entry.
     */
    float unitPrice;
    float totalPrice;
    /**
     * Area code sent with the order without the "+". It stays 86 until a CountryEvent arrives.
     */
    String callingCode = "86";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_order, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("订单填写");
        // Pans the window so the focused field stays visible, instead of resizing the form when
        // the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // All three extras default when missing: packageId and begin become 0, and a begin of 0
        // means no day has been chosen.
        lineId = getActivity().getIntent().getStringExtra("extra_id");
        packageIndex = getActivity().getIntent().getIntExtra("packageId", 0);
        beginTime = getActivity().getIntent().getLongExtra("begin", 0);
        // The date label is shown before any data arrives, because it depends only on beginTime.
        showDate();
        // Set before requestServer, so bindLineData builds exactly one traveller row at first.
        numEdit.setText("1");
        food_warring.setVisibility(View.GONE);

        packageAdapter = new MultiSelectGridAdapter(getActivity());
        ticketGrid.setAdapter(packageAdapter);
        ticketGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPackage(position);
            }
        });

        couponAdapter = new CouponAdapter(getActivity());
        couponFootView = new CouponFootView(getActivity(), null);
        couponFootView.setOnClickListener(new CouponFootView.OnFootClickListener() {
            @Override
            public void onClick(View v) {
                // The footer means no coupon, so tapping it clears any chosen coupon in the list.
                couponAdapter.clearSelected();
            }
        });
        listview.addFooterView(couponFootView);
        listview.setAdapter(couponAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                couponAdapter.clickItem(position);
                // Picking a list item unchecks the footer, so only one choice looks selected at a
                // time.
                couponFootView.setChecked(false);
            }
        });
        couponLayout.setVisibility(View.GONE);
        couponLayout.setOnClickListener(new PreCouponView.PreCouponClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the coupons usable for the current amount. Null or an empty list
                // means there is nothing to offer.
                @SuppressWarnings("unchecked")
                List<Coupon> usable = (List<Coupon>) v.getTag();
                if (usable == null || usable.size() == 0) {
                    Toast.makeText(getActivity(), "暂无可用优惠券", Toast.LENGTH_SHORT).show();
                    return;
                }
                couponAdapter.setData(usable);
                // Preselects the coupon now shown. indexOf gives -1 when none is chosen or the
                // current one is not in the list.
                couponAdapter.clickItem(usable.indexOf(couponLayout.getCoupon()));
                couponPanel.setVisibility(View.VISIBLE);
            }
        });
        couponPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed panel closes it without applying a choice; only coupon_submit
                // applies one.
                couponPanel.setVisibility(View.GONE);
            }
        });

        orderBackDialog = new OrderBackDialog(activity, "小主,订单就要完成,您确定要离开吗?", "确认", "继续填写");
        orderBackDialog.setOrderBackDialogListener(new OrderBackDialog.OrderBackListener() {
            @Override
            public void OK() {
            }

            @Override
            public void cancel() {
                getActivity().finish();
            }
        });
        requestServer();
    }

    /**
     * The route and its daily prices, then the saved default contact.
     */
    public void requestServer() {
        // Loads the route with a full-screen loading style. Its result starts the package and
        // price chain through bindLineData.
        getRestMethod().getLineDetail(UserSession.getCurrentAccountId(), lineId)
                .compose(RxTransformers.<TourInfo>handleResult())
                .compose(RxTransformers.<TourInfo>io_main(LoadingStyle.FULL))
                .subscribe(new Consumer<TourInfo>() {
                    @Override
                    public void accept(@NonNull TourInfo tourInfo) throws Exception {
                        lineDetail = tourInfo;
                        bindLineData();
                    }
                }, new ErrorConsumer());
        // May arrive before or after the route. updatePrice needs only bookingDetail, packageIndex
        // and beginTime, so either order yields the same price.
        getRestMethod().getLinePackageInfo(UserSession.getCurrentAccountId(), lineId)
                .compose(RxTransformers.<BookingDetail>handleResult())
                .compose(RxTransformers.<BookingDetail>io_main(LoadingStyle.NO))
                .subscribe(new Consumer<BookingDetail>() {
                    @Override
                    public void accept(@NonNull BookingDetail detail) throws Exception {
                        bookingDetail = detail;
                        updatePrice();
                    }
                }, new ErrorConsumer());
        // Only entries marked as default fill the contact; if several are marked, the last one
        // wins. A default entry that lacks a name or phone puts only the account's own phone
        // number into the form.
        getRestMethod().getShippingAddressList(UserSession.getCurrentAccountId())
                .compose(RxTransformers.<List<Passenger>>handleResult())
                .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.NO))
                .subscribe(new Consumer<List<Passenger>>() {
                    @Override
                    public void accept(@NonNull List<Passenger> passengers) throws Exception {
                        for (Passenger passenger : passengers) {
                            if (passenger.isDefault()) {
                                if (TextUtils.isEmpty(passenger.getName()) || TextUtils.isEmpty(passenger.getTel())) {
                                    userPhone.setText(UserSession.getCurrentUserDetail().getPhoneNum());
                                } else {
                                    username.setText(passenger.getName());
                                    userPhone.setText(passenger.getTel());
                                }
                            }
                        }
                    }
                }, new ErrorConsumer());
    }

    /**
     * Wraps each route price as a ProductPackage that carries only its title, so the shared grid
     * adapter can show it.
     */
    private void bindLineData() {
        name.setText(lineDetail.getTitle());
        if (lineDetail.getCharacteristic() != null) {
            // The notes arrive as HTML and are rendered as styled text. A null value leaves the
            // view unchanged.
            chanpin.setText(Html.fromHtml(lineDetail.getCharacteristic()));
        }
        if (lineDetail.getReservation() != null) {
            yuding.setText(Html.fromHtml(lineDetail.getReservation()));
        }
        List<Product.ProductPackage> packages = new ArrayList<>();
        if (lineDetail.getPrices() != null) {
            for (TourInfo.TourPrice tourPrice : lineDetail.getPrices()) {
                Product.ProductPackage item = new Product.ProductPackage();
                item.setPName(tourPrice.getTitle());
                packages.add(item);
            }
        }
        packageAdapter.setData(packages);
        // Guards against an intent index that is out of range. For example, packageId 3 with two
        // packages falls back to 0. With no packages, selectPackage then returns at once.
        if (packageIndex >= packages.size()) {
            packageIndex = 0;
        }
        // Rebuilds the traveller rows from the current count, which is 1 at first.
        refreshTravelerInfo();
        selectPackage(packageIndex);
    }

    /**
     * Returns null until the route has loaded, or when packageIndex lies outside its price list.
     */
    private TourInfo.TourPrice getSelectedPackage() {
        if (lineDetail == null || lineDetail.getPrices() == null || packageIndex >= lineDetail.getPrices().size()) {
            return null;
        }
        return lineDetail.getPrices().get(packageIndex);
    }

    private CouponInfo getActivityType() {
        TourInfo.TourPrice selected = getSelectedPackage();
        return selected == null ? null : selected.getActivityType();
    }

    /**
     * Ignores positions outside the route's price list. Otherwise it records the index, highlights
     * it, rebuilds the promotion badges and shows or hides the coupon view. It then reprices
     * through updatePrice, which in turn calls refreshTotal.
     */
    private void selectPackage(int position) {
        if (lineDetail == null || lineDetail.getPrices() == null || position >= lineDetail.getPrices().size()) {
            return;
        }
        packageIndex = position;
        packageAdapter.clickItem(position);
        refreshActivityTabs();
        CouponInfo activityType = getActivityType();
        if (activityType != null && activityType.getIsUseCoupon()) {
            couponLayout.setVisibility(View.VISIBLE);
            if (coupons == null) {
                // Fetched only once per screen, because coupons stays non-null afterwards.
                // refreshTotal runs on arrival so the coupon view can load the list.
                getRestMethod().getCouponlListByUseCommodity(UserSession.getCurrentAccountId(), COUPON_USE_TYPE)
                        .compose(RxTransformers.<List<Coupon>>handleResult())
                        .compose(RxTransformers.<List<Coupon>>io_main(LoadingStyle.NO))
                        .subscribe(new Consumer<List<Coupon>>() {
                            @Override
                            public void accept(@NonNull List<Coupon> list) throws Exception {
                                coupons = list;
                                refreshTotal();
                            }
                        }, new ErrorConsumer());
            }
        } else {
            // With the coupon view hidden, refreshTotal ignores coupons and clickSubmit sends an
            // empty coupon id.
            couponLayout.setVisibility(View.GONE);
        }
        updatePrice();
    }

    /**
     * The unit price of the chosen package on the chosen day; kept as it was when the day has no
     * price.
     */
    private void updatePrice() {
        // A price needs the package list, an index inside it and a chosen day; otherwise the unit
        // price is left as it was.
        if (bookingDetail != null && bookingDetail.getPackage() != null
                && packageIndex < bookingDetail.getPackage().size() && beginTime != 0) {
            List<DatePrice> prices = bookingDetail.getPackage().get(packageIndex).getPriceList();
            if (prices != null) {
                // Compares calendar days as yyyy-MM-dd strings in the default time zone, so the
                // time of day does not matter. For example, 10:00 and 00:00 on the same day match.
                // If several entries match, the last one sets the price.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String day = format.format(new Date(beginTime));
                for (DatePrice datePrice : prices) {
                    if (day.equals(format.format(new Date(datePrice.getData())))) {
                        unitPrice = datePrice.getPrice();
                    }
                }
            }
        }
        // Shows the unit price even when no day matched, which is 0 until some price has been
        // found.
        price.setText(DeviceUtils.getFloat(unitPrice));
        refreshTotal();
    }

    /**
     * Rebuilds the promotion badges from the chosen package's activity: a gift coupon ("送"), a
     * full-minus rule ("满") and coupon use ("券").
     */
    private void refreshActivityTabs() {
        activity_layout.removeAllViews();
        CouponInfo activityType = getActivityType();
        if (activityType == null) {
            return;
        }
        if (!TextUtils.isEmpty(activityType.getUniversalCoupon())) {
            addDeviceTab(activity_layout, "送", "购买成功后可获得" + activityType.getUniversalCoupon());
        }
        if (activityType.getFullMinus() != null && !TextUtils.isEmpty(activityType.getFullMinus().getName())) {
            addDeviceTab(activity_layout, "满", activityType.getFullMinus().getName());
        }
        if (activityType.getIsUseCoupon()) {
            addDeviceTab(activity_layout, "券", "可用券");
        }
    }

    /**
     * Empty, non-numeric or too-large text gives 0. That hides the item line in the breakdown and
     * makes the total 0.
     */
    private int getCount() {
        try {
            return Integer.valueOf(numEdit.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Total = unit price × people, less the full-minus rule once the gross reaches its threshold
     * (type 1 once, type 2 per person), less the chosen coupon; never below 0.
     */
    private void refreshTotal() {
        // Example: unitPrice 100 and 3 people give a gross of 300. A rule with threshold 200,
        // decrease 20 and type 2 subtracts 60, leaving 240. A 50 coupon then leaves 190. A use
        // type other than 1 or 2 subtracts nothing.
        int count = getCount();
        float gross = unitPrice * count;
        float minus = 0;
        CouponInfo activityType = getActivityType();
        if (activityType != null && activityType.getFullMinus() != null
                && !TextUtils.isEmpty(activityType.getFullMinus().getName())
                && gross >= activityType.getFullMinus().getProvisoAmount()) {
            if (activityType.getFullMinus().getUseType() == 1) {
                minus = activityType.getFullMinus().getDecreaseAmount();
            } else if (activityType.getFullMinus().getUseType() == 2) {
                minus = activityType.getFullMinus().getDecreaseAmount() * count;
            }
        }
        float afterMinus = Math.max(0, gross - minus);
        int couponValue = 0;
        if (couponLayout.getVisibility() == View.VISIBLE) {
            if (coupons != null) {
                // Hands the coupon view the amount after the full-minus rule, together with the
                // fetched coupons. The coupon is then taken off that reduced amount.
                couponLayout.loadView(coupons, afterMinus);
            }
            couponValue = couponLayout.getChoosePrice();
        }
        totalPrice = Math.max(0, afterMinus - couponValue);
        countPrice.setText(DeviceUtils.getFloat(totalPrice));

        // The breakdown is cleared and rebuilt on every recalculation, so its lines always match
        // the latest total.
        detail_tab.removeAllViews();
        if (count > 0) {
            addDetailTab(name.getText().toString(), count + "份", "￥" + DeviceUtils.getFloat(gross), 0);
        }
        if (minus > 0) {
            // activityType is non-null here, because minus can only be positive inside the rule
            // branch above.
            addDetailTab(activityType.getFullMinus().getName(), "", "-￥" + DeviceUtils.getFloat(minus), R.drawable.jian);
        }
        if (couponValue > 0) {
            addDetailTab(String.valueOf(couponLayout.getText()), "", "-￥" + couponValue, R.drawable.ic_coupon);
        }
    }

    /**
     * Removes all rows, and any data typed into them, then adds rows 1 to count. It runs only from
     * bindLineData; clickMax and clickMin edit the rows one at a time instead.
     */
    private void refreshTravelerInfo() {
        travel_info_layout.removeAllViews();
        for (int i = 1; i <= getCount(); i++) {
            addDeviceTab(travel_info_layout, i);
        }
    }

    /**
     * This label is later sent as the order date, so a chosen day must keep the yyyy-MM-dd form.
     */
    private void showDate() {
        if (beginTime == 0) {
            chooseTime.setText("请选择时间");
        } else {
            chooseTime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(beginTime)));
        }
    }

    @OnClick(R.id.details)
    public void clickDetails(View v) {
        // Does nothing until the route has loaded and the package index is valid.
        TourInfo.TourPrice selected = getSelectedPackage();
        if (selected == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), NewnessPackageDetialActivity.class);
        intent.putExtra(NewnessPackageDetialActivity.EXTRA_NAME, selected.getTitle());
        // Passes the price as shown on screen, not the raw unitPrice.
        intent.putExtra(NewnessPackageDetialActivity.EXTRA_PRICE, price.getText().toString());
        intent.putExtra(NewnessPackageDetialActivity.EXTRA_RETAIL_PRICE, selected.getRetailPrice());
        intent.putExtra(NewnessPackageDetialActivity.EXTRA_DESCRIPTION, lineDetail.getCharacteristic());
        startActivity(intent);
    }

    @OnClick(R.id.btn_max)
    public void clickMax(View v) {
        // There is no upper limit. The new row is numbered by the new count; for example, 2
        // becomes 3 and adds "出行人3". When the field holds no number, getCount gives 0, so the
        // count becomes 1.
        numEdit.setText(String.valueOf(getCount() + 1));
        addDeviceTab(travel_info_layout, getCount());
        refreshTotal();
    }

    @OnClick(R.id.btn_min)
    public void clickMin(View v) {
        // The count never drops below 1. The last row is removed only when at least count rows
        // exist, which keeps the rows aligned with the count.
        int count = getCount();
        if (count > 1) {
            numEdit.setText(String.valueOf(count - 1));
            if (travel_info_layout.getChildCount() >= count) {
                travel_info_layout.removeViewAt(count - 1);
            }
        }
        refreshTotal();
    }

    @OnClick(R.id.choose_time)
    public void clicktime(View v) {
        // The calendar receives the route, the package and the current day. It answers with a
        // BeginTimeEvent.
        startActivity(new Intent(getActivity(), LineCalendarActivity.class)
                .putExtra("extra_id", lineId)
                .putExtra("packageId", packageIndex)
                .putExtra("begin", beginTime));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BeginTimeEvent event) {
        // Runs on the main thread. It refreshes the label and then the price, and through that the
        // total.
        beginTime = event.getBegin();
        showDate();
        updatePrice();
    }

    /** Opens/closes the price breakdown. */
    @OnClick(R.id.detail_layouts)
    public void clickDetail(View v) {
        // Toggles the breakdown and switches the arrow icon to match.
        if (detail_layout.getVisibility() == View.GONE) {
            detail_layout.setVisibility(View.VISIBLE);
            detailedIc.setBackgroundResource(R.drawable.mingxi_arrow);
        } else {
            detail_layout.setVisibility(View.GONE);
            detailedIc.setBackgroundResource(R.drawable.mingxi_arrow1);
        }
    }

    /** A tap on the dimmed area around the breakdown closes it. */
    @OnClick(R.id.details_layout)
    public void clickDetailLayout(View v) {
        detail_layout.setVisibility(View.GONE);
        detailedIc.setBackgroundResource(R.drawable.mingxi_arrow1);
    }

    @OnClick(R.id.detail_layout)
    public void clickDetailsLayout(View v) {
        detail_layout.setVisibility(View.GONE);
        detailedIc.setBackgroundResource(R.drawable.mingxi_arrow1);
    }

    /** Taps on the breakdown itself are swallowed so they do not close it. */
    @OnClick(R.id.details_scroll)
    public void clickDetailScrollLayout(View v) {
    }

    @OnClick(R.id.coupon_submit)
    public void clickCouponSubmit(View v) {
        // Applies the list's selection, or clears the coupon when none is selected. It then
        // recalculates and closes the panel.
        if (couponAdapter.getResult() != null) {
            couponLayout.setContent(couponAdapter.getResult());
        } else {
            couponLayout.setNonuse();
        }
        refreshTotal();
        couponPanel.setVisibility(View.GONE);
    }

    @OnClick(R.id.use_contact)
    public void clickUseContact(View v) {
        // MyContactActivity answers with a UserContact event, which fills the name and phone.
        startActivity(new Intent(getActivity(), MyContactActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserContact contact) {
        username.setText(contact.getUsername());
        userPhone.setText(contact.getTel());
    }

    @OnClick(R.id.choose_country)
    public void clickChooseCountry(View v) {
        // CountryActivity answers with a CountryEvent, which sets both the label and callingCode.
        startActivity(new Intent(getActivity(), CountryActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryEvent event) {
        // The label shows the code with "+", while callingCode keeps it bare for the order
        // request.
        choose_country.setText("+" + event.getCountry().getCallingcode());
        callingCode = event.getCountry().getCallingcode();
    }

    @OnClick(R.id.ll_user_procotol)
    public void clickProcotol(View v) {
        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("extra_url", AppConfig.ORDER_FILL_URL));
    }

    @OnClick(R.id.reserve_service)
    public void clickReserve(View v) {
        startActivity(new Intent(getActivity(), ReserveProcotoActivity.class));
    }

    @OnClick(R.id.submit)
    public void clickSubmit(View v) {
        // Checks run in order: a Chinese name, a phone number, a chosen day, the agreement and
        // then every traveller row. The first failure shows a message and stops.
        final String contactName = username.getText().toString();
        final String contactPhone = userPhone.getText().toString();
        if (TextUtils.isEmpty(contactName) || !DeviceUtils.isChinese(contactName)) {
            Toast.makeText(getActivity(), "请填写正确的中文名", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(contactPhone)) {
            Toast.makeText(getActivity(), "请填写联系人电话", Toast.LENGTH_LONG).show();
            return;
        }
        if (beginTime == 0) {
            Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_LONG).show();
            return;
        }
        if (!notice_checkbox.isChecked()) {
            Toast.makeText(getActivity(), "请阅读并同意用户预订协议", Toast.LENGTH_LONG).show();
            return;
        }
        List<PersonInfo> travelers = collectTravelerInfo();
        // The traveller check has already shown its own message. A route that has not loaded yet
        // stops here silently.
        if (travelers == null || lineDetail == null) {
            return;
        }
        OrderRequest2 request = new OrderRequest2();
        request.setPriceTypeId(getSelectedPackage().getId());
        // Sends the displayed day. The beginTime check above ensures the label is a date, not the
        // prompt.
        request.setDate(chooseTime.getText().toString());
        request.setAccountId(UserSession.getCurrentAccountId());
        request.setNumber(getCount());
        request.setLinkName(contactName);
        request.setLinkTel(contactPhone);
        // A coupon is sent only when the chosen package allows coupons, meaning its view is shown;
        // otherwise the id is empty.
        Coupon coupon = couponLayout.getVisibility() == View.VISIBLE ? couponLayout.getCoupon() : null;
        request.setCouponId(coupon == null ? "" : coupon.getId());
        request.setIdentityInfo(travelers);
        request.setContactPhoneAreaCode(callingCode);
        request.setUserRemark(preferential_remark.getText().toString());
        request.setSource("Android");
        getRestMethod().createLineOrder(request)
                .compose(RxTransformers.<String>handleResult())
                .compose(RxTransformers.<String>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String orderId) throws Exception {
                        // Switches to payment with the new order id, the route name and the total
                        // as displayed.
                        toNewFragment(OrderPlayFragment.newInstance(orderId, name.getText().toString(),
                                countPrice.getText().toString(), AppConfig.TYPE_LINE));
                    }
                }, new ErrorConsumer(), new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on completion of the order request, which RxJava does not reach
                        // after an error. It saves the contact with the displayed "+" code and
                        // ignores the reply.
                        getRestMethod().addShippingAddress(UserSession.getCurrentAccountId(), contactName,
                                contactPhone, " ", choose_country.getText().toString(), "", 0)
                                .compose(RxTransformers.<List<Passenger>>handleResult())
                                .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.NO))
                                .subscribe(new Consumer<List<Passenger>>() {
                                    @Override
                                    public void accept(@NonNull List<Passenger> passengers) throws Exception {
                                    }
                                }, new ErrorConsumer());
                    }
                });
    }

    /**
     * One traveller per person: a valid ID number and a Chinese name each; null (with a toast)
     * at the first bad row.
     */
    private List<PersonInfo> collectTravelerInfo() {
        // Within each row the ID number is checked before the name. One bad row discards the whole
        // list.
        List<PersonInfo> travelers = new ArrayList<>();
        for (int i = 0; i < travel_info_layout.getChildCount(); i++) {
            View row = travel_info_layout.getChildAt(i);
            TextView nameView = (TextView) row.findViewById(R.id.name);
            TextView codeView = (TextView) row.findViewById(R.id.code);
            if (!DeviceUtils.isIDCardValidate(codeView.getText().toString())) {
                showToast("请填写正确的身份证号码");
                return null;
            }
            if (TextUtils.isEmpty(nameView.getText().toString()) || !DeviceUtils.isChinese(nameView.getText().toString())) {
                showToast("请填写正确的姓名");
                return null;
            }
            PersonInfo info = new PersonInfo();
            info.setName(nameView.getText().toString());
            info.setIdentityCode(codeView.getText().toString());
            travelers.add(info);
        }
        return travelers;
    }

    /**
     * Inflates one promotion badge into the given container, with a short mark and its text.
     */
    public View addDeviceTab(LinearLayout container, String word, String via) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_grid_item, container, false);
        container.addView(view);
        ((TextView) view.findViewById(R.id.type)).setText(word);
        ((TextView) view.findViewById(R.id.detail)).setText(via);
        return view;
    }

    /**
     * Inflates one empty traveller row labelled with its 1-based number.
     */
    public View addDeviceTab(LinearLayout container, int index) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.travel_info_item, container, false);
        container.addView(view);
        ((TextView) view.findViewById(R.id.travel_people_txt)).setText("出行人" + index);
        return view;
    }

    private void addDetailTab(String word, String via, String amount, int icon) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.newness_details_item, detail_tab, false);
        detail_tab.addView(view);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        nameView.setText(word);
        // An icon of 0 draws no icon, so plain item lines get no drawable.
        nameView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        ((TextView) view.findViewById(R.id.num)).setText(via);
        ((TextView) view.findViewById(R.id.price)).setText(amount);
    }

    @Override
    public boolean onBackPressed() {
        // Back always shows the leave dialog instead of leaving straight away, and does not reopen
        // it while it is already showing.
        if (!orderBackDialog.isShowing()) {
            orderBackDialog.show();
        }
        return false;
    }
}
