/*
 * Shows a scrollable calendar where the user picks a start and end day, optionally shows a price
 * for each day loaded from the server, and posts the chosen range on the default EventBus.
 * Arguments set through newInstance supply the title, an id for the price request and an optional
 * preset range. onActivityCreated reads them, builds the CalendarAdapter and starts the price
 * request. The adapter reports taps through dateSelectListener, which builds or completes the
 * shared selection and schedules a delayed post through CalendarHandler. The menu action posts the
 * same selection at once, and onDestroyView cancels any price request still running.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.BaseFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.adapter.CalendarAdapter;
import com.braritor.map.bean.RoomPriceInfo;
import com.braritor.map.event.TimeRange;
import com.braritor.map.listener.SelectionListener;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HotelCalendarFragment extends BaseFragment {
    private CalendarAdapter adapter;
    private static final String KEY_TITLE = "title";
    private static final String KEY_PLACE = "place";
    private static final String KEY_BEGIN = "begin";
    private static final String KEY_END = "end";
    /**
     * Receives the adapter's date taps. onReset starts a new one-day range at the tapped day.
     * onChosen sets its end and posts the range after 500 ms, unless submitSelection removes that
     * message first. onChosen relies on onReset having already created selection.
     */
    private SelectionListener dateSelectListener = new SelectionListener() {
        @Override
        public void onReset(long begin) {
            selection = new TimeRange();
            selection.setBegin(begin);
            selection.setEnd(begin);
        }

        @Override
        public void onChosen(long end) {
            selection.setEnd(end);
            handler.sendEmptyMessageDelayed(0, 500);
        }
    };
    private String titleText;
    /**
     * Null until the first onReset, which submitSelection treats as nothing picked yet; begin
     * equal to end marks a single day.
     */
    private TimeRange selection;
    /**
     * Created in onActivityCreated with the calling thread's looper, so its messages run on the
     * main thread; message what 0 is the only one used.
     */
    private CalendarHandler handler;
    private Disposable priceDisposable;

    /**
     * Stores no begin, so onActivityCreated reads begin as 0 and uses the adapter constructor
     * without a preset range.
     */
    public static HotelCalendarFragment newInstance(String title, String id) {
        HotelCalendarFragment f = new HotelCalendarFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString("extra_id", id);
        f.setArguments(args);
        return f;
    }

    /**
     * Adds a preset range; a start of 0 behaves like the shorter factory, because
     * onActivityCreated checks only begin against 0.
     */
    public static HotelCalendarFragment newInstance(String title, String id, long start,
                                                    long end) {
        HotelCalendarFragment f = new HotelCalendarFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString("extra_id", id);
        args.putLong(KEY_BEGIN, start);
        args.putLong(KEY_END, end);
        f.setArguments(args);
        return f;
    }

    /**
     * Posts whatever selection holds when the message runs, so the range sent is the latest one,
     * not the one held when the message was scheduled.
     */
    private class CalendarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            EventBus.getDefault().post(selection);
        }
    }

    @BindView(R.id.calendar_list)
    StickyListHeadersListView calendar_list;
    @BindView(R.id.calendar_place)
    TextView calendar_place;
    @BindView(R.id.calendar_place_divider)
    View calendar_place_divider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (priceDisposable != null) {
            priceDisposable.dispose();
            priceDisposable = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMenu("下一步");
        handler = new CalendarHandler();
        Bundle args = getArguments();
        // Without arguments there is no id, so no price request is made and the place row stays
        // hidden.
        if (args == null) {
            calendar_place.setVisibility(View.GONE);
            calendar_place_divider.setVisibility(View.GONE);
            titleText = "选择起止日期";
            adapter = new CalendarAdapter(getActivity(), dateSelectListener);
        } else {
            if (TextUtils.isEmpty(args.getString(KEY_TITLE))) {
                titleText = "选择起止日期";
            } else {
                titleText = args.getString(KEY_TITLE);
            }
            // The place label and its divider are always shown or hidden together.
            if (TextUtils.isEmpty(args.getString(KEY_PLACE))) {
                calendar_place.setVisibility(View.GONE);
                calendar_place_divider.setVisibility(View.GONE);
            } else {
                calendar_place.setVisibility(View.VISIBLE);
                calendar_place_divider.setVisibility(View.VISIBLE);
                calendar_place.setText(getString(R.string.calendar_place,
                        args.getString(KEY_PLACE)));
            }
            // Example: newInstance(title, id) stores no begin, so getLong returns 0 and the
            // adapter starts with no preset range; when begin is 0 any end value is ignored.
            if (args.getLong(KEY_BEGIN, 0) == 0) {
                adapter = new CalendarAdapter(getActivity(), dateSelectListener);
            } else {
                adapter = new CalendarAdapter(getActivity(), dateSelectListener,
                        args.getLong(KEY_BEGIN, 0), args.getLong(KEY_END, 0));
            }
            // The Disposable is kept so onDestroyView can cancel the request; failures go to
            // ErrorConsumer and leave the calendar without prices.
            priceDisposable = getRestMethod().getHotelRoomDetails(UserSession.getCurrentAccountId(),
                    args.getString("extra_id"))
                    .compose(RxTransformers.<RoomPriceInfo>io_main(LoadingStyle.CENTER))
                    .compose(RxTransformers.<RoomPriceInfo>handleResult())
                    .subscribe(new Consumer<RoomPriceInfo>() {
                        @Override
                        public void accept(@NonNull RoomPriceInfo roomPriceInfo) throws Exception {
                            List<RoomPriceInfo.DailyPrice> priceList = roomPriceInfo.getPrices();
                            if (priceList != null) {
                                // Keyed by each day's timestamp; a repeated timestamp keeps the
                                // last price, and a null list leaves the adapter's prices
                                // unchanged.
                                LongSparseArray<String> priceMap = new LongSparseArray<>();
                                for (RoomPriceInfo.DailyPrice price : priceList) {
                                    priceMap.put(price.getTimeStamp(),
                                            getString(R.string.calendar_price, price.getPrice()));
                                }
                                adapter.setPriceMap(priceMap);
                            }
                        }
                    }, new ErrorConsumer());
        }
        setTitle(titleText);
        calendar_list.setAdapter(adapter);
        calendar_list.setOnItemClickListener(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setTitle(titleText);
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        submitSelection();
    }

    private void submitSelection() {
        if (selection == null) {
            Toast.makeText(getActivity(), "请选择起止日期", Toast.LENGTH_SHORT).show();
        } else {
            // A single-day selection is passed to adapter.oneChoose before it is posted.
            if (selection.getEnd() == selection.getBegin()) {
                adapter.oneChoose();
            }
            // Drops a post still pending from onChosen so the range is sent once, then posts it
            // immediately.
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendEmptyMessageDelayed(0, 0);
        }
    }

    @Override
    public void onHomeAsUpClick() {
        super.onHomeAsUpClick();
    }
}
