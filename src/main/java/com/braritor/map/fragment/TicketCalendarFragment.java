/*
 * Shows a scrollable price calendar for one ticket and lets the user pick a start day, which is
 * then posted on EventBus before the host activity closes. On creation it reads its arguments for
 * the title, the place line, the commodity id and the ticket index. It then requests prices from
 * today to two months ahead and gives the adapter a map from day (epoch milliseconds) to a
 * "￥"-prefixed price. A tap in the adapter stores the day in a BeginTimeHolder. The menu button
 * checks that a day was chosen and hands the post and finish to a Handler.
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
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.adapter.CalendarAdapter;
import com.braritor.map.bean.BookingInfo2;
import com.braritor.map.bean.BookingItem;
import com.braritor.map.bean.CommodityInfo;
import com.braritor.map.bean.DailyPrice;
import com.braritor.map.bean.TicketPriceInfo;
import com.braritor.map.bean.TransitSchedule;
import com.braritor.map.event.BeginTimeHolder;
import com.braritor.map.listener.ItemClickListener;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * <p>Description : </p>选择起始日历
 *
 */
public class TicketCalendarFragment extends BaseFragment {
    @BindView(R.id.calendar_list) StickyListHeadersListView calendar_list;
    @BindView(R.id.calendar_place) TextView calendar_place;
    @BindView(R.id.calendar_place_divider) View calendar_place_divider;
    /**
     * Bundle keys shared by the newInstance factories and onActivityCreated.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_PLACE = "place";
    private static final String ARG_BEGIN = "begin";
    private static final String ARG_ID = "commodityId";
    private static final String ARG_INDEX = "ticketIndex";
    private String title;
    /**
     * Stays null until the user taps a day. While it is null, confirmSelection shows a prompt
     * instead of continuing.
     */
    private BeginTimeHolder dateRange;
    private CalendarAdapter adapter;
    /**
     * Created in onActivityCreated; confirmSelection relies on that having run.
     */
    private CalendarHandler handler;
    // id
    private String commodityId;
    /**
     * Index into the commodity's ticket price list. It is 0 when the argument is absent, because
     * Bundle.getInt defaults to 0.
     */
    private int ticketIndex;

    /**
     * Each tap replaces the holder with a new one that carries only the begin time, so the last
     * tap before confirming is the one posted.
     */
    private ItemClickListener dateClickListener = new ItemClickListener() {
        @Override
        public void onClick(long beginTime) {
            dateRange = new BeginTimeHolder();
            dateRange.setBegin(beginTime);

        }
    };

    /**
     * 门票实例
     */
    public static TicketCalendarFragment newInstance(String id, int ticketIndex) {
        // Sets only the id and the ticket index, so onActivityCreated uses the default title and
        // hides the place line.
        TicketCalendarFragment fragment = new TicketCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ID, id);
        bundle.putInt(ARG_INDEX, ticketIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves ARG_ID and ARG_INDEX unset, so commodityId is read back as null and ticketIndex as 0.
     */
    public static TicketCalendarFragment newInstance(String title, String place) {
        TicketCalendarFragment fragment = new TicketCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_PLACE, place);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TicketCalendarFragment newInstance(long begin, long end) {
        TicketCalendarFragment fragment = new TicketCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_BEGIN, begin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new CalendarHandler();
        Bundle args = getArguments();
        adapter = new CalendarAdapter(context, dateClickListener);
        // Without arguments the place line is hidden, the default title is used and commodityId
        // stays null.
        if (args == null) {
            calendar_place.setVisibility(View.GONE);
            calendar_place_divider.setVisibility(View.GONE);
            title = "选择游玩日期";
        } else {
            commodityId = args.getString(ARG_ID);
            ticketIndex = args.getInt(ARG_INDEX);
            // An absent or empty title argument falls back to the default title.
            if (TextUtils.isEmpty(args.getString(ARG_TITLE))) {
                title = "选择游玩日期";
            } else {
                title = args.getString(ARG_TITLE);
            }
            if (TextUtils.isEmpty(args.getString(ARG_PLACE))) {
                calendar_place.setVisibility(View.GONE);
                calendar_place_divider.setVisibility(View.GONE);
            } else {
                calendar_place.setVisibility(View.VISIBLE);
                calendar_place_divider.setVisibility(View.VISIBLE);
                // The place text is inserted into the calendar_place string resource.
                calendar_place.setText(getString(R.string.calendar_place, args.getString(ARG_PLACE)));
            }
        }
        setMenu("下一步");
        setTitle(title);

        // The list's own item click listener is cleared below. Day taps reach dateClickListener
        // through the adapter instead.
        calendar_list.setAdapter(adapter);
        // item点击
        calendar_list.setOnItemClickListener(null);
        // 设置价格日历
        loadPriceCalendar();
    }

    // 加载日历价格
    private void loadPriceCalendar() {
        BookingItem bookingItem = new BookingItem();
        TransitSchedule transitSchedule = new TransitSchedule();
        // 当前时间和2个月后的时间
        String current;
        String next;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar calendar = GregorianCalendar.getInstance();
        current = sdf.format(calendar.getTime());
        // The window runs from today to the same day two months later, both as yyyy-MM-dd in the
        // default time zone. If that day does not exist in the target month, Calendar.add moves it
        // to the last day of that month.
        calendar.add(Calendar.MONTH, 2);
        next = sdf.format(calendar.getTime());
        transitSchedule.setETA(current);
        transitSchedule.setETD(next);
        bookingItem.setCommodityId("" + commodityId);
        bookingItem.setBookingDate(transitSchedule);

        BookingInfo2 bookingInfo = new BookingInfo2();
        bookingInfo.setBookingRule(bookingItem);

        // handleResult is composed before io_main, so accept receives the CommodityInfo itself. An
        // exception thrown in accept is passed to ErrorConsumer, just like a request error.
        getRestMethod().getTicketPrice(bookingInfo).compose(RxTransformers.<CommodityInfo>handleResult())
                .compose(RxTransformers.<CommodityInfo>io_main(LoadingStyle.FULL)).subscribe(new Consumer<CommodityInfo>() {
            @Override
            public void accept(@NonNull CommodityInfo commodityInfo) throws Exception {
                LongSparseArray<String> date_price = new LongSparseArray<>();
                // Only the price list at ticketIndex is used. An index past the end of the list
                // throws, and the exception ends up in ErrorConsumer.
                TicketPriceInfo priceInfo = commodityInfo.getTicketPriceInfo().get(ticketIndex);
                // 转换日期和价格
                for (DailyPrice dp :
                        priceInfo.getPrices()) {
                    String date = dp.getDate();
                    long longDate = 0;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // Each date is parsed at local midnight in the default time zone. A date
                        // that fails to parse keeps longDate at 0 and is stored under key 0.
                        longDate = format.parse(date).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Two entries for the same day map to one key, so the later entry overwrites
                    // the earlier one.
                    date_price.put(longDate, "￥" + dp.getPrice());
                }
                adapter.setPriceMap(date_price);
            }
        }, new ErrorConsumer());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores this page's title whenever it is shown again after being hidden.
        if (!hidden) {
            setTitle(title);
        }
    }

    private void confirmSelection() {
        if (dateRange == null) {
            Toast.makeText(getActivity(), "请选择起止日期", Toast.LENGTH_SHORT).show();
        } else {
            // Any pending message is removed first, so repeated presses leave at most one
            // post-and-finish queued.
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            // A zero delay still defers the EventBus post and finish() to a later pass of the main
            // loop, outside the menu callback.
            handler.sendEmptyMessageDelayed(0, 0);
        }
    }

    @Override
    public void onMenuClick() {
        confirmSelection();
    }

    /**
     * Bound to the looper of the thread that created it in onActivityCreated. Every message posts
     * the current dateRange and then finishes the host activity, in that order.
     */
    private class CalendarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            EventBus.getDefault().post(dateRange);
            getActivity().finish();

        }
    }
}
