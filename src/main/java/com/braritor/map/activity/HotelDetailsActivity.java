/*
 * Shows a hotel room as rows of text: its name, the booking limit, whether the hotel must confirm,
 * and one date-and-price row per day. The data comes either ready-made as JSON in the intent or,
 * failing that, from getHotelRoomDetails for the room id. Both paths end in showRoom, which
 * rebuilds the rows from scratch.
 */
package com.braritor.map.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.base.BaseActivity;
import com.braritor.communal.util.JsonUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.RoomPriceInfo;
import com.braritor.yj_ecopark.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Details of a hotel room: its name, how many can be booked and its daily prices. Reached from
 * HotelDetailFragment (extra_id = room id, name), which loads them with getHotelRoomDetails, and
 * from HotelOrderFragment (json = the room details it already has).
 */
public class HotelDetailsActivity extends BaseActivity {

    LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        content = (LinearLayout) findViewById(R.id.text_page_content);
        String name = getIntent().getStringExtra("name");
        // Without a name the title falls back to a generic room-details label.
        setTitle(TextUtils.isEmpty(name) ? "房型详情" : name);
        String json = getIntent().getStringExtra("json");
        String roomId = getIntent().getStringExtra("extra_id");
        // JSON takes precedence over the room id, so no request is made when it is present; with
        // neither, the page stays empty.
        if (!TextUtils.isEmpty(json)) {
            // If the JSON cannot be parsed, the result is null, and showRoom then leaves the page
            // empty.
            showRoom(JsonUtils.parseObject(json, RoomPriceInfo.class));
        } else if (!TextUtils.isEmpty(roomId)) {
            getRestMethod().getHotelRoomDetails(UserSession.getCurrentAccountId(), roomId)
                    .compose(RxTransformers.<RoomPriceInfo>handleResult())
                    .compose(RxTransformers.<RoomPriceInfo>io_main(LoadingStyle.FULL))
                    .subscribe(new Consumer<RoomPriceInfo>() {
                        @Override
                        public void accept(@NonNull RoomPriceInfo room) throws Exception {
                            showRoom(room);
                        }
                    }, new ErrorConsumer());
        }
    }

    private void showRoom(RoomPriceInfo room) {
        // Removing the old rows first means each call replaces the page instead of appending to
        // it.
        content.removeAllViews();
        if (room == null) {
            return;
        }
        addRow(room.getName(), 18);
        // A limit of zero or less is treated as unknown, so no row is added.
        if (room.getMaxNumber() > 0) {
            addRow("最多可订" + room.getMaxNumber() + "间", 14);
        }
        if (room.isVacancyRoomConfirm()) {
            addRow("预订后需酒店确认房间", 14);
        }
        if (room.getPrices() != null) {
            // Dates are formatted with the device's locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            for (RoomPriceInfo.DailyPrice price : room.getPrices()) {
                // The timestamp is read as milliseconds since the epoch; each row shows the date
                // as yyyy-MM-dd, four spaces, then ￥ and the price.
                addRow(format.format(new Date(price.getTimeStamp())) + "    ￥" + price.getPrice(), 14);
            }
        }
    }

    private void addRow(String text, int sizeSp) {
        // Unlike the package page, nothing is skipped here, so a null room name still adds an
        // empty row.
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        row.setTextColor(0xff333333);
        row.setPadding(0, 8, 0, 8);
        content.addView(row);
    }
}
