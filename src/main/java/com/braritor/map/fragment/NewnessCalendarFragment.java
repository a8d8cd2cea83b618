/*
 * Shows a list-based calendar for picking a play date and reports the chosen date to listeners on
 * the default EventBus. Each newInstance variant stores its inputs as fragment arguments.
 * onActivityCreated reads them back to set the title, the optional place line and the adapter's
 * starting time, and it also requests the product's prices for the adapter. Tapping a date, or the
 * menu action once a date exists, stores a BeginTimeEvent and queues a message to FinishHandler,
 * which publishes the event and finishes the host activity.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.BaseFragment;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.LoadingStyle;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.RxTransformers;
import com.braritor.map.event.BeginTimeEvent;
import com.braritor.map.adapter.CalendarAdapter;
import com.braritor.map.bean.BookingProduct;
import com.braritor.map.listener.ItemClickListener;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 选择日期的fragment
 */

public class NewnessCalendarFragment extends BaseFragment{

  /**
   * Argument keys: newInstance writes them and onActivityCreated reads them back.
   */
  private static final String titleKey = "title";
  private static final String placeKey = "place";
  private static final String beginKey = "begin";
  private static final String endKey = "end";
  private static final String productKey = "productId";
  private static final String indexKey = "index";

  private String title;

  /**
   * Null until a date is tapped; confirmSelection refuses to finish while it is null.
   */
  private BeginTimeEvent selection;
  /**
   * Created in onActivityCreated on the main thread, so its messages are handled on that thread's
   * looper.
   */
  private FinishHandler handler;
  private String productId;
  private int index;

  @BindView(R.id.calendar_list)
  StickyListHeadersListView calendar_list;
  @BindView(R.id.calendar_place)
  TextView calendar_place;
  @BindView(R.id.calendar_place_divider)
  View calendar_place_divider;

  private CalendarAdapter adapter;

  /**
   * The productId and index set here are also stored in the Bundle arguments, so they are kept
   * if the system recreates the fragment.
   */
  public static NewnessCalendarFragment newInstance(String productId, int index, long beginTime) {
    NewnessCalendarFragment fragment = new NewnessCalendarFragment();
    fragment.productId = productId;
    fragment.index = index;
    Bundle bundle = new Bundle();
    bundle.putLong(beginKey, beginTime);
    bundle.putString(productKey, productId);
    bundle.putInt(indexKey, index);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static NewnessCalendarFragment newInstance(String city, String placeId) {
    NewnessCalendarFragment fragment = new NewnessCalendarFragment();
    Bundle bundle = new Bundle();
    bundle.putString(titleKey, city);
    bundle.putString(placeKey, placeId);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static NewnessCalendarFragment newInstance(long begin, long end) {
    NewnessCalendarFragment fragment = new NewnessCalendarFragment();
    Bundle bundle = new Bundle();
    bundle.putLong(beginKey, begin);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_calendar,container,false);
    ButterKnife.bind(this,view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onActivityCreated( Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setMenu("下一步");
    handler = new FinishHandler();
    // productId and index are re-read from the arguments so they survive recreation. For the
    // city/place and begin/end variants they come back as null and 0.
    Bundle intent = getArguments();
    if (intent != null) {
      productId = intent.getString(productKey);
      index = intent.getInt(indexKey);
    }
    // The price callback writes into adapter, which is only assigned further down in this method.
    loadPriceMap();
    if (intent == null) {
      calendar_place.setVisibility(View.GONE);
      calendar_place_divider.setVisibility(View.GONE);
      title = "选择游玩日期";
      adapter = new CalendarAdapter(getActivity(),dateClickListener);
    } else {
      if (TextUtils.isEmpty(intent.getString(titleKey))) {
        title = "选择游玩日期";
      }else{
        title = intent.getString(titleKey);
      }
      if(TextUtils.isEmpty(intent.getString(placeKey))){
        calendar_place.setVisibility(View.GONE);
        calendar_place_divider.setVisibility(View.GONE);
      }else{
        calendar_place.setVisibility(View.VISIBLE);
        calendar_place_divider.setVisibility(View.VISIBLE);
        calendar_place.setText(getString(R.string.calendar_place, intent.getString(placeKey)));
      }
      // A begin time of 0 gives an adapter with no starting time. getLong also returns 0 when no
      // begin was stored, for example with newInstance(city, placeId). Any other value is passed
      // to the adapter.
      if (intent.getLong(beginKey,0)==0)
        adapter = new CalendarAdapter(getActivity(),dateClickListener);
      else
        adapter = new CalendarAdapter(getActivity(), dateClickListener,intent.getLong(beginKey,0));
    }
    setTitle(title);
    calendar_list.setAdapter(adapter);
    calendar_list.setOnItemClickListener(null);
  }

  private ItemClickListener dateClickListener = new ItemClickListener() {
    @Override
    public void onClick(long time) {
      selection = new BeginTimeEvent();
      selection.setBegin(time);
      // Removing a pending message 0 first keeps at most one finish queued, so repeated taps
      // publish one event. The zero delay still runs the finish on a later main-thread pass rather
      // than inside the click.
      if (handler.hasMessages(0))
        handler.removeMessages(0);
      handler.sendEmptyMessageDelayed(0, 0);
    }
  };

  private void loadPriceMap() {
    getRestMethod()
        .getnovelPlayOrderDetailV2(UserSession.getCurrentAccountId(), productId)
        .compose(RxTransformers.<BookingProduct>handleResult())
        .compose(RxTransformers.<BookingProduct>io_main(LoadingStyle.FULL))
        .subscribe(new Consumer<BookingProduct>() {
          @Override
          public void accept(@NonNull BookingProduct product) throws Exception {
            LongSparseArray<String> priceMap = new LongSparseArray<>();
            // Reads the package at position index, so index must lie within the product's package
            // list or get throws. Each price entry maps its getData() key to the adult price
            // formatted by DeviceUtils.getFloat with a ￥ prefix.
            List<BookingProduct.ProductPackage.PackagePrice> data = product.getPackage().get(index).getPriceList();
            for (int i = 0; i < data.size(); i++) {
              priceMap.put(data.get(i).getData(),"￥"+ DeviceUtils.getFloat(data.get(i).getAdultPrice()));
            }
            adapter.setPriceMap(priceMap);
          }
        }, new ErrorConsumer());
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Restores this fragment's title each time it is shown again after being hidden.
    if (!hidden)
      setTitle(title);
  }

  @Override
  public void onMenuClick() {
    confirmSelection();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    return true;
  }

  private void confirmSelection(){
    if (selection == null) {
      Toast.makeText(getActivity(), "请选择起止日期", Toast.LENGTH_SHORT).show();
      return;
    }
    if (handler.hasMessages(0))
      handler.removeMessages(0);
    handler.sendEmptyMessageDelayed(0, 0);
  }

  private class FinishHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      // Publishes the current selection and then closes the host activity; msg.what is not
      // checked.
      EventBus.getDefault().post(selection);
      getActivity().finish();
    }
  }
}
