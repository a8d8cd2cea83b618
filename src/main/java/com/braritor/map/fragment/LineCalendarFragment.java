/*
 * Shows a scrollable calendar for picking a start date for a line package, with an optional title
 * and place header. A factory stores the package id, package index and preselected time in the
 * arguments. onActivityCreated reads them, starts loadPrices and builds a CalendarAdapter that
 * reports taps through dateClickListener. loadPrices turns the chosen package's price list into a
 * date-to-price map for the adapter. The "下一步" menu calls confirmSelection, which through
 * FinishHandler posts the chosen BeginTimeEvent on EventBus and finishes the activity.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.LoadingStyle;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.RxTransformers;
import com.braritor.map.event.BeginTimeEvent;
import com.braritor.map.adapter.CalendarAdapter;
import com.braritor.map.bean.BookingDetail;
import com.braritor.map.bean.DatePrice;
import com.braritor.map.listener.ItemClickListener;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 产品详情--日历--界面。
 */
public class LineCalendarFragment extends BaseFragment {

    // 标题
    private static final String ARG_TITLE = "title";
    // 携带地点信息。
    private static final String ARG_PLACE = "place";
    // 起始日期。
    private static final String ARG_BEGIN = "begin";
    // 线路id
    private static final String ARG_PACKAGE = "packageId";
    // 选中套餐的位置
    private static final String ARG_INDEX = "index";

    /**
     * These view fields are assigned by ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.calendar_list)
    StickyListHeadersListView calendar_list;
    @BindView(R.id.calendar_place)
    TextView calendar_place;
    @BindView(R.id.calendar_place_divider)
    View calendar_place_divider;

    // 标题
    private String title;
    // 日历表适配器
    private CalendarAdapter adapter;
    // 当前选中日期。
    private BeginTimeEvent selection;
    // 结束界面的处理器。
    private FinishHandler handler;
    // 线路id
    private String packageId;
    // 选中套餐的位置
    private int index;

    /**
     * This listener is the only place selection is set. Each tap replaces it with a new
     * BeginTimeEvent holding the tapped time, so the last tap before confirming is the one posted.
     */
    private ItemClickListener dateClickListener = new ItemClickListener() {
        @Override
        public void onClick(long begin) {
            selection = new BeginTimeEvent();
            selection.setBegin(begin);
        }
    };


    /**
     * Sets title and place but no begin time, so the adapter is built without a preselected date
     * and packageId stays null for loadPrices.
     */
    public static LineCalendarFragment newInstance(String title, String place) {
        LineCalendarFragment fragment = new LineCalendarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_PLACE, place);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only begin in the arguments. With no title or place set, the default title is used
     * and the place row is hidden.
     */
    public static LineCalendarFragment newInstance(long begin, long end) {
        LineCalendarFragment fragment = new LineCalendarFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_BEGIN, begin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * packageId and index are kept in the arguments and copied into fields, and loadPrices reads
     * both. The other factories leave them as null and 0.
     */
    public static LineCalendarFragment newInstance(String packageId, int index, long
            selectedTime) {
        LineCalendarFragment fragment = new LineCalendarFragment();
        // onActivityCreated sets these fields again from the arguments, which keeps them when the
        // fragment is recreated from its arguments.
        fragment.packageId = packageId;
        fragment.index = index;
        Bundle args = new Bundle();
        args.putLong(ARG_BEGIN, selectedTime);
        args.putString(ARG_PACKAGE, packageId);
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMenu("下一步");
        // confirmSelection needs this handler, so it depends on onActivityCreated having run. The
        // handler uses the looper of the thread that runs this method.
        handler = new FinishHandler();
        // Reads packageId and index before loadPrices, which needs both; a missing index defaults
        // to 0, the first package.
        if (getArguments() != null) {
            packageId = getArguments().getString(ARG_PACKAGE);
            index = getArguments().getInt(ARG_INDEX, 0);
        }
        loadPrices();

        // 查看是否进行初始化。
        Bundle args = getArguments();
        // With no arguments, the place row is hidden, the default title is used and the adapter
        // gets no start date.
        if (args == null) {
            calendar_place.setVisibility(View.GONE);
            calendar_place_divider.setVisibility(View.GONE);
            title = "选择游玩日期";
            adapter = new CalendarAdapter(context, dateClickListener);
        } else {
            // An empty or absent title falls back to "选择游玩日期".
            if (TextUtils.isEmpty(args.getString(ARG_TITLE))) {
                title = "选择游玩日期";
            } else {
                title = args.getString(ARG_TITLE);
            }
            // The place label and its divider are shown or hidden together, and a place is
            // formatted through the R.string.calendar_place template.
            if (TextUtils.isEmpty(args.getString(ARG_PLACE))) {
                calendar_place.setVisibility(View.GONE);
                calendar_place_divider.setVisibility(View.GONE);
            } else {
                calendar_place.setVisibility(View.VISIBLE);
                calendar_place_divider.setVisibility(View.VISIBLE);
                calendar_place.setText(getString(R.string.calendar_place, args.getString(ARG_PLACE
                )));
            }
            // A begin of 0, which includes a missing key, means no preselected date, so the
            // adapter constructor without a time is used.
            if (args.getLong(ARG_BEGIN, 0) == 0) {
                adapter = new CalendarAdapter(getActivity(), dateClickListener);
            } else {
                adapter = new CalendarAdapter(getActivity(), dateClickListener, args.getLong
                        (ARG_BEGIN, 0));
            }
        }
        setTitle(title);
        calendar_list.setAdapter(adapter);
        // Item clicks on the list itself are cleared, so date taps arrive only through
        // dateClickListener inside the adapter.
        calendar_list.setOnItemClickListener(null);

    }

    /**
     * 读取各个日期的价格。
     */
    private void loadPrices() {
        // Requests package info for the current account and packageId. Errors go to ErrorConsumer
        // and leave the adapter without prices.
        getRestMethod().getLinePackageInfo(UserSession.getCurrentAccountId(), packageId)
                .compose(RxTransformers.<BookingDetail>handleResult())
                .compose(RxTransformers.<BookingDetail>io_main(LoadingStyle.FULL))
                .subscribe(new Consumer<BookingDetail>() {
                    @Override
                    public void accept(@NonNull BookingDetail bookingDetail) throws Exception {
                        LongSparseArray<String> priceMap = new LongSparseArray<String>();
                        // index chooses which package in the response supplies the prices, so it
                        // must be a valid position in that list.
                        List<DatePrice> prices = bookingDetail.getPackage().get(index)
                                .getPriceList();
                        for (int i = 0; i < prices.size(); i++) {
                            // Keys each price by the date value from getData, formatted by
                            // DeviceUtils.getFloat and prefixed with ￥. A repeated date keeps the
                            // later price.
                            priceMap.put(prices.get(i).getData(),
                                    "￥" + DeviceUtils.getFloat(prices.get(i).getPrice()));
                        }
                        // The adapter receives the whole map at once, after the loop has finished.
                        adapter.setPriceMap(priceMap);
                    }
                }, new ErrorConsumer());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing the fragment does not rerun onActivityCreated, so the title is set
        // again each time it becomes visible.
        if (!hidden) {
            setTitle(title);
        }
    }

    /**
     * 点击右上角功能键。
     */
    @Override
    public void onMenuClick() {
        confirmSelection();
    }

    /**
     * 确定选择。
     */
    private void confirmSelection() {
        // Confirming before any date is tapped shows a toast and keeps the screen open.
        if (selection == null) {
            Toast.makeText(getActivity(), "请选择起止日期", Toast.LENGTH_SHORT).show();
            return;
        }
        // Removing any pending message first means repeated presses leave at most one queued
        // finish.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        // Even with zero delay, the message is handled on a later turn of the looper, after this
        // click handler returns.
        handler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * 结束当前界面。
     */
    private class FinishHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Posts whatever selection holds when the message is handled, then closes the hosting
            // activity; getActivity must still return an activity at that point.
            EventBus.getDefault().post(selection);
            getActivity().finish();
        }
    }
}
