/*
 * Shows the result of a paid order and a grid of recommended products. onActivityCreated reads the
 * id and type arguments, fetches the paid order's details and shows them. It then chains a second
 * request for recommendations, whose results go into the grid adapter. Tapping a grid item opens
 * the detail screen for its product type, and the return button goes to the order list and
 * finishes the host activity. cityId is shared by the recommendation query and the detail intents.
 */
package com.braritor.communal.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.braritor.base.BaseFragment;
import com.braritor.communal.pay.adapter.OrderGridAdapter;
import com.braritor.communal.pay.model.OrderInfo;
import com.braritor.communal.pay.view.PaySuccessPopWindow;
import com.braritor.communal.util.LocationCache;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.HotelDetailActivity;
import com.braritor.map.activity.LineDetailActivity;
import com.braritor.map.activity.NewnessPlayDetailsActivity;
import com.braritor.map.activity.RestaurantDetailActivity;
import com.braritor.map.activity.TicketActivity;
import com.braritor.map.bean.RecommendItem;
import com.braritor.map.controller.CityManager;
import com.braritor.my.activity.MyOderActivity;
import com.braritor.yj_ecopark.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 订单支付成功后显示订单推荐界面
 * */
public class OrderSuccessFragment extends BaseFragment{

    /**
     * Stores the order id and type under the keys onActivityCreated reads. The fragment must be
     * created this way, or getArguments() is null.
     */
    public static OrderSuccessFragment newInstance(String id,String type){
        OrderSuccessFragment fragment = new OrderSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_id",id);
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.name_layout)
    LinearLayout nameLayout;
    @BindView(R.id.recommend_title)
    TextView recommendTitle;
    @BindView(R.id.order_gridview)
    GridView orderGridview;
    @BindView(R.id.return_order)
    Button returnOrder;
    @BindView(R.id.layout)
    RelativeLayout layout;

    OrderGridAdapter gridAdapter;
    String recommendKey;
    /**
     * The default city id, read once in onActivityCreated. It is reused for the recommendation
     * query and for the LocationId extra.
     */
    int cityId;
    String orderId;
    String type;
    List<RecommendItem> recommendList;
    /**
     * Popup announcing a coupon. It is created once and shown only from showPaymentInfo.
     */
    PaySuccessPopWindow paySuccessPopWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_pay_success, container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("订单支付");
        orderId = getArguments().getString("extra_id");
        type = getArguments().getString("type");
        cityId = CityManager.getInstance().getDefaultCityId();
        gridAdapter = new OrderGridAdapter(context);
        orderGridview.setAdapter(gridAdapter);
        paySuccessPopWindow = new PaySuccessPopWindow(context);
        // Chooses the screen by the item's product type. Line, Delicacy, Hotel and Travel open
        // detail pages with the item id and cityId. Commodity opens TicketActivity. Any other
        // type, including null, is ignored because each check calls equals on the constant.
        orderGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendItem recommendItem = gridAdapter.getItem(position);
                if("Line".equals(recommendItem.getProductType())){
                    Intent intent = new Intent(context, LineDetailActivity.class);
                    intent.putExtra("extra_id",recommendItem.getId());
                    intent.putExtra("LocationId", cityId);
                    startActivity(intent);
                }else if("Delicacy".equals(recommendItem.getProductType())){
                    Intent intent = new Intent(context,RestaurantDetailActivity.class);
                    intent.putExtra("extra_id",recommendItem.getId());
                    intent.putExtra("LocationId", cityId);
                    startActivity(intent);
                }else if("Hotel".equals(recommendItem.getProductType())){
                    Intent intent = new Intent(context, HotelDetailActivity.class);
                    intent.putExtra("extra_id",recommendItem.getId());
                    intent.putExtra("LocationId", cityId);
                    startActivity(intent);
                }else if("Travel".equals(recommendItem.getProductType())){
                    Intent intent = new Intent(context, NewnessPlayDetailsActivity.class).putExtra("extra_id",recommendItem.getId()).putExtra("LocationId", cityId);
                    startActivity(intent);
                }else if("Commodity".equals(recommendItem.getProductType())){
                    // Like the detail pages' grids: the item id as an Integer; no LocationId.
                    Intent intent = new Intent(context, TicketActivity.class);
                    intent.putExtra("extra_id",Integer.valueOf(recommendItem.getId()));
                    context.startActivity(intent);
                }
            }
        });

        // Throttled like the payment row: only the first tap in each two-second window goes
        // through, so a quick double tap opens the order list once.
        RxView.clicks(returnOrder)
                .throttleFirst(2,TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        // Finishing the host activity after opening the order list removes the
                        // success screen, so going back from the list does not return to it.
                        startActivity(new Intent(context,MyOderActivity.class));
                        getActivity().finish();
                    }
                });

        // The two requests run in sequence. The order details arrive and are displayed first, and
        // only then is the recommendation query sent. If the first request fails, no
        // recommendations are fetched and the error reaches ErrorConsumer.
        getRestMethod().paySuccess(UserSession.getCurrentAccountId(),type,orderId)
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.io_main(LoadingStyle.FULL))
                .doOnNext(new Consumer<OrderInfo>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull OrderInfo info) throws Exception {
                        showPaymentInfo(info);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<OrderInfo, Publisher<HttpResponse<List<RecommendItem>>>>() {
                    @Override
                    public Publisher<HttpResponse<List<RecommendItem>>> apply(@io.reactivex.annotations.NonNull OrderInfo orderInfo) throws Exception {
                        // The location is read when the first response arrives, not when the
                        // screen opened.
                        double lat = LocationCache.getInstance().getLat();
                        double lng = LocationCache.getInstance().getLng();
                        return
                                getRestMethod()
                                .recomendOrderBlockQuery(orderId,recommendKey,cityId,lat,lng);
                    }
                })
                .compose(RxTransformers.handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RecommendItem>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<RecommendItem> recommendItems) throws Exception {
                        // An empty list hides the recommendation title and leaves the grid empty;
                        // otherwise the items are added to the adapter.
                        if(recommendItems.size()==0){
                            recommendTitle.setVisibility(View.GONE);
                        }else{
                            gridAdapter.addData(recommendItems);
                        }
                    }
                }, new ErrorConsumer());
    }

    /**
     * Fills in the order name and amount. The coupon popup appears over the root layout only when
     * couponAmount is neither null nor empty.
     */
    private void showPaymentInfo(OrderInfo orderInfo) {
        name.setText(orderInfo.getName());
        price.setText(orderInfo.getAmount());
        if(!TextUtils.isEmpty(orderInfo.getCouponAmount())){
            paySuccessPopWindow.init(orderInfo.getCouponAmount());
            paySuccessPopWindow.showAtLocation(layout);
        }
    }
}
