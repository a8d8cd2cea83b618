/*
 * Drives a ticket order form. requestServer loads two months of prices for the commodity in the
 * launching intent, and bindTicketData fills the ticket grid from them. The user then picks a
 * ticket type, quantity, date, coupon, contact and travelers, and clickSubmit posts the order. The
 * price state is shared: refreshPrice turns ticketPrice × quantity, less any full-minus discount,
 * into totalPrice; setCouponList keeps only the coupons that totalPrice reaches; setCoupons takes
 * the coupon off the shown total; deviceTab rebuilds the breakdown rows. Most handlers that change
 * quantity, ticket or date clear the coupon and then run this chain again in that order. Results
 * from other screens (date, contact, country, close) arrive as EventBus events handled on the main
 * thread.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.BaseEventFragment;
import com.braritor.communal.pay.fragment.OrderPlayFragment;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.LoadingStyle;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.RxTransformers;
import com.braritor.map.event.BeginTimeHolder;
import com.braritor.map.event.CloseOrderEvent;
import com.braritor.map.activity.MyContactActivity;
import com.braritor.map.activity.TicketCalendarActivity;
import com.braritor.map.activity.TicketExplainActivity;
import com.braritor.map.activity.WebActivity;
import com.braritor.map.adapter.CouponAdapter;
import com.braritor.map.adapter.GridSelectAdapter;
import com.braritor.map.bean.Passenger;
import com.braritor.map.bean.PersonInfo;
import com.braritor.map.bean.DailyPrice;
import com.braritor.map.bean.OrderRef;
import com.braritor.map.bean.CommodityInfo;
import com.braritor.map.bean.TicketPriceInfo;
import com.braritor.map.bean.BookingInfo2;
import com.braritor.map.bean.BookingItem;
import com.braritor.map.bean.TransitSchedule;
import com.braritor.map.bean.Coupon;
import com.braritor.map.bean.OrderRequest2;
import com.braritor.map.view.CouponDialog;
import com.braritor.map.view.CouponListFootView;
import com.braritor.my.activity.CountryActivity;
import com.braritor.my.event.UserContact;
import com.braritor.my.event.CountryEvent;
import com.braritor.my.widget.OrderBackDialog;
import com.braritor.yj_ecopark.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.reactivestreams.Publisher;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门票订单填写界面
 */
public class TicketOrderFragment extends BaseEventFragment {
    /*活动区域*/
    @BindView(R.id.activity_layout)
    LinearLayout activity_layout;
    /* 价格 */
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.user_phone)
    EditText userPhone;
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.num_edit)
    EditText numEdit;
    @BindView(R.id.ticket_grid)
    GridView ticketGrid;
    @BindView(R.id.choose_time)
    TextView chooseTime;
    @BindView(R.id.food_warring)
    TextView food_warring;
    @BindView(R.id.coupon_submit)
    TextView couponSubmit;
    @BindView(R.id.coupon_panel)
    FrameLayout couponPanel;
    @BindView(R.id.coupon_layout)
    View couponLayout;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.coupon)
    TextView coupon;
    @BindView(R.id.choose_country)
    TextView choose_country;

    @BindView(R.id.details)
    TextView details;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.count_price)
    TextView countPrice;
    @BindView(R.id.detail_layout)
    View detail_layout;
    @BindView(R.id.detail_tab)
    LinearLayout detail_tab;
    @BindView(R.id.travel_info_layout)
    LinearLayout travel_info_layout;
    @BindView(R.id.travel_info_parent_layout)
    View travel_info_parent_layout;
    @BindView(R.id.booking_min_number)
    TextView booking_min_number;
    @BindView(R.id.more_ic)
    ImageView moreIc;
    @BindView(R.id.detailed_ic)
    ImageView detailedIc;

    @BindView(R.id.ll_user_procotol)
    LinearLayout llUserProcotol;
    /* 用户备注 */
    @BindView(R.id.preferential_remark)
    EditText preferential_remark;
    @BindView(R.id.use_contact)
    ImageView useContact;
    OrderBackDialog orderBackDialog;

    /**
     * Coupon applied to the total; null means none. Cleared whenever quantity, ticket or date
     * changes, then possibly set again from couponAdapter.getCoupon().
     */
    Coupon selectedCoupon;
    GridSelectAdapter ticketAdapter;
    TicketPriceInfo selectedTicket;
    DailyPrice selectedPrice;
    CouponAdapter couponAdapter;
    /**
     * Id sent as couponId on submit; reset to an empty string whenever no coupon is applied.
     */
    String selectedCouponId = "";
    /**
     * Grid index of the chosen ticket; sent to the calendar screen and used by the date event to
     * re-read the ticket from the adapter.
     */
    int selectedPosition = 0;
    /**
     * Decrease amount of the ticket's full-minus activity, truncated to int in refreshActivityTabs
     * and reset to 0 on ticket or date change.
     */
    int fullMinusAmount = 0;
    /**
     * Price after the full-minus discount but before the coupon; computed only in refreshPrice and
     * used as the threshold when filtering coupons.
     */
    int totalPrice = 0;
    /**
     * Minimum subtotal for the full-minus discount; refreshPrice deducts only when totalPrice is
     * at least this value.
     */
    int fullMinusThreshold = 0;
    /**
     * Full-minus mode read by refreshPrice: 2 deducts the amount per ticket, 1 deducts it once per
     * order, other values deduct nothing.
     */
    int fullMinusType = 0;

    private Long beginDate;
    /**
     * Selected date as yyyy-MM-dd text, compared for equality with DailyPrice.getDate() to find
     * the day's price.
     */
    String chooseDate;

    /**
     * Phone area code sent with the order; replaced when a CountryEvent arrives.
     */
    String callingCode = "86";

    String priceTypeId;
    String commodityId;
    List<Coupon> coupons;
    List<Coupon> availableCoupons;
    /**
     * Server price data; null until the first request returns, and read by most handlers after
     * that.
     */
    CommodityInfo priceResponse;
    /**
     * Unit price of the selected ticket on chooseDate, parsed from the price string with
     * Integer.valueOf.
     */
    int ticketPrice;
    List<PersonInfo> travelerList;

    //是否使用优惠券
    private boolean couponUsable = true;
    private boolean dateChosen = false;
    //可用的优惠券类型
    private String couponUseType = "2";
    /**
     * Last row of the coupon list, standing for "no coupon"; its checked state tells deviceTab and
     * clickCouponSubmit to ignore any selected coupon.
     */
    CouponListFootView couponFootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ticket_order_edit, container, false);
        // Binds the @BindView fields and @OnClick handlers to this view; every later view access
        // depends on this running first.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("订单填写");
        //点击输入框弹起软键盘时 推上输入框
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The same id is forwarded to the calendar screen in clicktime.
        commodityId = getActivity().getIntent().getStringExtra("extra_id");

        couponFootView = new CouponListFootView(getActivity());
        // The footer is added once here; each new adapter set by setCouponList keeps it after the
        // coupon rows.
        listview.addFooterView(couponFootView);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer comes right after the adapter rows, so its position equals the list
                // size (three coupons → rows 0–2, footer at 3). Choosing it clears the adapter
                // selection and recomputes the total with no coupon.
                if (position == availableCoupons.size()) {
                    couponAdapter.clearSelected();
                    couponFootView.setChecked();
                    deviceTab();
                    setCoupons();
                } else {
                    // Choosing a coupon row only marks it in the adapter; it is applied when the
                    // user confirms in clickCouponSubmit.
                    couponAdapter.clickItem(position);
                    couponFootView.setUnChecked();
                }
            }
        });
        // Shown by onBackPressed when the user tries to leave the form.
        orderBackDialog = new OrderBackDialog(activity, "小主,订单就要完成,您确定要离开吗?", "确认", "继续填写");
        orderBackDialog.setOrderBackDialogListener(new OrderBackDialog.OrderBackListener() {
            @Override
            public void OK() {
            }

            // Only the cancel callback acts, finishing the host activity; OK has no action here.
            @Override
            public void cancel() {
                getActivity().finish();
            }
        });
        // Starts the price request; the grid and coupon list stay empty until it returns.
        requestServer();
    }

    /**
     * 绑定门票数据
     */
    private void bindTicketData() {
        // The grid and its click handler are set up only when price data exists; the coupon panel
        // listeners below are set either way.
        if (priceResponse != null) {
            name.setText(priceResponse.getCommodity().getName());
            if (priceResponse.getTicketPriceInfo() != null && priceResponse.getTicketPriceInfo().size() > 0) {
                price.setText(priceResponse.getTicketPriceInfo().get(0).getPrices().get(0).getPrice() + "");
            }
            ticketAdapter = new GridSelectAdapter(getActivity());
            ticketGrid.setAdapter(ticketAdapter);
            ticketAdapter.setData(priceResponse.getTicketPriceInfo());
            // Preselects the first ticket, so its first DailyPrice sets the starting date and
            // price.
            ticketAdapter.clickItem(0);
            selectedTicket = ticketAdapter.getItem(0);
            selectedPrice = selectedTicket.getPrices().get(0);
            // The empty branch keeps coupons enabled when the ticket's activity allows them;
            // otherwise the coupon row is hidden and couponUsable is cleared.
            if (selectedTicket.getActivityType() != null && selectedTicket.getActivityType().getIsUseCoupon()) {

            } else {
                couponUsable = false;
                couponLayout.setVisibility(View.GONE);
            }
            priceTypeId = selectedTicket.getId();
            // Integer.valueOf requires a whole-number price string; a value such as "80.5" would
            // throw here.
            ticketPrice = Integer.valueOf(selectedTicket.getPrices().get(0).getPrice());
            price.setText(ticketPrice + "");

            ticketGrid.requestFocus();
            //最大订购提示
            food_warring.setText(getString(R.string.order_max_number, selectedTicket.getMaxNumber()));

            chooseDate = selectedTicket.getPrices().get(0).getDate();
            chooseTime.setText(chooseDate);
            //设置门票最小值
            if (selectedTicket.getMinNumber() != 0) {
                booking_min_number.setVisibility(View.VISIBLE);
                numEdit.setText(selectedTicket.getMinNumber() + "");
                booking_min_number.setText(selectedTicket.getMinRemark());
            } else {
                numEdit.setText(1 + "");
            }
            // refreshPrice runs before setCouponList because coupons are filtered against
            // totalPrice. On the first load coupons is still null, so setCouponList only
            // recalculates the price.
            refreshPrice();
            setCouponList();
            ticketGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Changing ticket type drops the coupon and the old full-minus values;
                    // refreshPrice later reloads the full-minus values from the new ticket.
                    selectedPosition = position;
                    selectedCoupon = null;
                    fullMinusAmount = 0;
                    fullMinusThreshold = 0;
                    ticketAdapter.clickItem(position);
                    selectedTicket = ticketAdapter.getItem(position);
                    priceTypeId = selectedTicket.getId();
                    // The date label is reset first. If the new ticket has no price for
                    // chooseDate, it stays "请选择时间", which clickSubmit treats as no date chosen.
                    price.setText("0");
                    chooseTime.setText("请选择时间");
                    food_warring.setText(getString(R.string.order_max_number, selectedTicket.getMaxNumber()));
                    //修改门票最小预定值
                    if (selectedTicket.getMinNumber() != 0) {
                        booking_min_number.setVisibility(View.VISIBLE);
                        numEdit.setText(selectedTicket.getMinNumber() + "");
                    } else {
                        booking_min_number.setVisibility(View.GONE);
                        numEdit.setText(1 + "");
                    }
                    booking_min_number.setText(selectedTicket.getMinRemark());

                    // Rebuilds traveler rows for the quantity just reset above.
                    refreshTravelerInfo();

                    // Finds the new ticket's price for the date already chosen; if several entries
                    // share the date, the last one wins.
                    for (DailyPrice price : selectedTicket.getPrices()) {
                        //筛选出chooseDate所对应的价格
                        String str = price.getDate();
                        if (chooseDate.equals(str)) {
                            selectedPrice = price;
                            chooseTime.setText(chooseDate);
                            ticketPrice = Integer.valueOf(price.getPrice());
                        }
                    }
                    price.setText(ticketPrice + "");
                    //判断所选门票是否有可用优惠券
                    if (selectedTicket.getActivityType() != null && selectedTicket.getActivityType().getIsUseCoupon()) {
                        couponUsable = true;
                        couponLayout.setVisibility(View.VISIBLE);

                    } else {
                        couponUsable = false;
                        couponLayout.setVisibility(View.GONE);
                        //如果门票不支持可用优惠券，就撤销之前选择的优惠券
                        deviceTab();
                    }//修改完选择门票后进行的数值修改以及展示，若刚选择前已选择优惠券需根据情况进行撤销
                    // Clears a leftover "no coupon" choice so the next coupon from the adapter can
                    // apply.
                    if (couponFootView.getChecked()) {
                        couponFootView.setUnChecked();
                    }
                    // The price is recalculated before the coupon list is rebuilt, so the filter
                    // uses the new ticket's total.
                    refreshPrice();
                    setCouponList();
                    deviceTab();
                    // When the rebuilt adapter reports a coupon, it is applied through setCoupons;
                    // otherwise the coupon label and id are cleared and the undiscounted total is
                    // shown.
                    if (couponAdapter != null && couponAdapter.getCoupon() != null) {
                        selectedCoupon = couponAdapter.getCoupon();
                        setCoupons();
                    } else {
                        coupon.setText("");
                        selectedCoupon = null;
                        selectedCouponId = "";
                        deviceTab();
                        countPrice.setText(totalPrice + "");
                    }

                }

            });
        }
        deviceTab();
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // availableCoupons is null until the coupon request completes, so the panel opens
                // only when there is at least one coupon to show.
                if (availableCoupons == null || availableCoupons.size() == 0) {
                    Toast.makeText(getActivity(), "暂无可用的优惠券", Toast.LENGTH_LONG).show();
                } else {
                    couponPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        couponPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the dimmed panel area closes it without changing the selection.
                couponPanel.setVisibility(View.GONE);
            }
        });

        // Runs even when priceResponse is null and dereferences it directly.
        refreshTravelerInfo();
    }

    /**
     * 刷新出行人信息
     */
    private void refreshTravelerInfo() {
        // Old rows are removed first so repeated calls do not add duplicates.
        travel_info_layout.removeAllViews();
        // Booking identity type 1 hides the traveler section, type 2 shows one row, and type 3
        // shows one row per ticket (quantity 3 → rows 出行人1 to 出行人3). Other values leave the
        // section empty.
        if (priceResponse.getCommodity().getBookingIdentityType() == 1) {//无需填写游客信息
            travel_info_parent_layout.setVisibility(View.GONE);
        } else if (priceResponse.getCommodity().getBookingIdentityType() == 2) {//预定1人
            addDeviceTab(travel_info_layout, Integer.valueOf(1));
        } else if (priceResponse.getCommodity().getBookingIdentityType() == 3) {//按预定数量
            for (int i = 1; i <= Integer.valueOf(numEdit.getText().toString()); i++) {
                addDeviceTab(travel_info_layout, i);
            }
        }
    }

    /**
     * 获取数据
     */
    public void requestServer() {
        //获取门票
        String ETA, ETD;
        // The price window runs from today to the same day two months later, both as yyyy-MM-dd;
        // Calendar.add shortens the day when the target month is shorter.
        BookingItem bookingItem = new BookingItem();
        TransitSchedule date = new TransitSchedule();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = GregorianCalendar.getInstance();
        ETA = sdf.format(calendar.getTime());
        calendar.add(Calendar.MONTH, 2);
        ETD = sdf.format(calendar.getTime());
        date.setETA(ETA);
        date.setETD(ETD);
        bookingItem.setCommodityId(commodityId + "");
        bookingItem.setBookingDate(date);
        BookingInfo2 info2 = new BookingInfo2();
        info2.setBookingRule(bookingItem);
        // The price response is unwrapped and delivered on the main thread, where doOnNext binds
        // the grid. The chain then moves to an io thread to request coupons and returns to the
        // main thread to store them. Because coupons are fetched only after binding, totalPrice is
        // ready for filtering. A failure at either step goes to ErrorConsumer, and a failed price
        // request means coupons are never requested.
        getRestMethod().getTicketPrice(info2)
                .compose(RxTransformers.<CommodityInfo>handleResult())
                .compose(RxTransformers.<CommodityInfo>io_main(LoadingStyle.FULL))
                .doOnNext(new Consumer<CommodityInfo>() {
                    @Override
                    public void accept(@NonNull CommodityInfo commodityInfo) throws Exception {
                        priceResponse = commodityInfo;
                        bindTicketData();
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<CommodityInfo, Publisher<HttpResponse<List<Coupon>>>>() {
                    @Override
                    public Publisher<HttpResponse<List<Coupon>>> apply(@NonNull CommodityInfo commodityInfo) throws Exception {
                        // couponUseType selects which kind of coupons the server lists for this
                        // account.
                        return getRestMethod()
                                .getCouponlListByUseCommodity(UserSession.getCurrentAccountId(), couponUseType);
                    }
                })
                .compose(RxTransformers.<List<Coupon>>handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Coupon>>() {
                    @Override
                    public void accept(@NonNull List<Coupon> newCoupons) throws Exception {
                        // Replaces the whole coupon list and filters it against the current total.
                        coupons = newCoupons;
                        setCouponList();
                    }
                }, new ErrorConsumer());

        // Runs alongside the price request and pre-fills the contact from the account's default
        // saved entry. If that entry lacks a name or phone, only the phone is filled from the user
        // profile. If several entries are default, the last one wins.
        getRestMethod().getShippingAddressList(UserSession.getCurrentAccountId())
                .compose(RxTransformers.<List<Passenger>>handleResult())
                .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.FULL))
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

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }

    /**
     * 点击增多数量
     *
     * @param v
     */
    @OnClick(R.id.max_edittext)
    public void clickMax(View v) {
        // Reads the quantity shown in the field, so it must hold a whole number.
        int num = Integer.valueOf(numEdit.getText().toString());

        // Increments only below the ticket's maximum. For type 3 it appends one traveler row
        // labelled with the new count (2 → 3 adds 出行人3).
        if (num < selectedTicket.getMaxNumber()) {
            num += 1;
            numEdit.setText("" + num);

            // 需要加载多个游客信息视图
            if (priceResponse.getCommodity().getBookingIdentityType() == 3) {
                addDeviceTab(travel_info_layout, Integer.valueOf(numEdit.getText().toString()));
            }
        } else {
            new CouponDialog(activity, "该票最多预订" + selectedTicket.getMaxNumber() + "份")
                    .show();

        }
        // Runs even when the maximum was reached. The coupon is cleared and prices and coupon
        // eligibility are recomputed, because any coupon may have depended on the old total.
        selectedCoupon = null;
        refreshPrice();
        setCouponList();
        deviceTab();
        if (couponAdapter != null && couponAdapter.getCoupon() != null) {
            selectedCoupon = couponAdapter.getCoupon();
            setCoupons();
        } else {
            coupon.setText("");
            selectedCouponId = "";
            countPrice.setText(totalPrice + "");
        }
    }

    /**
     * 点击减少数量
     *
     * @param v
     */
    @OnClick(R.id.min_edittext)
    public void clickMin(View v) {
        int num = Integer.valueOf(numEdit.getText().toString());
        // Decrements only above the ticket's minimum. For type 3 it removes the row at the new
        // count, which is the last row (3 → 2 removes index 2, 出行人3).
        if (num > selectedTicket.getMinNumber()) {
            num -= 1;
            numEdit.setText("" + num);
            if (priceResponse.getCommodity().getBookingIdentityType() == 3) {
                travel_info_layout.removeViewAt(num);
            }
        }
        // Coupon recalculation mirrors clickMax so the discount and list match the new quantity.
        selectedCoupon = null;
        refreshPrice();
        setCouponList();
        deviceTab();
        if (couponAdapter != null && couponAdapter.getCoupon() != null) {
            selectedCoupon = couponAdapter.getCoupon();
            setCoupons();
        } else {
            coupon.setText("");
            selectedCouponId = "";
            countPrice.setText(totalPrice + "");
        }
    }

    /**
     * 门票详情
     *
     * @param v
     */
    @OnClick(R.id.details)
    public void clickDetails(View v) {
        Intent i = new Intent(getActivity(), TicketExplainActivity.class);
        // Passes the commodity id and the selected ticket's id to the detail screen.
        i.putExtra(TicketExplainActivity.EXTRA_COMMODITY_ID, priceResponse.getCommodity().getCommodityId());
        i.putExtra(TicketExplainActivity.EXTRA_PACKAGE_ID, selectedTicket.getId());
        startActivity(i);

    }

    /**
     * 打开/关闭明细布局
     *
     * @param v
     */
    @OnClick(R.id.remarkes_layout)
    public void clickDetail(View v) {
        // Toggles the breakdown panel and swaps the arrow icon to match; any other visibility,
        // such as INVISIBLE, is left alone.
        if (detail_layout.getVisibility() == View.GONE) {
            detail_layout.setVisibility(View.VISIBLE);
            detailedIc.setBackgroundResource(R.drawable.mingxi_arrow);
        } else if (detail_layout.getVisibility() == View.VISIBLE) {
            detail_layout.setVisibility(View.GONE);
            detailedIc.setBackgroundResource(R.drawable.mingxi_arrow1);
        }
    }

    /**
     * 点击底部收起明细布局
     *
     * @param v
     */
    @OnClick(R.id.bodetails)
    public void clickDetailsLayout(View v) {
        detail_layout.setVisibility(View.GONE);
        detailedIc.setBackgroundResource(R.drawable.mingxi_arrow1);
    }

    /**
     * 点击确定优惠券
     *
     * @param v
     */
    @OnClick(R.id.coupon_submit)
    public void clickCouponSubmit(View v) {
        // Applies the adapter's confirmed coupon. If none is confirmed and the footer is checked,
        // the total is shown without a coupon and labelled "不使用". In any other case the panel just
        // closes.
        couponPanel.setVisibility(View.GONE);
        if (couponAdapter.getResult() != null) {
            selectedCoupon = couponAdapter.getResult();
            setCoupons();
        } else if (couponFootView.getChecked()) {
            refreshPrice();
            countPrice.setText(totalPrice + "");
            selectedCoupon = null;
            selectedCouponId = "";
            coupon.setText("不使用");
            couponFootView.setUnChecked();
        }
    }

    /**
     * Inflates one breakdown row. The four icon arguments go to
     * setCompoundDrawablesWithIntrinsicBounds in left, top, right, bottom order, where 0 means no
     * drawable.
     */
    public View addDeviceTab(LinearLayout container, String word, String via, String time, int numIcon,
                             int inIcon, int outIcon, int ticketIcon) {
        View travel = LayoutInflater.from(getActivity()).inflate(R.layout.newness_details_item, container, false);

        container.addView(travel);
        TextView tv = (TextView) travel.findViewById(R.id.name);
        tv.setText(word);
        TextView num = (TextView) travel.findViewById(R.id.num);
        num.setText(via);
        TextView price = (TextView) travel.findViewById(R.id.price);
        price.setText(time);
        tv.setCompoundDrawablesWithIntrinsicBounds(numIcon, inIcon, outIcon, ticketIcon);

        return travel;
    }

    /**
     * 刷新明细布局
     */
    public void deviceTab() {
        // The breakdown is rebuilt from scratch on each call. With unit price 80 and quantity 3
        // the first row reads "3份 ￥240".
        detail_tab.removeAllViews();

        int num = Integer.valueOf(numEdit.getText().toString());
        if (num > 0) {
            //数量
            addDeviceTab(detail_tab, name.getText().toString(), num + "份",
                    "￥" + ticketPrice * num, 0, 0, 0, 0);
        }
        // The full-minus row appears only when the activity is named and its threshold is at most
        // the subtotal; with threshold 200 and subtotal 240 it shows.
        if (selectedTicket.getActivityType() != null && selectedTicket.getActivityType().getFullMinus() != null && !TextUtils.isEmpty(selectedTicket.getActivityType().getFullMinus().getName()) && selectedTicket.getActivityType().getFullMinus().getProvisoAmount() <= ticketPrice * Integer.valueOf(numEdit.getText().toString())) {
            if (selectedTicket.getActivityType().getFullMinus().getUseType() == 1) {
                addDeviceTab(detail_tab, selectedTicket.getActivityType().getFullMinus().getName(), "", "-￥" + selectedTicket.getActivityType().getFullMinus().getDecreaseAmount(), R.drawable.jian, 0, 0, 0);
            } else if (selectedTicket.getActivityType().getFullMinus().getUseType() == 2) {
                // The per-ticket mode multiplies the decrease by quantity: 10 off × 3 tickets
                // shows "-￥30".
                addDeviceTab(detail_tab, selectedTicket.getActivityType().getFullMinus().getName(), num + "份", "-￥" + selectedTicket.getActivityType().getFullMinus().getDecreaseAmount() * num, R.drawable.jian, 0, 0, 0);

            }
        }
        // The coupon row uses the text already written to the coupon label by setCoupons, so
        // setCoupons must update the label before calling this.
        if (selectedCoupon != null && couponUsable && !couponFootView.getChecked()) {
            addDeviceTab(detail_tab, coupon.getText().toString(), "", "-￥" + selectedCoupon.getDiscountAmounts(), R.drawable.ic_coupon, 0, 0, 0);
        }
    }

    /**
     * 根据当前价格过滤优惠劵
     */
    public void setCouponList() {
        // Keeps coupons whose minimum spend is at most totalPrice: a total of 240 keeps a coupon
        // needing 200 and drops one needing 300. A new adapter is built each time, so any earlier
        // row selection is lost.
        if (coupons != null) {
            if (couponFootView.getChecked()) {
                couponFootView.setUnChecked();
            }
            availableCoupons = new java.util.ArrayList<>();
            for (int i = 0; i < coupons.size(); i++) {
                if (coupons.get(i).getUseAmounts() <= totalPrice) {
                    availableCoupons.add(coupons.get(i));
                }
            }
            couponAdapter = new CouponAdapter(getActivity(), availableCoupons);
            listview.setAdapter(couponAdapter);
            // couponInitialized limits this automatic apply to the first coupon list; later
            // rebuilds leave applying a coupon to the caller.
            if (!couponInitialized && couponAdapter != null && couponAdapter.getCoupon() != null) {
                selectedCoupon = couponAdapter.getCoupon();
                setCoupons();
                couponInitialized = true;
            }

        } else {
            // Until coupons load, this only refreshes the total so the price label stays current.
            refreshPrice();
            countPrice.setText(totalPrice + "");
        }

    }

    boolean couponInitialized = false;

    /**
     * Applies selectedCoupon if present and allowed. The label is set to "抵X元,满Y可用", the id is
     * stored, and the shown total is recomputed minus the discount. Otherwise the id and label are
     * cleared and the plain total is shown.
     */
    public void setCoupons() {
        if (selectedCoupon != null) {
            if (couponUsable) {
                SpannableString spannableString = new SpannableString(String.valueOf(selectedCoupon.getDiscountAmounts()) + "元");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffff8400);
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                coupon.setText("抵");
                coupon.append(spannableString);
                coupon.append(",满" + selectedCoupon.getUseAmounts() + "可用");
                selectedCouponId = selectedCoupon.getId();
                // Recomputes totalPrice from scratch, so a discount applied earlier is never
                // subtracted twice.
                refreshPrice();
                deviceTab();
                // The coupon comes off the full-minus total and is clamped at zero: 240 − 50 shows
                // 190, and a 300 discount shows 0. totalPrice itself keeps the pre-coupon value.
                int costPrice = totalPrice - selectedCoupon.getDiscountAmounts();
                if (costPrice < 0) {
                    costPrice = 0;
                }
                countPrice.setText(costPrice + "");
            } else {
                //设置现在价格
                refreshPrice();
                coupon.setText("");
                selectedCouponId = "";
                countPrice.setText(totalPrice + "");
            }
        } else {
            refreshPrice();
            coupon.setText("");
            selectedCouponId = "";
            countPrice.setText(totalPrice + "");
        }
    }

    /**
     * 提交订单
     **/
    @OnClick(R.id.submit)
    public void clickSubmit(View v) {
        // The placeholder label means no valid date for this ticket, so chooseDate is cleared and
        // the date check below fails.
        if (chooseTime.getText().toString().equals("请选择时间")) {
            chooseDate = "";
        }
        // Checks run in order: a non-empty name that DeviceUtils.isChinese accepts, then phone,
        // then date, then traveler rows. The first failure shows a toast and nothing is sent.
        if (!TextUtils.isEmpty(username.getText().toString()) && DeviceUtils.isChinese(username.getText().toString())) {
            if (TextUtils.isEmpty(userPhone.getText().toString())) {
                Toast.makeText(getActivity(), "请填写联系人电话", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(chooseDate)) {
                Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_LONG).show();
            } else {
                // null means a traveler row failed validation and its toast was already shown;
                // when no rows exist (type 1) the list is empty and the order proceeds.
                List<PersonInfo> codes = collectTravelerInfo();
                if (codes != null) {
                    OrderRequest2 request = new OrderRequest2();
                    request.setPriceTypeId(priceTypeId);
                    request.setDate(chooseDate);
                    request.setAccountId(UserSession.getCurrentAccountId());
                    request.setNumber(Integer.valueOf(numEdit.getText().toString()));
                    request.setLinkName(username.getText().toString());
                    request.setLinkTel(userPhone.getText().toString());
                    request.setCouponId(selectedCouponId);
                    request.setIdentityInfo(codes);
                    request.setContactPhoneAreaCode(callingCode);
                    request.setUserRemark(preferential_remark.getText().toString());
                    request.setIdentityInfo(collectTravelerInfo());
                    request.setSource("Android");
                    // On success, opens the payment fragment with the order id, ticket name and
                    // the total currently shown. The completion action runs only after success and
                    // saves the contact and country code label as an address entry; its result is
                    // ignored.
                    getRestMethod().commodityOrderCreateOrder(request)
                            .compose(RxTransformers.<OrderRef>handleResult())
                            .compose(RxTransformers.<OrderRef>io_main(LoadingStyle.CENTER))
                            .subscribe(new Consumer<OrderRef>() {
                                @Override
                                public void accept(@NonNull OrderRef orderRef) throws Exception {
                                    toNewFragment(OrderPlayFragment.newInstance(orderRef.getOrderId(),
                                            name.getText().toString(),
                                            countPrice.getText().toString(),
                                            "Commodity"));
                                }
                            }, new ErrorConsumer(), new Action() {
                                @Override
                                public void run() throws Exception {
                                    getRestMethod().addShippingAddress(UserSession.getCurrentAccountId(),
                                            username.getText().toString(),
                                            userPhone.getText().toString(), " ", choose_country.getText().toString(), "", 0)
                                            .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.CENTER))
                                            .compose(RxTransformers.<List<Passenger>>handleResult())
                                            .subscribe(new Consumer<List<Passenger>>() {
                                                @Override
                                                public void accept(@NonNull List<Passenger> passengers) throws Exception {

                                                }
                                            }, new ErrorConsumer());
                                }
                            });

                }
            }
        } else {
            Toast.makeText(getActivity(), "请填写正确的中文名", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Handles the date picked in the calendar screen. It clears the coupon and full-minus state,
     * formats the millis as yyyy-MM-dd, re-reads the ticket at selectedPosition and looks up that
     * day's price before recomputing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BeginTimeHolder holder) {
        selectedCoupon = null;
        fullMinusAmount = 0;
        fullMinusThreshold = 0;
        beginDate = holder.getBegin();
        dateChosen = true;
        Date time = new Date();
        time.setTime(beginDate);

        // The format matches the one used for the request window, so equality with DailyPrice
        // dates works.
        chooseDate = new SimpleDateFormat("yyyy-MM-dd").format(time);
        chooseTime.setText(chooseDate);
        //选择订单自带门票价格,在选择相应的价格以后，将优惠券初始化为无
        selectedTicket = ticketAdapter.getItem(selectedPosition);
        priceTypeId = selectedTicket.getId();
        //for循环这张票，选择对某一日期的价格
        for (DailyPrice price : selectedTicket.getPrices()) {
            String str = price.getDate();
            // If no entry matches the chosen date, ticketPrice keeps its previous value, while the
            // label already shows the new date.
            if (chooseDate.equals(str)) {
                selectedPrice = price;
                ticketPrice = Integer.valueOf(price.getPrice());
            }
        }
        price.setText(ticketPrice + "");
        refreshPrice();
        setCouponList();
        // As elsewhere, a coupon offered by the rebuilt adapter is applied; otherwise the total is
        // shown with no coupon.
        if (couponAdapter != null && couponAdapter.getCoupon() != null) {
            selectedCoupon = couponAdapter.getCoupon();
            setCoupons();
        } else {
            coupon.setText("");
            selectedCoupon = null;
            selectedCouponId = "";
            countPrice.setText(totalPrice + "");
        }
        deviceTab();
    }

    /**
     * Rebuilds the activity tags and is the only place that loads the full-minus values, which is
     * why refreshPrice calls it first. A ticket with no activity type leaves the previous
     * full-minus values as they were.
     */
    private void refreshActivityTabs() {
        activity_layout.removeAllViews();
        if (selectedTicket.getActivityType() == null) {
            return;
        }
        
        if (selectedTicket.getActivityType().getUniversalCoupon() != null && !selectedTicket.getActivityType().getUniversalCoupon().equals("")) {
            addDeviceTab(activity_layout, "送", "购买成功后可获得" + selectedTicket.getActivityType().getUniversalCoupon());
        }

        // Full-minus values are loaded only when the activity has a non-empty name, matching the
        // condition deviceTab uses for its row.
        if (selectedTicket.getActivityType().getFullMinus() != null && selectedTicket.getActivityType().getFullMinus().getName() != null && !selectedTicket.getActivityType().getFullMinus().getName().equals("")) {
            addDeviceTab(activity_layout, "满", selectedTicket.getActivityType().getFullMinus().getName());
            fullMinusAmount = (int) selectedTicket.getActivityType().getFullMinus().getDecreaseAmount();
            fullMinusThreshold = (int) selectedTicket.getActivityType().getFullMinus().getProvisoAmount();
            fullMinusType = selectedTicket.getActivityType().getFullMinus().getUseType();
        }

        if (selectedTicket.getActivityType().getIsUseCoupon()) {
            addDeviceTab(activity_layout, "券", "可用券");
        }
    }

    /**
     * 刷新门票价格
     */
    private void refreshPrice() {
        refreshActivityTabs();
        // With price 80, quantity 3, threshold 200 and decrease 10: mode 2 gives 240 − 30 = 210,
        // mode 1 gives 230, and a subtotal below 200 gets no deduction. The zero clamp applies
        // only inside the discount branch.
        totalPrice = ticketPrice * Integer.valueOf(numEdit.getText().toString());
        if (totalPrice >= fullMinusThreshold) {
            if (fullMinusType == 2) {
                totalPrice -= Integer.valueOf(numEdit.getText().toString()) * fullMinusAmount;
            } else if (fullMinusType == 1) {
                totalPrice -= fullMinusAmount;
            }

            if (totalPrice < 0) {
                totalPrice = 0;
            }
        }
        // Shows the pre-coupon total; callers that keep a coupon call setCoupons afterwards to
        // show the discounted figure.
        countPrice.setText(totalPrice + "");
        deviceTab();
    }

    @OnClick(R.id.ll_user_procotol)
    public void clickProcotol(View v) {
        // Opens the in-app web screen at a fixed page address passed as "extra_url".
        Intent i = new Intent(getActivity(), WebActivity.class);
        i.putExtra("extra_url", "http://www.travel-app.example/lineApp/orderFillInContent.htm");
        startActivity(i);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserContact addressResult) {
        // Fills the contact fields from a contact event, such as one posted after the contact
        // screen opened by clickUseContact.
        username.setText(addressResult.getUsername());
        userPhone.setText(addressResult.getTel());
    }

    /*使用常用联系人*/
    @OnClick(R.id.use_contact)
    public void clickUseContact(View v) {
        startActivity(new Intent(getActivity(), MyContactActivity.class));
    }

    @OnClick(R.id.choose_time)
    public void clicktime(View v) {
        //把CommodityId存起来，用户选择完时间可以用到。
        startActivity(new Intent(getActivity(), TicketCalendarActivity.class).putExtra("extra_id", commodityId).putExtra("packageId", selectedPosition));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseOrderEvent holder) {
        // Closes the host activity when another screen posts CloseOrderEvent.
        getActivity().finish();
    }

    /**
     * Inflates an activity tag row with a short type word and its detail text.
     */
    public View addDeviceTab(LinearLayout container, String word, String via) {
        View travel = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_grid_item, container, false);
        container.addView(travel);
        TextView type = (TextView) travel.findViewById(R.id.type);
        TextView detail = (TextView) travel.findViewById(R.id.detail);

        type.setText(word);
        detail.setText(via);
        return travel;
    }

    /**
     * Inflates one traveler input row labelled 出行人 plus its 1-based number; clickMin relies on
     * rows staying in this order.
     */
    public View addDeviceTab(LinearLayout container, int intval) {
        View travel = LayoutInflater.from(getActivity()).inflate(R.layout.travel_info_item, container, false);
        container.addView(travel);
        TextView num = (TextView) travel.findViewById(R.id.travel_people_txt);
        num.setText("出行人" + intval);

        return travel;
    }

    /**
     * 收集游客信息
     */
    private List<PersonInfo> collectTravelerInfo() {
        // Validates rows in order, ID number first and then name. The first bad row shows a toast
        // and returns null, so a partial list is never returned.
        travelerList = new ArrayList<>();
        for (int i = 0; i < travel_info_layout.getChildCount(); i++) {
            View childAt = travel_info_layout.getChildAt(i);
            TextView name = (TextView) childAt.findViewById(R.id.name);
            TextView code = (TextView) childAt.findViewById(R.id.code);
            PersonInfo travelerInfo = new PersonInfo();
            if (DeviceUtils.isIDCardValidate(code.getText().toString())) {
                if (DeviceUtils.isChinese(name.getText().toString()) && !TextUtils.isEmpty(name.getText().toString())) {
                    travelerInfo.setName(name.getText().toString());
                    travelerInfo.setIdentityCode(code.getText().toString());
                    travelerList.add(travelerInfo);
                } else {
                    showToast("请填写正确的姓名");
                    return null;
                }
            } else {
                showToast("请填写正确的身份证号码");
                return null;
            }

        }
        return travelerList;
    }

    @OnClick(R.id.choose_country)
    public void clickChooseCountry(View v) {
        startActivity(new Intent(getActivity(), CountryActivity.class));
    }

    String countryCode = "CN";

    /**
     * Shows the chosen country's calling code with a "+" prefix and stores it as callingCode for
     * the order request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryEvent event) {
        choose_country.setText("+" + event.getCountry().getCallingcode());
        countryCode = event.getCountry().getCca2();
        callingCode = event.getCountry().getCallingcode();
    }

    @Override
    public boolean onBackPressed() {
        // Shows the leave-confirmation dialog if it is not already showing; either way the method
        // returns false.
        if (orderBackDialog.isShowing()) {
        } else {
            orderBackDialog.show();
        }
        return false;
    }
}
