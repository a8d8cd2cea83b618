/*
 * Builds and submits an order for a bookable product that has selectable packages, adult and child
 * counts, full-reduction promotions, coupons and optional traveller identity rows.
 * onActivityCreated reads the product id, package position and start date from the host intent,
 * then calls requestServer; the product response fills the package grid through bindOrderData.
 * Picking a package or a date runs refreshActivityTags and updatePrices, which set the unit prices
 * and the shared promotion fields decreaseAmount, provisoAmount and useType. Each count change
 * reruns refreshCouponView and refreshTotal, which derive the payable amount from those fields and
 * the chosen coupon. EventBus events update the date, contact and calling codes, and clickSubmit
 * validates the form, collects traveller rows, posts the order and opens the payment fragment.
 */
package com.braritor.map.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.BaseEventFragment;
import com.braritor.communal.pay.fragment.OrderPlayFragment;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.MyContactActivity;
import com.braritor.map.activity.NewnessPackageDetialActivity;
import com.braritor.map.activity.NovelCalendarActivity;
import com.braritor.map.activity.WebActivity;
import com.braritor.map.adapter.CouponAdapter;
import com.braritor.map.adapter.NewnessGridAdapter;
import com.braritor.map.bean.BookingProduct;
import com.braritor.map.bean.Coupon;
import com.braritor.map.bean.OrderRequest;
import com.braritor.map.bean.Passenger;
import com.braritor.map.bean.PersonInfo;
import com.braritor.map.bean.SimpleId;
import com.braritor.map.event.BeginTimeEvent;
import com.braritor.map.view.CouponDialog;
import com.braritor.map.view.CouponFootView;
import com.braritor.map.view.PreCouponView;
import com.braritor.my.activity.CountryActivity;
import com.braritor.my.country.Country;
import com.braritor.my.event.CountryEvent;
import com.braritor.my.event.UserContact;
import com.braritor.my.widget.OrderBackDialog;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewnessOrderFragment extends BaseEventFragment {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.coupon_panel)
    FrameLayout couponPanel;
    /**
     * Copied from the product's booking identity type in bindOrderData. A value of 1 hides the
     * traveller section, 2 adds one traveller row, and 3 adds rows as the ticket count grows.
     */
    int bookingType ;
    @BindView(R.id.travel_info_parent_layout)
    View travel_info_parent_layout;
    /**
     * Epoch milliseconds taken from the intent extra "begin" (0 if absent) or from a
     * BeginTimeEvent. dateText holds its yyyy-MM-dd form in the default locale.
     */
    private Long beginTime;
    @BindView(R.id.coupon_layout)
    PreCouponView couponLayout;
    @BindView(R.id.reserve_service)
    TextView reserveService;
    @BindView(R.id.travel_info_layout)
    LinearLayout travel_info_layout;
    @BindView(R.id.user_phone)
    EditText userPhone;
    @BindView(R.id.user_phone1)
    EditText userPhone1;
    @BindView(R.id.count_price)
    TextView countPrice;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.choose_time)
    TextView chooseTime;
    @BindView(R.id.submit)
    View submit;
    @BindView(R.id.ticket_grid)
    GridView ticketGrid;
    @BindView(R.id.num_edit)
    EditText numEdit;
    @BindView(R.id.user2)
    EditText user2;
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.preferential_remark)
    EditText preferential_remark;
    @BindView(R.id.details)
    TextView details;
    @BindView(R.id.child_price)
    TextView childPrice;
    @BindView(R.id.child_num_edit)
    EditText childNumEdit;
    @BindView(R.id.choose_country)
    TextView choose_country;
    @BindView(R.id.choose_country1)
    TextView choose_country1;
    @BindView(R.id.food_warring)
    TextView foodWarring;

    @BindView(R.id.activity_layout)
    LinearLayout activity_layout;

    //detail
    @BindView(R.id.tv_desc_name)
    TextView tvDescName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_desc_num)
    TextView tvDescNum;
    @BindView(R.id.tv_desc_money)
    TextView tvDescMoney;
    @BindView(R.id.tv_juan)
    TextView tvJuan;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_package)
    TextView tvPackage;
    @BindView(R.id.lv_child_price)
    RelativeLayout lvChildPrice;
    @BindView(R.id.lv_juan)
    RelativeLayout lvJuan;

    @BindView(R.id.tv_child_desc_num)
    TextView tvChildDescNum;
    @BindView(R.id.tv_child_desc_money)
    TextView tvChildDescMoney;
    @BindView(R.id.tv_reality_price)
    TextView tvRealityPrice;
    @BindView(R.id.lv_reality_price)
    RelativeLayout lvRealityPrice;
    @BindView(R.id.tv_jian)
    TextView tvJian;
    @BindView(R.id.lv_minus)
    RelativeLayout lvMinus;
    @BindView(R.id.tv_minus_desc)
    TextView tvMinusDesc;

    @BindView(R.id.tv_minus)
    TextView tvMinus;

    @BindView(R.id.lv_favourable)
    FrameLayout lvFavourable;
    @BindView(R.id.ll_user_procotol)
    LinearLayout llUserProcotol;
    @BindView(R.id.detailed_ic)
    ImageView detailed_ic;
    @BindView(R.id.child_layout)
    View child_layout;
    @BindView(R.id.btn_min)
    TextView btnMin;

    /**
     * Leave-confirmation dialog shown by onBackPressed; its cancel callback finishes the host
     * activity.
     */
    OrderBackDialog backDialog;

    /**
     * Product id from the intent, used for the detail request and forwarded to the calendar
     * screen.
     */
    String extraId;
    /**
     * Gross amount (unit prices times counts) before any reduction or coupon, recomputed by
     * refreshTotal.
     */
    float totalPrice;
    /**
     * Coupon list from the server, null until the coupon request in updatePrices returns.
     */
    List<Coupon> coupons;
    List<Coupon> usableCoupons;

    BookingProduct orderDetail;
    /**
     * Package at the current position. Most price and submit methods read it, so they depend on
     * bindOrderData having run first.
     */
    BookingProduct.ProductPackage selectedPackage;
    NewnessGridAdapter packageAdapter;
    CouponAdapter couponAdapter;
    CouponFootView couponFootView;
    List<PersonInfo> identityInfos;
    boolean loaded;

    /**
     * adultCount never drops below 1 and childCount never below 0 through the buttons; together
     * they are capped by the package's max number.
     */
    int adultCount = 1;
    int childCount = 0;
    /**
     * Unit prices for the selected date. They keep their previous values when no price entry
     * matches dateText.
     */
    float adultPrice = 0;
    float childUnitPrice = 0;
    /**
     * PID of the selected package, sent as the order's package id.
     */
    String packageId = "";
    /**
     * Cleared when the selected package does not allow coupons; no shown code sets it back to
     * true.
     */
    boolean couponEnabled = true;

    float decreaseAmount = 0;//减免金额
    float provisoAmount = 0; //下单需达到此金额才可使用满减
    int useType = 0;//满减使用类型 1 每单减一次 2 按人数减
    /**
     * Index of the selected package in the grid, seeded from the intent and forwarded to the
     * calendar so the same package stays chosen.
     */
    int position;
    String dateText;
    /**
     * Sent as the second argument of the coupon list request.
     */
    private String couponType = "3";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attraction_order_edit, container, false);
        // Binds every @BindView field and @OnClick handler to this view; no bound field may be
        // touched before this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("填写订单");
        // Both values come from the host activity's intent, so this fragment relies on that
        // activity supplying "extra_id" and "position".
        extraId = getActivity().getIntent().getStringExtra("extra_id");
        position = getActivity().getIntent().getIntExtra("position", 0);
        loaded = false;
        couponAdapter = new CouponAdapter(getActivity());
        packageAdapter = new NewnessGridAdapter(getActivity());
        // Footer row acting as the "no coupon" choice: clicking it clears the adapter's selection,
        // and picking a coupon item unchecks it, so the two choices stay exclusive.
        couponFootView = new CouponFootView(getActivity(), null);
        couponFootView.setFocusable(true);
        couponFootView.setOnClickListener(new CouponFootView.OnFootClickListener() {
            @Override
            public void onClick(View v) {
                couponAdapter.clearSelected();
            }
        });
        // The footer is added before setAdapter because older Android ListView versions reject
        // addFooterView after an adapter is set.
        listview.addFooterView(couponFootView);
        listview.setAdapter(couponAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                couponAdapter.clickItem(position);
                couponFootView.setChecked(false);
            }
        });
        beginTime = getActivity().getIntent().getLongExtra("begin", 0);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        date.setTime(beginTime);
        // Formatted once here, and again in the BeginTimeEvent handler, so the price lookup and
        // the order always use the same day string.
        dateText = format.format(date);
        chooseTime.setText(dateText);
        backDialog = new OrderBackDialog(context,"小主,订单就要完成,您确定要离开吗?", "确认", "继续填写");
        backDialog.setOrderBackDialogListener(new OrderBackDialog.OrderBackListener() {
            @Override
            public void OK() {
                //点击确认事件
            }
            @Override
            public void cancel() {
                //点击取消事件
                getActivity().finish();
            }
        });
        // Runs after the adapters and list are set up, because the response callbacks write to
        // them.
        requestServer();
    }

    private void bindOrderData() {
        // The package-details link appears only when the product offers more than one package.
        details.setVisibility(orderDetail != null && orderDetail.getPackage().size() > 1 ? View.VISIBLE : View.GONE);
        if (orderDetail != null) {
            name.setText(orderDetail.getTitle());
            packageAdapter.setData(orderDetail.getPackage());
            // Marks and selects the package at the intent's position, which must be a valid index
            // into the package list.
            packageAdapter.clickItem(position);
            ticketGrid.setAdapter(packageAdapter);
            selectedPackage = packageAdapter.getItem(position);
            packageId = selectedPackage.getPID();
            // Promotion fields are refreshed before updatePrices because updatePrices ends in
            // refreshTotal, which reads decreaseAmount, provisoAmount and useType.
            refreshActivityTags();
            updatePrices();
            ticketGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Packages with no stock (repertory of 0 or less) ignore clicks, leaving the
                    // current selection and prices untouched.
                    if (packageAdapter.getItem(position).getRepertory() > 0) {
                        NewnessOrderFragment.this.position = position;
                        packageAdapter.clickItem(position);
                        selectedPackage = packageAdapter.getItem(position);
                        packageId = selectedPackage.getPID();
                        refreshActivityTags();
                        updatePrices();
                    }
                }
            });
        }
        bookingType = orderDetail.getBookingIdentityType();
        //添加出行人
        if(bookingType == 1){
            //忽略
            travel_info_parent_layout.setVisibility(View.GONE);
        }else if (bookingType == 2){
            // Adds a single traveller row labelled 1.
            addDeviceTab(travel_info_layout,1);
        }else if(bookingType == 3){
            //出行人信息都要填写
            addDeviceTab(travel_info_layout,Integer.valueOf(numEdit.getText().toString()));
        }
    }

    private void updatePrices() {
        // Only the first price entry's child price decides whether the child row is hidden.
        // Otherwise the row is shown again.
        if (selectedPackage.getPriceList().get(0).getChildrenPrice() == 0) {
            child_layout.setVisibility(View.GONE);
        } else {
            child_layout.setVisibility(View.VISIBLE);
        }
        //初始化优惠券情况
        if (selectedPackage.getActivityType() != null && selectedPackage.getActivityType().getIsUseCoupon()) {
            couponLayout.setVisibility(View.VISIBLE);
            getRestMethod().getCouponlListByUseCommodity(UserSession.getCurrentAccountId(),couponType).compose(RxTransformers.handleResult())
                    .compose(RxTransformers.io_main(LoadingStyle.NO)).subscribe(new Consumer<List<Coupon>>() {
                @Override
                public void accept(@NonNull List<Coupon> coupon) throws Exception {
                    coupons = coupon;
                    refreshCouponView();
                    refreshTotal();
                }
            }, new ErrorConsumer());
        } else {
            // With the coupon row hidden, refreshTotal counts a coupon value of 0 and clickSubmit
            // sends an empty coupon id.
            couponLayout.setVisibility(View.GONE);
            couponEnabled = false;
        }
        // Each price entry whose date formats to dateText overwrites the prices, so if several
        // match the last one wins. If none match, the previous prices stay in place.
        for (int i = 0; i < selectedPackage.getPriceList().size(); i++) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date();
            date.setTime(beginTime);
            if (dateText.equals(format.format(selectedPackage.getPriceList().get(i).getData()))) {
                adultPrice = selectedPackage.getPriceList().get(i).getAdultPrice();
                childUnitPrice = selectedPackage.getPriceList().get(i).getChildrenPrice();
                foodWarring.setText(DeviceUtils.getFloat(adultPrice)+"");
                tvPrice.setText(DeviceUtils.getFloat(adultPrice) + "");
                childPrice.setText(DeviceUtils.getFloat(childUnitPrice)+"");
                tvRealityPrice.setText(selectedPackage.getPriceList().get(i).getRetailPrice() + "");
                // The retail-price row shows only when the matched entry has a non-empty retail
                // price.
                lvRealityPrice.setVisibility(TextUtils.isEmpty(selectedPackage.getPriceList().get(i).getRetailPrice()) ? View.GONE : View.VISIBLE);
            }
        }
        //刷新优惠券列表显示
        refreshCouponView();
        refreshTotal();
    }

    private void refreshActivityTags() {
        // Old tags are cleared first so that switching packages does not stack tags from earlier
        // selections.
        activity_layout.removeAllViews();
        if (selectedPackage.getActivityType() != null) {
            if (selectedPackage.getActivityType().getUniversalCoupon() != null
                    && !selectedPackage.getActivityType().getUniversalCoupon().equals("")) {
                // "Gift" tag, added only when the package's universal coupon text is non-empty.
                addDeviceTab(activity_layout,"送","购买成功后可获得"+selectedPackage.getActivityType().getUniversalCoupon());
            }
            if (selectedPackage.getActivityType().getFullMinus() != null && selectedPackage.getActivityType().getFullMinus().getName()!=null
                    && !selectedPackage.getActivityType().getFullMinus().getName().equals("")) {
                // "Full reduction" tag. The three promotion fields are taken from the package only
                // on this branch.
                addDeviceTab(activity_layout,"满",selectedPackage.getActivityType().getFullMinus().getName());
                decreaseAmount = selectedPackage.getActivityType().getFullMinus().getDecreaseAmount();
                provisoAmount = selectedPackage.getActivityType().getFullMinus().getProvisoAmount();
                useType = selectedPackage.getActivityType().getFullMinus().getUseType();
            } else {
                // useType keeps its old value here, but with decreaseAmount at 0 every reduction
                // formula subtracts nothing.
                decreaseAmount = 0;
                provisoAmount = 0;
            }
            if (selectedPackage.getActivityType().getIsUseCoupon()) {
                // "Coupon" tag, shown when the package allows coupons.
                addDeviceTab(activity_layout,"券","可用券");
            }
        } else {
            decreaseAmount = 0;
            provisoAmount = 0;
        }
    }

    private void refreshCouponView() {
        // Coupons are reloaded only once a non-empty list has arrived and the coupon row is
        // visible; otherwise the view keeps its previous content.
        if (coupons != null && coupons.size() > 0 && couponLayout.getVisibility() == View.VISIBLE) {
            // The amount passed to loadView already has the full reduction taken off. For example,
            // 2 adults at 100 and 1 child at 50 give 250; with provisoAmount 200 and
            // decreaseAmount 10, useType 2 gives 250 - 3 × 10 = 220 and useType 1 gives 240.
            float price = (float) (adultPrice * adultCount + childUnitPrice * childCount);
            int child_adult = (int) (childCount + adultCount);
            if (price >= provisoAmount) {
                if (useType == 2) {
                    price = (float) (adultPrice * adultCount + childUnitPrice * childCount - child_adult * decreaseAmount);
                } else if (useType == 1) {
                    price -= decreaseAmount;
                }
            }
            couponLayout.loadView(coupons, price);
        }
        // The listener is set again on every call. It reads the usable coupon list from the tapped
        // view's tag and opens the selection panel with the current coupon preselected.
        couponLayout.setOnClickListener(new PreCouponView.PreCouponClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                @SuppressWarnings("unchecked")
                List<Coupon> coupon = (List<Coupon>) v.getTag();
                if (coupon == null || coupon.size() <= 0) {
                    // Shown when the tapped view carries no usable coupons, so the panel stays
                    // closed.
                    Toast.makeText(getActivity(), "暂无可用优惠券", Toast.LENGTH_SHORT).show();
                    return;
                }
                couponAdapter.setData(coupon);
                couponAdapter.clickItem(coupon.indexOf(couponLayout.getCoupon()));
                couponPanel.setVisibility(View.VISIBLE);
            }
        });
    }

    private void refreshTotal() {
        int totalNum = (int) (childCount + adultCount);
        int couponValue;
        if(couponLayout.getVisibility() == View.VISIBLE){
            // The coupon value counts only while the coupon row is visible.
            couponValue = couponLayout.getChoosePrice();
        }else{
            couponValue = 0;
        }
        totalPrice = (float) (adultPrice * adultCount + childUnitPrice * childCount);
        float temPrice = totalPrice;
        // The reduction is subtracted only inside this branch. If the gross total is below
        // provisoAmount, or useType is neither 1 nor 2, no reduction applies. The coupon value is
        // subtracted afterwards in every case.
        if (temPrice >= provisoAmount) {
            //可以使用满减
            if (useType == 2) {
                temPrice = totalPrice - totalNum * decreaseAmount;
            } else if (useType == 1) {
                temPrice = totalPrice - decreaseAmount;
            }
        }
        // Example: gross 250, useType 1, decreaseAmount 10 (threshold met) and a coupon worth 20
        // give 250 - 10 - 20 = 220.
        temPrice -= couponValue;
        // This displayed text is the amount later handed to the payment fragment.
        countPrice.setText(DeviceUtils.getFloat(temPrice));
        updateSummary(totalNum);
    }

    private void updateSummary(int totalNum) {
        // Reads orderDetail, so it must only run after the product response has arrived.
        tvDescName.setText(orderDetail.getTitle() + "");
        tvDate.setText(DeviceUtils.getMonth(beginTime) + "月" + DeviceUtils.getDay(beginTime) + "日");
        tvDescNum.setText("x" + adultCount + "份");
        tvDescMoney.setText(DeviceUtils.getFloat(adultPrice));
        // The child line of the summary appears only when at least one child ticket is chosen.
        lvChildPrice.setVisibility(childCount > 0 ? View.VISIBLE : View.GONE);
        tvChildDescNum.setText("x" + childCount + "份");
        tvChildDescMoney.setText(DeviceUtils.getFloat(childUnitPrice));
        //减免金额
        if (decreaseAmount > 0) {
            lvMinus.setVisibility(View.VISIBLE);
            tvMinus.setText("下单立减" + decreaseAmount + "元");
            tvMinusDesc.setText("-￥" + decreaseAmount);
        } else {
            lvMinus.setVisibility(View.GONE);
        }
        if (couponLayout.getVisibility() == View.GONE) {
            lvJuan.setVisibility(View.GONE);
        } else {
            // The coupon line is hidden when the coupon view has no text; the discount text is
            // updated only when a coupon object is set.
            lvJuan.setVisibility(couponLayout.getText() == null ? View.GONE : View.VISIBLE);
            tvJuan.setText(couponLayout.getText());
            if (couponLayout.getCoupon() != null) {
                tvJian.setText("-￥" + couponLayout.getCoupon().getDiscountAmounts());
            }
        }
    }

    public void requestServer() {
        // Loads the product with a full-screen loading style; its result drives bindOrderData and
        // everything that depends on selectedPackage.
        getRestMethod().getnovelPlayOrderDetailV2(UserSession.getCurrentAccountId(), extraId).compose(RxTransformers.<BookingProduct>handleResult())
                .compose(RxTransformers.<BookingProduct>io_main(LoadingStyle.FULL)).subscribe(new Consumer<BookingProduct>() {
            @Override
            public void accept(@NonNull BookingProduct order) throws Exception {
                orderDetail = order;
                bindOrderData();
            }
        }, new ErrorConsumer());
        // Loads the saved contacts without a loading indicator. Only the entries marked default
        // are used, and the last default entry processed decides the fields.
        getRestMethod().getShippingAddressList(UserSession.getCurrentAccountId())
                .compose(RxTransformers.<List<Passenger>>handleResult())
                .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.NO))
                .subscribe(new Consumer<List<Passenger>>() {
                    @Override
                    public void accept(@NonNull List<Passenger> ap) throws Exception {
                        for (Passenger passenger : ap) {
                            if (passenger.isDefault()) {
                                // A default entry without a name or phone fills only the phone,
                                // using the logged-in user's own number.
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

    @OnClick(R.id.details)
    public void clickDetails(View view) {
        Intent intent = new Intent(getActivity(), NewnessPackageDetialActivity.class);
        intent.putExtra("extra_name", selectedPackage.getPName());
        // Prices are passed as the displayed text, not as numbers.
        intent.putExtra("extra_price", tvPrice.getText().toString());
        intent.putExtra("extra_retailprice", tvRealityPrice.getText().toString());
        intent.putExtra("extra_description", selectedPackage.getDescription());
        startActivity(intent);
    }

    @OnClick(R.id.btn_max)
    public void clickMax(View view) {
        // Adults and children share one cap, the package's max number. At the cap, a dialog states
        // the limit and the counts stay unchanged.
        if (adultCount + childCount < selectedPackage.getMaxNumber()) {
            adultCount++;
            numEdit.setText(adultCount + "");
            if(bookingType == 3){
                // Adds one traveller row labelled with the new combined count.
                addDeviceTab(travel_info_layout,Integer.valueOf(adultCount+childCount));
            }
        } else {
            new CouponDialog(getActivity(), "最多订" + selectedPackage.getMaxNumber() + "张票哦！").show();
        }
        refreshCouponView();
        refreshTotal();
    }

    @OnClick(R.id.btn_min)
    public void clickMin(View view) {
        // Keeps at least one adult, so the order always has an adult ticket.
        if (adultCount > 1){
            adultCount--;
            numEdit.setText(adultCount + "");
            if(bookingType == 3){
                // Removes the last traveller row. After the decrement, its index equals the new
                // adult count, as there is one row per adult.
                travel_info_layout.removeViewAt(adultCount);
            }
        }
        refreshCouponView();
        refreshTotal();
    }

    @OnClick(R.id.child_btn_max)
    public void clickchildMax(View view) {
        // Children count toward the same combined cap. No traveller row is added for a child.
        if (adultCount + childCount < selectedPackage.getMaxNumber()) {
            childCount++;
            childNumEdit.setText(childCount + "");
        } else {
            new CouponDialog(getActivity(), "最多订" + selectedPackage.getMaxNumber() + "张票哦！").show();
        }
        refreshCouponView();
        refreshTotal();
    }

    @OnClick(R.id.child_btn_min)
    public void clickchildMin(View view) {
        if (childCount > 0){
            childCount--;
            childNumEdit.setText(childCount + "");
        }
        refreshCouponView();
        refreshTotal();
    }

    @OnClick(R.id.choose_time)
    public void clickTime(View view) {
        // Only logged-in users can open the calendar. The picked date comes back through a
        // BeginTimeEvent.
        if (UserSession.isLogin()) {
            Intent intent = new Intent(getActivity(), NovelCalendarActivity.class);
            intent.putExtra("extra_id", extraId);
            intent.putExtra("position", position);
            intent.putExtra("begin", beginTime);
            startActivity(intent);
        }
    }

    @OnClick(R.id.lv_favourable)
    public void clickDetailLayout(View view) {
        // Tapping the expanded price breakdown collapses it and resets the arrow icon.
        lvFavourable.setVisibility(View.GONE);
        detailed_ic.setBackgroundResource(R.drawable.mingxi_arrow1);
    }

    @OnClick(2131230977)
    public void clickDetail(View view) {
        // Toggles the price breakdown panel and switches the arrow icon to match.
        if (lvFavourable.getVisibility() == View.GONE) {
            lvFavourable.setVisibility(View.VISIBLE);
            detailed_ic.setBackgroundResource(R.drawable.mingxi_arrow);
        } else {
            lvFavourable.setVisibility(View.GONE);
            detailed_ic.setBackgroundResource(R.drawable.mingxi_arrow1);
        }
    }

    @OnClick(R.id.coupon_submit)
    public void clickCouponSubmit(View view) {
        // A null result means nothing was picked or the footer was chosen, so the coupon view is
        // set to "not used".
        if (couponAdapter.getResult() != null) {
            couponLayout.setContent(couponAdapter.getResult());
        } else {
            couponLayout.setNonuse();
        }
        // Recomputes the total before hiding the panel so the shown amount reflects the new
        // choice.
        refreshTotal();
        couponPanel.setVisibility(View.GONE);
    }

    @OnClick(R.id.submit)
    public void clickSubmit(View view) {
        // The contact name must be non-empty and pass DeviceUtils.isChinese; otherwise a toast
        // asks for a valid Chinese name and nothing is sent.
        if (!TextUtils.isEmpty(username.getText().toString()) && DeviceUtils.isChinese(username.getText().toString())) {
            if (TextUtils.isEmpty(userPhone.getText().toString())) {
                Toast.makeText(getActivity(), "请填写联系人电话", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(chooseTime.getText().toString())) {
                Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_LONG).show();
            } else {
                String couponId = "";
                // A package without coupons hides the coupon row; a coupon chosen for another package is not sent.
                if (couponLayout.getVisibility() != View.VISIBLE || couponLayout.getCoupon() == null) {
                    //未使用优惠券
                } else {
                    couponId = couponLayout.getCoupon().getId();
                }
                // A null result means a traveller row failed validation and its toast was already
                // shown, so no order is sent.
                List<PersonInfo> identity = collectIdentityInfos();
                if (identity != null) {
                    OrderRequest order = new OrderRequest();
                    order.setAccountId(UserSession.getCurrentAccountId());
                    order.setCouponId(couponId);
                    order.setContactName(username.getText().toString());
                    order.setContactTel(userPhone.getText().toString());
                    order.setEmergencyContactName(user2.getText().toString());
                    order.setEmergencyContactTel(userPhone1.getText().toString());
                    order.setId(orderDetail.getId());
                    order.setPackageId(packageId);
                    order.setDate(dateText);
                    // The counts are parsed from the edit texts, which the +/- buttons keep in
                    // step with adultCount and childCount.
                    order.setNumOfAdult(Integer.valueOf(numEdit.getText().toString()));
                    order.setNumOfChildren(Integer.valueOf(childNumEdit.getText().toString()));
                    order.setIdentityInfoList(identity);
                    order.setRemark(preferential_remark.getText().toString());
                    order.setSource("Android");
                    order.setContactAreaCode(choose_country.getText().toString());
                    order.setEmergencyContactAreaCode(choose_country1.getText().toString());
                    getRestMethod().savenovelPlayorder(order).compose(RxTransformers.<SimpleId>handleResult())
                            .compose(RxTransformers.<SimpleId>io_main(LoadingStyle.CENTER)).subscribe(new Consumer<SimpleId>() {
                        @Override
                        public void accept(@NonNull SimpleId id) throws Exception {
                            // On success, opens the payment fragment with the new order id, the
                            // product name and the displayed payable amount.
                            toNewFragment(OrderPlayFragment.newInstance(id.getId(), name.getText().toString(), countPrice.getText().toString(), "AHLine"));
                        }
                    }, new ErrorConsumer(), new Action() {

                        @Override
                        public void run() throws Exception {
                            // The completion action saves the contact name, phone and primary
                            // calling code as an address entry. Its response is ignored and errors
                            // go to ErrorConsumer.
                            getRestMethod().addShippingAddress(UserSession.getCurrentAccountId(), username.getText().toString(),
                                    userPhone.getText().toString(), " ", choose_country.getText().toString(), "", 0)
                                    .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.NO))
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BeginTimeEvent event) {
        // Recomputes dateText and reruns updatePrices, which relies on selectedPackage already
        // being set by bindOrderData.
        beginTime = event.getBegin();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        Date date = new Date();
        date.setTime(beginTime);
        dateText = format.format(date);
        chooseTime.setText(dateText);
        updatePrices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserContact event) {
        // Fills the contact fields with the contact picked on the contact screen.
        username.setText(event.getUsername());
        userPhone.setText(event.getTel());
    }

    @OnClick(2131231216)
    public void clickProcotol(View view) {
        // Opens a fixed order-terms web page in WebActivity.
        startActivity(new Intent(getActivity(), WebActivity.class)
                .putExtra("extra_url", "http://www.tour-order.example/lineApp/orderFillInContent.htm"));
    }

    @OnClick(R.id.user_contact)
    public void clickUseContact(View view) {
        startActivity(new Intent(getActivity(), MyContactActivity.class));
    }

    @OnClick(R.id.choose_country)
    public void choose_country(View view) {
        // Both calling-code pickers open the same screen. The result comes back as a CountryEvent.
        startActivity(new Intent(getActivity(), CountryActivity.class));
    }

    @OnClick(R.id.choose_country1)
    public void choose_country1(View view) {
        startActivity(new Intent(getActivity(), CountryActivity.class));
    }

    public void setCode(Country country) {
        // Sets only the primary contact's calling code, prefixed with "+".
        choose_country.setText("+" + country.getCallingcode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryEvent event) {
        setCode(event.getCountry());
        // Each CountryEvent sets both calling codes, whichever picker opened the screen.
        choose_country1.setText("+" + event.getCountry().getCallingcode());
    }

    public View addDeviceTab(LinearLayout gridLayout, String type, String contents) {
        // Inflated without attaching and then added explicitly, so the row gets the parent's
        // layout params and is appended at the end.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_grid_item, gridLayout, false);
        gridLayout.addView(view);
        TextView textType = (TextView) view.findViewById(R.id.type);
        TextView textDetail = (TextView) view.findViewById(R.id.detail);
        textType.setText(type);
        textDetail.setText(contents);
        return view;
    }

    public View addDeviceTab(LinearLayout gridLayout, int i) {
        // Adds exactly one traveller row per call, labelled with the given number; the caller
        // decides how many rows exist.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.travel_info_item, gridLayout, false);
        gridLayout.addView(view);
        TextView textType = (TextView) view.findViewById(R.id.travel_people_txt);
        textType.setText("出行人"+i);
        return view;
    }

    /**
     * 收集的出行人信息
     */
    private List<PersonInfo> collectIdentityInfos() {
        // Rebuilt on every call from the rows currently in the layout; an empty layout (booking
        // type 1) yields an empty list and the order still proceeds.
        identityInfos = new ArrayList<>();
        for (int i = 0 ;i < travel_info_layout.getChildCount(); i++){
            View view = travel_info_layout.getChildAt(i);
            // Every traveller row must contain the name and code views from travel_info_item.
            TextView nameET = view.findViewById(R.id.name);
            TextView codeET = view.findViewById(R.id.code);
            PersonInfo info = new PersonInfo();
            info.setName(nameET.getText().toString());
            // The ID number is checked before the name. The first invalid row shows a toast and
            // stops the scan with null.
            if (!DeviceUtils.isIDCardValidate(codeET.getText().toString())) {
                showToast("请填写正确的身份证号码");
                return null;
            }
            if(!DeviceUtils.isChinese(nameET.getText().toString()) || TextUtils.isEmpty(nameET.getText().toString())){
                showToast("请填写正确的姓名");
                return null;
            }
            info.setIdentityCode(codeET.getText().toString());
            identityInfos.add(info);
        }
        return identityInfos;
    }

    @Override
    public boolean onBackPressed() {
        //拦截返回事件提示用户是否离开。
        if(!backDialog.isShowing()){
            // Shows the leave-confirmation dialog only if it is not already showing, so repeated
            // back presses do not stack dialogs.
            backDialog.show();
        }
        return false;
    }
}
