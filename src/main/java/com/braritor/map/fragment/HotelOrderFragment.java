/*
 * Drives the hotel room order form: it loads one room's nightly prices and the user's coupons,
 * takes dates, a room count of one to three, guest names, a phone number and a coupon, shows the
 * computed total, and submits the order. requestServer fetches room details first and only then
 * the coupon list, while the default traveller is fetched in parallel to prefill name and phone.
 * refreshView is the central recompute: it rebuilds the per-night rows and price range,
 * calculateTotal applies the full-minus activity, setCouponList refilters coupons against that
 * total, and setCoupons subtracts the chosen coupon. Dates, contacts and country codes come back
 * as main-thread EventBus events from the screens this fragment opens.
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
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.communal.util.StringValidator;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.HotelChooseActivity;
import com.braritor.map.activity.HotelDetailsActivity;
import com.braritor.map.activity.HotelReserveActivity;
import com.braritor.map.activity.MyContactActivity;
import com.braritor.map.activity.ReserveProcotoActivity;
import com.braritor.map.adapter.CouponAdapter;
import com.braritor.map.bean.RoomPriceInfo;
import com.braritor.map.bean.Passenger;
import com.braritor.map.bean.OrderSummary;
import com.braritor.map.bean.Coupon;
import com.braritor.map.event.TimeRange;
import com.braritor.map.view.CouponListFootView;
import com.braritor.map.view.CouponDialog;
import com.braritor.my.activity.CountryActivity;
import com.braritor.my.event.CountryEvent;
import com.braritor.my.event.UserContact;
import com.braritor.yj_ecopark.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.reactivestreams.Publisher;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotelOrderFragment extends BaseEventFragment {
    @BindView(R.id.choose_country)
    TextView choose_country;
    /**
     * One guest name field per room; submitOrder reads user_1 alone, 1 and 2, or all three,
     * according to the room count.
     */
    @BindView(R.id.user_1)
    EditText user_name1;
    @BindView(R.id.user_2)
    EditText user_name2;
    @BindView(R.id.user_3)
    EditText user_name3;
    @BindView(R.id.user_phone)
    EditText user_phone;

    @BindView(R.id.reserve_service)
    TextView reserve_service;
    /**
     * Row for the second guest, shown by the plus button at two rooms and hidden by the minus
     * button below that; user_layout3 likewise for three rooms.
     */
    @BindView(R.id.user_layout2)
    View user2;
    @BindView(R.id.user_layout3)
    View user3;
    @BindView(R.id.start_time)
    TextView start_time;
    @BindView(R.id.end_time)
    TextView end_time;
    @BindView(R.id.time_text_day)
    TextView time_text_day;
    /**
     * Room count as text. Every calculation parses it with Integer.valueOf, so it must always hold
     * an integer, which the plus and minus buttons keep between 1 and 3.
     */
    @BindView(R.id.num_edit)
    EditText num_edit;
    @BindView(R.id.btn_min)
    TextView btn_min;
    @BindView(R.id.btn_max)
    TextView btn_max;

    @BindView(R.id.room_tab)
    LinearLayout room_tab;
    @BindView(R.id.activity_layout)
    LinearLayout activity_layout;
    @BindView(R.id.detail_tab)
    LinearLayout detail_tab;
    @BindView(R.id.count_price)
    TextView count_price;
    @BindView(R.id.detail_layout)
    FrameLayout detail_layout;
    @BindView(R.id.detailed_ic)
    ImageView detailed_ic;
    /**
     * Overlay holding the coupon list; tapping its background hides it, and the confirm button
     * hides it and applies the choice.
     */
    @BindView(R.id.coupon_panel)
    View coupon_panel;
    @BindView(R.id.coupon_submit)
    TextView coupon_submit;
    @BindView(R.id.submit)
    View submit;
    @BindView(R.id.coupon)
    TextView coupon;
    @BindView(R.id.coupon_layout)
    View coupon_layout;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Per-night price range: only tv_minprice shows for one night or equal prices, otherwise min,
     * separator and max all show.
     */
    @BindView(R.id.tv_minprice)
    TextView tv_minprice;
    @BindView(R.id.tv_maxprice)
    TextView tv_maxprice;
    @BindView(R.id.tv_max_sign)
    TextView tv_max_sign;
    @BindView(R.id.tv_price_bet)
    TextView tv_price_bet;
    @BindView(R.id.preferential_remark)
    EditText preferential_remark;
    @BindView(R.id.order_text)
    TextView order_text;
    @BindView(R.id.submit_text)
    TextView submit_text;

    /**
     * Set by requestServer; refreshView, calculateTotal, deviceTab and the plus button dereference
     * it, so they rely on the details response having arrived.
     */
    RoomPriceInfo roomDetails;
    //用来存放酒店详情的Json字符串
    String detailsJson;
    CouponAdapter couponAdapter;
    /**
     * Footer row below the coupons meaning no coupon; its checked state decides whether confirming
     * clears the coupon and whether deviceTab lists a coupon row.
     */
    CouponListFootView couponFooter;
    /**
     * allCoupons is the full list from the server, availableCoupons the subset whose threshold the
     * current total reaches; the adapter shows the subset.
     */
    List<Coupon> allCoupons;
    List<Coupon> availableCoupons;
    Coupon selectedCoupon;
    String extraId;
    /**
     * Stays false until setCouponList has once auto-applied the adapter's coupon, so later
     * refilters do not re-apply it.
     */
    boolean couponsInitialized;
    String guestNames;
    /**
     * Check-in and check-out as epoch milliseconds from the intent extras, 0 when absent, then
     * replaced by TimeRange events.
     */
    private Long beginTime;
    private Long endTime;
    /**
     * Number of nights, recomputed by refreshView and used as the count of price entries summed.
     */
    int nightCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_order_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("填写订单");
        couponsInitialized = false;
        // extra_id identifies the room for the details request, the order and the date chooser.
        extraId = getActivity().getIntent().getStringExtra("extra_id");
        beginTime = getActivity().getIntent().getLongExtra("begin", 0);
        endTime = getActivity().getIntent().getLongExtra("end", 0);
        requestServer();
        reserve_service.setOnClickListener(clickListener);
        couponFooter = new CouponListFootView(getActivity());
        listview.addFooterView(couponFooter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer follows the adapter's rows, so its position equals the coupon count:
                // with 2 coupons, positions 0 and 1 are coupons and 2 is the footer. A tap only
                // marks a choice; coupon_submit applies it.
                if (position == availableCoupons.size()) {
                    couponAdapter.clearSelected();
                    couponFooter.setChecked();
                } else {
                    couponAdapter.clickItem(position);
                    couponFooter.setUnChecked();
                }
            }
        });

        coupon_submit.setOnClickListener(clickListener);
        btn_min.setOnClickListener(clickListener);
        btn_max.setOnClickListener(clickListener);
        submit.setOnClickListener(clickListener);

        coupon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // availableCoupons is null until setCouponList has run with coupons loaded and
                // coupons allowed, so the panel opens only once a non-empty filtered list exists.
                if (availableCoupons == null || availableCoupons.size() == 0) {
                    Toast.makeText(getActivity(), "暂无可用的优惠券", Toast.LENGTH_LONG).show();
                } else {
                    coupon_panel.setVisibility(View.VISIBLE);
                }
            }
        });
        coupon_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coupon_panel.setVisibility(View.GONE);
            }
        });
    }

    public void requestServer() {
        // Two chained requests: room details first, then coupons, so the coupon filter sees a
        // total computed from the loaded prices; an error in either reaches the ErrorConsumer.
        getRestMethod().getHotelRoomDetails(UserSession.getCurrentAccountId(), extraId)
                .compose(RxTransformers.<HttpResponse<RoomPriceInfo>>io_main(LoadingStyle.FULL))
                .doOnNext(new Consumer<HttpResponse<RoomPriceInfo>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<RoomPriceInfo> roomDetailsHttpResponse) throws Exception {
                        roomDetails = roomDetailsHttpResponse.getData();
                        // The JSON copy is what clickDetails hands to HotelDetailsActivity.
                        detailsJson = JSON.toJSONString(roomDetails);
                        // allCoupons is still null here, so the setCouponList call inside
                        // refreshView does nothing on this first pass; the coupon subscriber
                        // repeats it once coupons arrive.
                        refreshView();
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<HttpResponse<RoomPriceInfo>, Publisher<HttpResponse<List<Coupon>>>>() {
                    @Override
                    public Publisher<HttpResponse<List<Coupon>>> apply(@NonNull HttpResponse<RoomPriceInfo> roomDetailsHttpResponse) throws Exception {
                        // The details response is not used; the flatMap only orders the coupon
                        // call after it. commodityType is passed unchanged as the coupon query's
                        // commodity filter.
                        return getRestMethod().getCouponlListByUseCommodity(UserSession.getCurrentAccountId(), commodityType);
                    }
                })
                .compose(RxTransformers.<List<Coupon>>handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Coupon>>() {
                    @Override
                    public void accept(@NonNull List<Coupon> coupons) throws Exception {
                        allCoupons = coupons;
                        setCouponList();
                    }
                }, new ErrorConsumer());

        //获取默认出行人
        getRestMethod()
                .getShippingAddressList(UserSession.getCurrentAccountId())
                .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.NO))
                .compose(RxTransformers.<List<Passenger>>handleResult())
                .subscribe(new Consumer<List<Passenger>>() {
                    @Override
                    public void accept(@NonNull List<Passenger> passengers) throws Exception {
                        // Every passenger marked default fills the fields, so with several
                        // defaults the last one wins; a default missing name or phone fills only
                        // the account's own phone.
                        for (Passenger p : passengers) {
                            if (p.isDefault()) {
                                if (TextUtils.isEmpty(p.getName()) || TextUtils.isEmpty(p.getTel())) {
                                    user_phone.setText(UserSession.getCurrentUser().getAccount().getPhone());
                                } else {
                                    user_name1.setText(p.getName());
                                    user_phone.setText(p.getTel());
                                }

                            }
                        }
                    }
                }, new ErrorConsumer());
    }

    /**
     * Shared by the minus and plus buttons, order submit, coupon confirm and the reservation terms
     * link; each branch that changes the room count ends in refreshView.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_min:
                    int number = Integer.valueOf(num_edit.getText().toString());
                    // The count never drops below 1: 3 becomes 2 and hides the third name row, 2
                    // becomes 1 and hides rows two and three, and 1 stays 1.
                    if (number > 1) {
                        number--;
                    }
                    if (number == 2) {
                        user3.setVisibility(View.GONE);
                    } else if (number == 1) {
                        user2.setVisibility(View.GONE);
                        user3.setVisibility(View.GONE);
                    }
                    num_edit.setText("" + number);
                    refreshView();
                    break;
                case R.id.btn_max:
                    int num = Integer.valueOf(num_edit.getText().toString());
                    // Grows only while below both the room's maxNumber and 3; e.g. maxNumber 2 at
                    // count 2 shows the limit of 2 rooms, maxNumber 5 at count 3 shows the limit
                    // of 3.
                    if (num < roomDetails.getMaxNumber() && num < 3) {
                        num++;
                    } else if (roomDetails.getMaxNumber() < 3) {
                        new CouponDialog(getActivity(), "该房型一个用户只能预订" + roomDetails.getMaxNumber() + "间").show();
                    } else {
                        new CouponDialog(getActivity(), "该房型一个用户只能预订3间").show();
                    }
                    if (num == 2) {
                        user2.setVisibility(View.VISIBLE);
                    } else if (num == 3) {
                        user2.setVisibility(View.VISIBLE);
                        user3.setVisibility(View.VISIBLE);
                    }
                    num_edit.setText("" + num);
                    refreshView();
                    break;
                case R.id.submit:
                    submitOrder();
                    break;
                case R.id.coupon_submit:
                    coupon_panel.setVisibility(View.GONE);
                    // A coupon marked in the list takes precedence; the footer branch runs only
                    // when the adapter reports no selection.
                    if (couponAdapter.getResult() != null) {
                        selectedCoupon = couponAdapter.getResult();
                        setCoupons();
                    } else if (couponFooter.getChecked()) {
                        // Recomputes without a coupon and clears couponId so the order is sent
                        // with an empty coupon id.
                        calculateTotal();
                        count_price.setText("" + totalPrice);
                        selectedCoupon = null;
                        couponId = "";
                        coupon.setText("不使用");

                        // The footer is unchecked after being applied, so deviceTab's footer check
                        // no longer hides a later coupon.
                        couponFooter.setUnChecked();
                    }
                    break;
                case R.id.reserve_service:
                    startActivity(new Intent(getActivity(), ReserveProcotoActivity.class));
                    break;
            }
        }
    };

    //提交订单
    private void submitOrder() {
        int roomCount = Integer.valueOf(num_edit.getText().toString());
        guestNames = null;
        // Each shown name must be non-empty and pass DeviceUtils.isChinese; names are joined with
        // commas, e.g. two rooms give "A,B". Any failure leaves guestNames null, which the check
        // below reports.
        if (roomCount == 3) {
            if (DeviceUtils.isChinese(user_name1.getText().toString()) && DeviceUtils.isChinese(user_name2.getText().toString()) && DeviceUtils.isChinese(user_name3.getText().toString()) && !TextUtils.isEmpty(user_name1.getText().toString()) && !TextUtils.isEmpty(user_name2.getText().toString()) && !TextUtils.isEmpty(user_name3.getText().toString())) {
                guestNames = user_name1.getText().toString() + "," + user_name2.getText().toString() + "," + user_name3.getText().toString();
            }
        } else if (roomCount == 2) {
            if (DeviceUtils.isChinese(user_name1.getText().toString()) && DeviceUtils.isChinese(user_name2.getText().toString()) && !TextUtils.isEmpty(user_name1.getText().toString()) && !TextUtils.isEmpty(user_name2.getText().toString())) {
                guestNames = user_name1.getText().toString() + "," + user_name2.getText().toString();
            }
        } else if (DeviceUtils.isChinese(user_name1.getText().toString()) && !TextUtils.isEmpty(user_name1.getText().toString())) {
            guestNames = user_name1.getText().toString();

        }
        final String phone = user_phone.getText().toString();
        // Dates count as missing only when both are 0, the defaults when the intent carried no
        // extras.
        if (beginTime == 0 && endTime == 0) {
            Toast.makeText(getActivity(), "请选择入住时间", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(guestNames)) {
            Toast.makeText(getActivity(), "请填写正确的入住人姓名", Toast.LENGTH_LONG).show();
        } else if (!StringValidator.isPhone(phone)) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
        } else {
            getRestMethod()
                    .createHotelOrder(UserSession.getCurrentAccountId(), extraId, beginTime, endTime, guestNames, phone, false, couponId, "", "", "", "", preferential_remark.getText().toString(), "Android", callingCode)
                    .compose(RxTransformers.<OrderSummary>handleResult())
                    .compose(RxTransformers.<OrderSummary>io_main(LoadingStyle.CENTER))
                    .subscribe(new Consumer<OrderSummary>() {
                        @Override
                        public void accept(@NonNull OrderSummary orderSummary) throws Exception {
                            // Rooms without vacancy confirmation go straight to payment with the
                            // new order's id, name and amount; others open HotelReserveActivity.
                            if (!roomDetails.isVacancyRoomConfirm()) {
                                toNewFragment(OrderPlayFragment.newInstance(orderSummary.getOrderId(), orderSummary.getOrderName(), orderSummary.getOrderAmount(), "Commodity"));
                            } else {
                                startActivity(new Intent(getActivity(), HotelReserveActivity.class));
                            }
                        }
                    }, new ErrorConsumer(), new Action() {
                        // Runs on completion, which follows a successful result and does not run
                        // after an error: the first guest's name, phone and the shown calling code
                        // are saved as a passenger, and the returned list is ignored.
                        @Override
                        public void run() throws Exception {
                            getRestMethod().addShippingAddress(UserSession.getCurrentAccountId(), user_name1.getText().toString(), user_phone.getText().toString(), " ", choose_country.getText().toString(),"",0).compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.NO)).compose(RxTransformers.<List<Passenger>>handleResult())
                                    .subscribe(new Consumer<List<Passenger>>() {
                                        @Override
                                        public void accept(@NonNull List<Passenger> passengers) throws Exception {

                                        }
                                    }, new ErrorConsumer());
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeRange event) {
        // Sent back from the date chooser; the whole form is recomputed for the new range.
        beginTime = event.getBegin();
        endTime = event.getEnd();
        refreshView();
    }

    /**
     * Full-minus discount, threshold and type are copied from roomDetails by showActivityTabs and
     * stay 0 when the room has no such activity, which then leaves the total unchanged.
     */
    int fullMinusDecrease = 0;
    int fullMinusProviso = 0;//满减门槛金额
    int roomTotalPrice = 0;//房型总价
    /**
     * countryCode and callingCode are replaced by CountryEvent; callingCode is sent with the
     * order.
     */
    String countryCode = "CN";
    String callingCode = "86";
    String commodityType = "6";
    String couponId = "";//优惠券Id
    /**
     * Recomputes everything from roomDetails, the dates and the room count, and resets
     * roomTotalPrice first because the loop below only adds to it.
     */
    private void refreshView() {
        if (roomDetails.isVacancyRoomConfirm()) {
            submit_text.setText("预订");
        }
        roomTotalPrice = 0;
        // Dates are compared as formatted month-day strings, so price entries match check-in by
        // calendar day regardless of time of day.
        SimpleDateFormat df = new SimpleDateFormat("M月dd日", Locale.getDefault());
        Date date = new Date();
        date.setTime(beginTime);
        String dateString1 = df.format(date);
        date.setTime(endTime);
        String dateString2 = df.format(date);
        // E.g. check-in day 1 and check-out day 4 at the same hour: (3 days + 1 day) / 1 day = 4,
        // reduced to 3 below. Equal begin and end give 1, which is kept.
        nightCount = (int) ((getNextDayEnd() - beginTime) / (24 * 60 * 60 * 1000));
        // For a same-day range the shown check-out is moved to the next day, matching the one
        // night counted.
        if (dateString1.equals(dateString2)) {
            date.setTime(endTime + 24 * 60 * 60 * 1000);
            dateString2 = df.format(date);
        }
        start_time.setText(dateString1);
        end_time.setText(dateString2);
        if (nightCount != 1) {
            nightCount = nightCount - 1;
        }
        time_text_day.setText(nightCount + "");
        int number = Integer.valueOf(num_edit.getText().toString());
        room_tab.removeAllViews();
        // Assumes the price list holds consecutive nights in date order, with at least nightCount
        // entries starting at the check-in match; each of those adds one room row labelled with
        // the room count.
        for (int i = 0; i < roomDetails.getPrices().size(); i++) {
            date.setTime(Long.valueOf(roomDetails.getPrices().get(i).getTimeStamp()));
            if (dateString1.equals(df.format(date))) {
                //一晚的最低价
                int low_price = Integer.valueOf(roomDetails.getPrices().get(i).getPrice());
                //一晚的最高价
                int height_price = Integer.valueOf(roomDetails.getPrices().get(i).getPrice());
                //逐晚累加，外层下标随之前移
                for (int j = 1; j <= nightCount; j++, i++) {
                    // E.g. nights priced 300 and 350: roomTotalPrice 650, low 300, high 350, so
                    // the range 300 to 350 is shown.
                    roomTotalPrice = roomTotalPrice + Integer.valueOf(roomDetails.getPrices().get(i).getPrice());
                    low_price = Integer.valueOf(roomDetails.getPrices().get(i).getPrice()) < low_price ? Integer.valueOf(roomDetails.getPrices().get(i).getPrice()) : low_price;
                    height_price = Integer.valueOf(roomDetails.getPrices().get(i).getPrice()) > height_price ? Integer.valueOf(roomDetails.getPrices().get(i).getPrice()) : height_price;
                    date.setTime(roomDetails.getPrices().get(i).getTimeStamp());
                    addRoomTab(room_tab, roomDetails.getName(), df.format(date), "x" + number + "间", roomDetails.getPrices().get(i).getPrice());
                }
                if (nightCount == 1) {
                    tv_minprice.setText(String.valueOf(low_price));
                    tv_price_bet.setVisibility(View.GONE);
                    tv_max_sign.setVisibility(View.GONE);
                    tv_maxprice.setVisibility(View.GONE);
                } else {
                    if (low_price == height_price) {
                        tv_minprice.setText(String.valueOf(low_price));
                        tv_price_bet.setVisibility(View.GONE);
                        tv_max_sign.setVisibility(View.GONE);
                        tv_maxprice.setVisibility(View.GONE);
                    } else {
                        tv_minprice.setText(String.valueOf(low_price));
                        tv_maxprice.setText(String.valueOf(height_price));
                        tv_price_bet.setVisibility(View.VISIBLE);
                        tv_max_sign.setVisibility(View.VISIBLE);
                        tv_maxprice.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
        // calculateTotal must run before setCouponList, which filters coupons by totalPrice.
        calculateTotal();
        setCouponList();
        // The freshly built adapter decides whether a coupon is re-applied; otherwise the coupon
        // state is cleared and the plain total shown.
        if (couponAdapter != null && couponAdapter.getCoupon() != null) {
            selectedCoupon = couponAdapter.getCoupon();
            setCoupons();
        } else {
            selectedCoupon = null;
            couponId = "";
            coupon.setText("");
            deviceTab();
            count_price.setText("" + totalPrice);
        }
    }

    /**
     * Rebuilds the activity rows and refreshes the full-minus fields and couponSelectable from
     * roomDetails; without an activity object nothing is changed.
     */
    private void showActivityTabs(){//显示优惠活动规则
        activity_layout.removeAllViews();
        if(roomDetails.getActivityType() != null){
            if(roomDetails.getActivityType().getUniversalCoupon() != null && !roomDetails.getActivityType().getUniversalCoupon().equals("")){
                addDeviceTab(activity_layout, "送", "购买成功后可获得" + roomDetails.getActivityType().getUniversalCoupon());
            }
            if(roomDetails.getActivityType().getFullMinus() != null && roomDetails.getActivityType().getFullMinus().getName() != null && !roomDetails.getActivityType().getFullMinus().getName().equals("")){
                addDeviceTab(activity_layout, "满", roomDetails.getActivityType().getFullMinus().getName());
                // Only written when a full-minus name exists, so values from an earlier call
                // remain otherwise.
                fullMinusDecrease = (int) roomDetails.getActivityType().getFullMinus().getDecreaseAmount();
                fullMinusProviso = (int) roomDetails.getActivityType().getFullMinus().getProvisoAmount();
                fullMinusUseType = roomDetails.getActivityType().getFullMinus().getUseType();
            }
            // A room without coupon support takes none (as tickets and plays): the coupon row is hidden.
            couponSelectable = roomDetails.getActivityType().getIsUseCoupon();
            coupon_layout.setVisibility(couponSelectable ? View.VISIBLE : View.GONE);
            if(roomDetails.getActivityType().getIsUseCoupon()){
                // A coupon hint row is added whenever coupons are allowed.
                addDeviceTab(activity_layout, "券", "可用券");
            }
        }
    }

    int totalPrice = 0;
    boolean couponSelectable = true;//优惠券是否可用
    int fullMinusUseType = 0;//满减类型
    /**
     * showActivityTabs runs first so the full-minus values and couponSelectable are current for
     * this room.
     */
    private void calculateTotal() {
        showActivityTabs();
        totalPrice = roomTotalPrice * Integer.valueOf(num_edit.getText().toString());
        // E.g. 650 per room, 2 rooms = 1300 with threshold 1000 and discount 100: type 1 gives
        // 1200, type 2 takes 100 per room and gives 1100. Other types take nothing off.
        if (totalPrice >= fullMinusProviso) {
            if (fullMinusUseType == 1) {
                totalPrice = totalPrice - fullMinusDecrease;
            } else if (fullMinusUseType == 2) {
                totalPrice = totalPrice - Integer.valueOf(num_edit.getText().toString()) * fullMinusDecrease;
            }
            // Clamped so a discount larger than the total yields 0.
            if (totalPrice < 0) {
                totalPrice = 0;
            }
        }
        // Writes 0 as a placeholder; each caller writes the real amount to count_price afterwards.
        count_price.setText("0");
        deviceTab();
    }

    /**
     * Activity row with a short tag and its text, shown in activity_layout.
     */
    public View addDeviceTab(LinearLayout parent, String s1, String s2) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_grid_item, parent, false);
        parent.addView(view);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView detail = (TextView) view.findViewById(R.id.detail);
        type.setText(s1);
        detail.setText(s2);
        return view;
    }

    private long getNextDayEnd() {
        // One day in milliseconds, 86,400,000, after check-out; refreshView uses it for the night
        // count.
        return endTime + 24 * 60 * 60 * 1000;
    }

    /**
     * Does nothing until coupons have loaded, or while the room disallows coupons. Each call
     * builds a new adapter, so any marked selection is dropped.
     */
    public void setCouponList() {
        if (allCoupons != null && couponSelectable) {
            availableCoupons = new ArrayList<>();
            for (int i = 0; i < allCoupons.size(); i++) {
                // Keeps coupons whose threshold the discounted total reaches, e.g. with a total of
                // 1100 a threshold of 1000 stays and one of 1500 is dropped.
                if (allCoupons.get(i).getUseAmounts() <= totalPrice) {
                    availableCoupons.add(allCoupons.get(i));
                }
            }
            couponAdapter = new CouponAdapter(getActivity(), availableCoupons);
            listview.setAdapter(couponAdapter);
            // Only the first successful filter auto-applies the adapter's coupon; refreshView
            // handles later refilters itself.
            if (!couponsInitialized && couponAdapter != null && couponAdapter.getCoupon() != null) {
                selectedCoupon = couponAdapter.getCoupon();
                setCoupons();
                couponsInitialized = true;
            }
        }
    }

    /**
     * The label is written before calculateTotal because deviceTab, reached through
     * calculateTotal, copies this text into the coupon row of the breakdown.
     */
    public void setCoupons() {
        if (selectedCoupon != null) {
            // Discount amount in orange followed by the coupon's threshold, e.g. a 50 coupon with
            // a 1000 threshold.
            SpannableString sb = new SpannableString(String.valueOf(selectedCoupon.getDiscountAmounts()) + "元");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF8400);
            sb.setSpan(colorSpan, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            coupon.setText("抵");
            coupon.append(sb);
            coupon.append(",满" + selectedCoupon.getUseAmounts() + "可用");
            couponId = selectedCoupon.getId();
            calculateTotal();
            // Coupon applied after the full-minus discount: total 1100 with a 50 coupon shows
            // 1050; a negative result shows 0.
            int price = Integer.valueOf(totalPrice - (int) selectedCoupon.getDiscountAmounts());
            if (price < 0) {
                count_price.setText("0");
            } else {
                count_price.setText("" + price);
            }

        } else {
            coupon.setText("");
        }
    }

    /**
     * Tapping the open breakdown panel closes it and resets the arrow; a hidden panel is left
     * alone.
     */
    @OnClick(R.id.detail_layout)
    public void clickDetailLayout(View view) {
        if (detail_layout.getVisibility() == View.VISIBLE) {
            detail_layout.setVisibility(View.GONE);
            detailed_ic.setBackgroundResource(R.drawable.mingxi_arrow1);
        }
    }

    /**
     * Touching the scroll area always closes the breakdown panel.
     */
    @OnClick(R.id.scroll_layout)
    public void clickDetailScrollLayout(View view) {
        detail_layout.setVisibility(View.GONE);
        detailed_ic.setBackgroundResource(R.drawable.mingxi_arrow1);
    }

    @OnClick(R.id.detail_text)
    public void clickDetail(View view) {
        // The detail text toggles the breakdown panel and swaps the arrow icon to match.
        if (detail_layout.getVisibility() == View.GONE){
            detail_layout.setVisibility(View.VISIBLE);
            detailed_ic.setBackgroundResource(R.drawable.mingxi_arrow);
        } else {
            detail_layout.setVisibility(View.GONE);
            detailed_ic.setBackgroundResource(R.drawable.mingxi_arrow1);
        }

    }

    /**
     * Rebuilds the price breakdown from the same room count and coupon state used for the total
     * shown.
     */
    public void deviceTab() {
        detail_tab.removeAllViews();
        int roomNum = Integer.valueOf(num_edit.getText().toString());
        //满减活动
        if (roomDetails.getActivityType() != null && roomDetails.getActivityType().getFullMinus() != null && roomDetails.getActivityType().getFullMinus().getName() != null && !roomDetails.getActivityType().getFullMinus().getName().equals("") && roomDetails.getActivityType().getFullMinus().getProvisoAmount() <= roomTotalPrice * roomNum) {
            if (roomDetails.getActivityType().getFullMinus().getUseType() == 1) {
                addDeviceTab(detail_tab, "减", roomDetails.getActivityType().getFullMinus().getName(), "", "-￥" + roomDetails.getActivityType().getFullMinus().getDecreaseAmount());
            } else if (roomDetails.getActivityType().getFullMinus().getUseType() == 2) {
                // Per-room type shows the count and the multiplied discount, e.g. 2 rooms at 100
                // off each gives -￥200.
                addDeviceTab(detail_tab, "减", roomDetails.getActivityType().getFullMinus().getName(), roomNum + "份", "-￥" + roomNum * roomDetails.getActivityType().getFullMinus().getDecreaseAmount());
            }
        }
        //优惠券抵扣
        if (selectedCoupon != null && couponSelectable && !couponFooter.getChecked()) {
            addDeviceTab(detail_tab, "券", coupon.getText().toString(), "", "-￥" + selectedCoupon.getDiscountAmounts());
        }
    }

    /**
     * Breakdown row with tag, name, quantity and amount, inflated into the given parent.
     */
    public View addDeviceTab(LinearLayout parent, String s1, String s2, String s3, String s4) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_details_activity_item, parent, false);
        parent.addView(view);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView num = (TextView) view.findViewById(R.id.num);
        TextView price = (TextView) view.findViewById(R.id.price);
        type.setText(s1);
        name.setText(s2);
        num.setText(s3);
        price.setText(s4);
        return view;
    }

    /**
     * Per-night row with room name, date, room count and that night's price.
     */
    public View addRoomTab(LinearLayout parent, String s1, String s2, String s3, String s4) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_details_item, parent, false);
        parent.addView(view);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView date = (TextView) view.findViewById(R.id.date);

        TextView num = (TextView) view.findViewById(R.id.num);
        TextView price = (TextView) view.findViewById(R.id.price);
        name.setText(s1);

        date.setText(s2);
        num.setText(s3);
        price.setText(s4);
        return view;
    }

    /**
     * The picked contact comes back through the UserContact event.
     */
    @OnClick(R.id.btn)
    public void clickUseContact(View v) {
        startActivity(new Intent(getActivity(), MyContactActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserContact event) {
        // Fills the first guest and the phone; the other guest fields are left unchanged.
        user_name1.setText(event.getUsername());
        user_phone.setText(event.getTel());
    }

    @OnClick(R.id.room_details)
    public void clickDetails(View v) {
        Intent intent = new Intent(getActivity(), HotelDetailsActivity.class);
        // Passes the room details serialized in requestServer; null if the details request has not
        // returned yet.
        intent.putExtra("json", detailsJson);
        startActivity(intent);
    }

    @OnClick(R.id.start)
    public void clickChooseTime(View v) {
        Intent intent = new Intent(getActivity(), HotelChooseActivity.class);
        intent.putExtra("name", order_text.getText().toString());
        intent.putExtra("begin", beginTime);
        intent.putExtra("end", endTime);
        intent.putExtra("extra_id", extraId);
        startActivity(intent);
    }

    @OnClick(R.id.end)
    public void clickEndTime(View v) {
        Intent intent = new Intent(getActivity(), HotelChooseActivity.class);
        intent.putExtra("name", order_text.getText().toString());
        intent.putExtra("begin", beginTime);
        intent.putExtra("end", endTime);
        intent.putExtra("extra_id", extraId);
        startActivity(intent);
    }

    @OnClick(R.id.choose_country_layout)
    public void clickChooseCountry(View v) {
        startActivity(new Intent(getActivity(), CountryActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryEvent event) {
        // The shown code also becomes the country field of the passenger saved after an order.
        choose_country.setText("+" + event.getCountry().getCallingcode());
        countryCode = event.getCountry().getCca2();
        callingCode = event.getCountry().getCallingcode();
    }

    @Override
    public void onHomeAsUpClick() {
        super.onHomeAsUpClick();
    }
}
