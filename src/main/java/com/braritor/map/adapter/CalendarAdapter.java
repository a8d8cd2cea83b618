/*
 * Builds a scrolling calendar of whole months, with each list row a month panel of week lines and
 * a sticky header titled by month. buildMonths turns the shared calendar into CalendarMonth
 * objects whose day lists are padded with nulls so they hold full Sunday-to-Saturday weeks.
 * getView then sizes a panel to that many lines and binds each cell from the day list. The
 * constructor picks one of two modes: with a SelectionListener the user chooses a begin and an end
 * day, and with an ItemClickListener the user chooses a single day. An optional price map, given
 * through setPriceMap, sets the months that are built and disables days without a price.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.map.listener.ItemClickListener;
import com.braritor.map.listener.SelectionListener;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CalendarAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;

    /**
     * Reference instant that buildMonths starts from: the clock at construction, or the first
     * price key after setPriceMap.
     */
    private Calendar calendar;

    private ArrayList<CalendarMonth> months;

    private final static int BEGIN_STATUS_RES = R.string.status_begin;

    private final static int END_STATUS_RES = R.string.status_end;

    private final static int BEGIN_AND_END_STATUS_RES = R.string.status_begin_and_end;

    /**
     * Marks the chosen day in item-click mode; in that mode getView only tests the status for null
     * and never shows it.
     */
    private final static int SINGLE_STATUS = 16;

    private SelectionListener rangeListener;

    /**
     * Range-mode begin and end instants to pre-mark; they match a day only when equal to its
     * local-midnight millis, so 0 marks nothing.
     */
    private long startTime;

    private long endTime;

    /**
     * Single-day instant to pre-mark, matched against each day's local-midnight millis in the same
     * way.
     */
    private long clickTime;
    private CalendarDay startDay;

    private CalendarDay endDay;

    private CalendarDay clickedDay;

    private ItemClickListener clickListener;

    /**
     * Number of months built, with the reference month counted as the first.
     */
    private int monthCount;

    public CalendarAdapter(Context context, SelectionListener rangeListener) {
        // Range mode shows six months by default, with no day pre-marked.
        this(context, rangeListener, 6);
    }

    public CalendarAdapter(Context context, SelectionListener rangeListener, int monthCount) {
        this(context, rangeListener, 0, 0, monthCount);
    }

    public CalendarAdapter(Context context, SelectionListener rangeListener, long start, long end) {
        this(context, rangeListener, start, end, 6);
    }

    /**
     * Range-mode constructor; it leaves clickListener null, and the other methods test the
     * listeners for null to tell the modes apart.
     */
    public CalendarAdapter(Context context, SelectionListener rangeListener, long start, long end,
            int mCount) {
        months = new ArrayList<>();
        startTime = start;
        this.endTime = end;
        this.context = context;
        this.rangeListener = rangeListener;
        this.monthCount = mCount;
        initCalendar();
        buildMonths();
        // headerPattern is final, so each constructor must set it; buildMonths runs before it is
        // set but does not read it.
        headerPattern = context.getString(R.string.calendar_month_style);
    }

    public CalendarAdapter(Context context, ItemClickListener listener) {
        // Single-day mode shows three months by default, or six when a day to pre-select is given.
        this(context, listener, 3);
    }

    public CalendarAdapter(Context context, ItemClickListener listener, int monthCount) {
        this(context, listener, 0, monthCount);
    }

    public CalendarAdapter(Context context, ItemClickListener listener, long clickTime) {
        this(context, listener, clickTime, 6);
    }

    public CalendarAdapter(Context context, ItemClickListener listener, long clickTime, int mCount) {
        months = new ArrayList<>();
        this.context = context;
        this.clickTime = clickTime;
        this.clickListener = listener;
        this.monthCount = mCount;
        initCalendar();
        buildMonths();
        headerPattern = context.getString(R.string.calendar_month_style);
    }

    private final String headerPattern;

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_header,
                    parent, false);
        }

        TextView header = (TextView) convertView;
        // The header id is the month's first-day millis, which DateFormat formats with the month
        // style pattern.
        header.setText(DateFormat.format(headerPattern, getHeaderId(position)));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Each row is its own month, so every row has a distinct header id and its own sticky
        // header.
        return getItem(position).getTime();
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public CalendarMonth getItem(int position) {
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_panel, parent,
                    false);
        }

        LinearLayout panelLy = (LinearLayout) convertView;

        int rowCount = panelLy.getChildCount();
        CalendarMonth month = getItem(position);
        // The lines needed are the padded day count divided by seven, and diff compares that with
        // the lines a recycled panel already has. For example, a panel reused from a six-line
        // month for a five-line one gets diff 1 and drops its first line, while an empty panel
        // needing five gets diff -5 and five new lines.
        int diff = (rowCount - month.getCalendarDayList().size() / 7);

        if (diff <= 0) {
            // 当前的线条数目小于需要的线条数目，需要添加线条
            for (int i = diff; i < 0; i++) {
                addLineRow(panelLy);
            }
        } else {
            // 当前的线条数目大于需要的线条数目，需要移除无用的线条
            panelLy.removeViews(0, diff);
        }

        rowCount = panelLy.getChildCount();

        for (int line = 0; line < rowCount; line++) {

            LinearLayout lineLy = (LinearLayout) panelLy.getChildAt(line);

            // The cell index runs line by line through the day list as line * 7 + cell, and it
            // stays in range because the list length is the line count times seven.
            for (int cell = 0, index = line * 7; cell < 7; cell++, index++) {
                CalendarDay day = month.getCalendarDayList().get(index);
                CellHolder holder = (CellHolder) lineLy.getChildAt(cell).getTag();
                // Padding cells are blanked and made unclickable; their selected flag is cleared
                // because the cell may last have shown a chosen day.
                if (day == null) {
                    holder.dayView.setTag(null);
                    holder.dayView.setText(null);
                    holder.statusView.setText(null);

                    holder.dayView.setClickable(false);
                    holder.statusView.setClickable(false);

                    holder.dayView.setSelected(false);
                    holder.statusView.setSelected(false);
                } else {
                    holder.dayView.setTag(day);
                    // A disabled view does not deliver clicks, so past days and days without a
                    // price cannot be chosen even though the view is clickable.
                    holder.dayView.setEnabled(day.isEnabled());
                    holder.dayView.setClickable(true);
                    holder.dayView.setText(day.getDay());
                    // Single-day mode: the status line shows the day's price, and the selected
                    // look depends on whether the day holds SINGLE_STATUS.
                    if (clickListener != null) {
                        if (prices == null) {
                            holder.statusView.setText(null);
                        } else {
                            String price = prices.get(day.getTime());
                            if (TextUtils.isEmpty(price)) {
                                holder.dayView.setEnabled(false);
                            }
                            holder.statusView.setText(price);
                        }

                        if (day.getStatus() == null) {
                            holder.dayView.setSelected(false);
                            holder.statusView.setSelected(false);
                        } else {
                            holder.dayView.setSelected(true);
                            holder.statusView.setSelected(true);
                        }
                    }
                    // Range mode: a marked day shows its begin, end or begin-and-end label, a
                    // string resource id that setText(int) receives after unboxing; an unmarked
                    // day shows its price when a price map is set.
                    if (rangeListener != null) {
                        if (prices == null) {
                            if (day.getStatus() == null) {
                                holder.statusView.setText(null);

                            } else {
                                holder.statusView.setText(day.getStatus());

                            }
                        } else {
                            String price = (String)prices.get(day.getTime());
                            if (TextUtils.isEmpty(price)) {
                                holder.dayView.setEnabled(false);
                            }
                        }

                        if (day.getStatus() == null) {
                            holder.dayView.setSelected(false);
                            holder.statusView.setSelected(false);
                            holder.statusView.setText(prices == null ? null
                                    : (String) prices.get(day.getTime()));
                        } else {
                            holder.dayView.setSelected(true);
                            holder.statusView.setSelected(true);
                            holder.statusView.setText(day.getStatus());
                        }
                    }
                }
            }

        }

        return convertView;
    }

    /**
     * A line holds seven cells, a rest-style cell at each end and five plain cells between,
     * matching the Sunday-first column order.
     */
    private void addLineRow(ViewGroup parent) {
        View rowView = LayoutInflater.from(context)
                .inflate(R.layout.item_calendar_line, parent, false);
        LinearLayout lineLy = (LinearLayout) rowView;
        addRestCell(lineLy);
        for (int i = 0; i < 5; i++) {
            addCell(lineLy);
        }
        addRestCell(lineLy);
        parent.addView(rowView);
    }

    private void addRestCell(ViewGroup parent) {
        View cellView = LayoutInflater.from(context).inflate(R.layout.item_calendar_rest_cell,
                parent, false);
        CellHolder holder = new CellHolder();
        holder.dayView = (TextView) cellView.findViewById(R.id.calendar_day);
        holder.statusView = (TextView) cellView.findViewById(R.id.calendar_status);
        holder.dayView.setOnClickListener(cellClickListener);
        cellView.setTag(holder);
        parent.addView(cellView);
    }

    private void addCell(ViewGroup parent) {
        View cellView = LayoutInflater.from(context).inflate(R.layout.item_calendar_cell, parent,
                false);
        CellHolder holder = new CellHolder();
        holder.dayView = (TextView) cellView.findViewById(R.id.calendar_day);
        holder.statusView = (TextView) cellView.findViewById(R.id.calendar_status);
        holder.dayView.setOnClickListener(cellClickListener);
        cellView.setTag(holder);
        parent.addView(cellView);
    }

    private View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the CalendarDay bound in getView; padding cells have a null tag but are
            // made unclickable.
            CalendarDay day = (CalendarDay) v.getTag();
            selectDay(day);
        }
    };

    class CellHolder {

        TextView dayView;

        TextView statusView;

    }

    class CalendarMonth {

        /**
         * Days of the month, with null entries before the first day and after the last so that the
         * size is a multiple of seven.
         */
        private List<CalendarDay> days;

        private long firstDayTime;

        public List<CalendarDay> getCalendarDayList() {
            return days;
        }

        public void setCalendarDayList(List<CalendarDay> mDays) {
            this.days = mDays;
        }

        public long getTime() {
            return firstDayTime;
        }

        public void setTime(long time) {
            this.firstDayTime = time;
        }

    }

    class CalendarDay {

        private String dayText;

        private long time;

        /**
         * Null when unmarked; otherwise a begin, end or begin-and-end string resource id, or
         * SINGLE_STATUS.
         */
        private Integer status;

        private boolean enabled;

        public String getDay() {
            return dayText;
        }

        public void setDay(String day) {
            this.dayText = day;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

    }

    private void initCalendar() {
        calendar = GregorianCalendar.getInstance();
    }

    private void buildMonths() {
        // Walks a cursor one day at a time from local midnight on the first of the reference month
        // up to, but not including, the first of the month monthCount months later.
        Calendar cursor = (Calendar) calendar.clone();
        cursor.set(Calendar.DAY_OF_MONTH, 1);

        cursor.set(Calendar.MINUTE, 0);
        cursor.set(Calendar.SECOND, 0);
        cursor.set(Calendar.HOUR_OF_DAY, 0);
        cursor.set(Calendar.MILLISECOND, 0);

        Calendar boundary = (Calendar) calendar.clone();
        boundary.set(Calendar.DAY_OF_MONTH, 1);

        boundary.set(Calendar.MINUTE, 0);
        boundary.set(Calendar.SECOND, 0);
        boundary.set(Calendar.HOUR_OF_DAY, 0);
        boundary.set(Calendar.MILLISECOND, 0);

        boundary.add(Calendar.MONTH, monthCount);

        // The cutoff is one day before the reference instant and keeps its time of day, so days
        // from the reference day onward are enabled. With a reference at 15:00, that day's
        // midnight is after the previous day's 15:00 and is enabled; the previous day's midnight
        // is not.
        Calendar today = (Calendar) calendar.clone();
        today.add(Calendar.DAY_OF_MONTH, -1);

        CalendarMonth month = null;

        while (cursor.before(boundary)) {
            // A first-of-month closes the previous month before a new one is opened.
            if (cursor.get(Calendar.DAY_OF_MONTH) == 1) {

                if (month != null) {
                    // Trailing padding runs from the new month's weekday through Saturday: a next
                    // month that starts on Wednesday (4) adds four nulls, for Wednesday to
                    // Saturday, while a Sunday start (1) adds none.
                    int i = cursor.get(Calendar.DAY_OF_WEEK);
                    if (i > 1) {
                        for (; i <= 7; i++) {
                            month.getCalendarDayList().add(null);
                        }
                    }
                }

                month = new CalendarMonth();
                month.setTime(cursor.getTimeInMillis());
                month.setCalendarDayList(new ArrayList<CalendarDay>());
                months.add(month);

                // Leading padding puts day 1 in its weekday column: a Wednesday start (4) gets
                // three nulls, for Sunday to Tuesday. A 31-day month starting on Wednesday then
                // totals 3 + 31 + 1 = 35 entries, which is five lines.
                int i = cursor.get(Calendar.DAY_OF_WEEK);
                for (int j = 1; j < i; j++) {
                    month.getCalendarDayList().add(null);
                }
            }

            CalendarDay day = new CalendarDay();
            day.setTime(cursor.getTimeInMillis());
            day.setDay(String.valueOf(cursor.get(Calendar.DAY_OF_MONTH)));

            day.setEnabled(cursor.after(today));

            // When begin and end fall on the same day, the end check finds the begin status and
            // upgrades it to the combined label.
            if (rangeListener != null) {
                if (startTime == cursor.getTimeInMillis()) {
                    day.setStatus(BEGIN_STATUS_RES);
                    startDay = day;
                }

                if (endTime == cursor.getTimeInMillis()) {
                    if (day.getStatus() == null) {
                        day.setStatus(END_STATUS_RES);
                    } else {
                        day.setStatus(BEGIN_AND_END_STATUS_RES);
                    }

                    endDay = day;
                }
            }

            if (clickListener != null&&clickTime == cursor.getTimeInMillis()) {
                day.setStatus(SINGLE_STATUS);
                clickedDay = day;
            }

            month.getCalendarDayList().add(day);

            cursor.add(Calendar.DAY_OF_YEAR, 1);

        }

        // After the loop, the cursor sits on the boundary month's first day, so the last month is
        // padded the same way as the others.
        int i = cursor.get(Calendar.DAY_OF_WEEK);
        if (i > 1) {
            for (; i <= 7; i++) {
                month.getCalendarDayList().add(null);
            }
        }

    }

    public CalendarDay getStartTime() {
        return startDay;
    }

    /**
     * Starts a new range at this day: any old end and old begin are unmarked first, then the
     * listener is told of the reset with the new begin millis.
     */
    public void setStartTime(CalendarDay startTime) {
        // 之前的数据重置
        if (getEndTime() != null) {
            getEndTime().setStatus(null);
            endDay = null;
        }

        if (getStartTime() != null) {
            getStartTime().setStatus(null);
        }

        startTime.setStatus(BEGIN_STATUS_RES);
        startDay = startTime;
        rangeListener.onReset(startTime.getTime());
        notifyDataSetChanged();
    }

    public CalendarDay getEndTime() {
        return endDay;
    }

    /**
     * The day's existing status separates a one-day range from a normal end: a day already marked
     * as begin gets the combined label.
     */
    public void setEndTime(CalendarDay endTime) {
        if (endTime.getStatus() == null) {
            endTime.setStatus(END_STATUS_RES);
        } else {
            endTime.setStatus(BEGIN_AND_END_STATUS_RES);
        }

        endDay = endTime;
        notifyDataSetChanged();
    }

    private void selectDay(CalendarDay day) {
        if (clickListener != null) {
            if (clickedDay != null) {
                clickedDay.setStatus(null);
            }
            clickedDay = day;
            clickedDay.setStatus(SINGLE_STATUS);
            notifyDataSetChanged();
            clickListener.onClick(day.getTime());
        }
        if (rangeListener != null) {

            // The first tap sets the begin. A later or same day with no end yet may close the
            // range. Any other tap, such as an earlier day or a tap after a finished range, starts
            // over from that day.
            if (getStartTime() == null) {
                setStartTime(day);
            } else if (getEndTime() == null && getStartTime().getTime() <= day.getTime()) {

                // With prices, every day from the one before the tap back to the begin must have a
                // price, and a gap makes the tapped day the new begin instead. For example, with
                // the begin on day 10 and a tap on day 13, days 12, 11 and 10 are looked up, and a
                // missing price on day 11 restarts the range at day 13.
                if (prices != null) {
                    long temp = day.getTime();
                    long startTime = getStartTime().getTime();
                    long nextDay;
                    while (temp > startTime) {
                        // Steps back by exactly 24 hours, so the price keys must equal the day
                        // millis produced in buildMonths for this lookup to find them.
                        nextDay = temp - 24 * 60 * 60 * 1000;
                        if (TextUtils.isEmpty(prices.get(nextDay))) {
                            setStartTime(day);
                            return;
                        }
                        temp = nextDay;
                    }
                }
                setEndTime(day);
                rangeListener.onChosen(getEndTime().getTime());
            } else {
                setStartTime(day);
            }
        }
    }

    public void oneChoose() {
        // Closes the range on its begin day when no end was chosen, which gives the combined
        // label; it expects a begin to be set.
        if (endDay == null) {
            setEndTime(startDay);
        }
    }

    /**
     * Prices as text keyed by day millis; a missing or empty value disables that day.
     */
    private LongSparseArray<String> prices;

    public void setPriceMap(LongSparseArray<String> priceMap) {
        prices = priceMap;
        // A null or empty map is stored but does not rebuild, so the months stay as they were.
        if(prices==null||prices.size()==0) return;
        // LongSparseArray keeps its keys in ascending order, so index 0 is the earliest priced
        // day, and it becomes the new reference instant.
        long time = prices.keyAt(0);
        calendar.setTimeInMillis(time);
        Calendar c = GregorianCalendar.getInstance();
        if (prices.size() == 1) {
            // A single price shows only its own month.
            monthCount = 1;
        } else {
            // If the last key falls two months after the first, the loop below counts three.
            long lastTime = prices.keyAt(prices.size() - 1);
            c.setTimeInMillis(lastTime);
            int count = 0;
            // Counts months from the last key's month back to the first key's month, inclusive,
            // which sets how many months are built from the first.
            while (c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH)
                    >= calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)) {
                c.add(Calendar.MONTH, -1);
                count++;
            }
            monthCount = count;
        }

        // Rebuilding replaces every CalendarDay; the begin, end and clicked fields are reassigned
        // only where their stored millis match a rebuilt day.
        months.clear();
        buildMonths();
        notifyDataSetChanged();
    }

}
