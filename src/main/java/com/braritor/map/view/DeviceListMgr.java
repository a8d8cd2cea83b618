/*
 * The host passes the facility and product lists once through initData, then calls setData
 * whenever the location or filter state changes. setData rebuilds the shown list from the stored
 * devices and hands it, with the location, to DeviceListAdapter. A tap on a box only calls the
 * listener with both boxes' states. The list itself changes only when setData is next called. Row
 * taps go straight to the listener. The updating flag is shared between setData and the
 * checked-change callback, and it keeps setData's own box changes from reaching the listener.
 */
package com.braritor.map.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.braritor.map.adapter.DeviceListAdapter;
import com.braritor.map.bean.model.MapPoi2;
import com.braritor.map.bean.ProductSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Facility list panel: a head with the 交通 (transport) and 出入口 (gates and entrances) filters
 * and the list of facilities passing them, with their distance from the user. With neither filter
 * checked every facility is listed. The types in each filter are those the map shows for it.
 */
public class DeviceListMgr extends LinearLayout {

    /**
     * A facility passes the gate filter when getType() equals one of these strings exactly, since
     * matching is by List.contains.
     */
    private static final List<String> DOOR_TYPES = Arrays.asList("大门", "出入口", "出口", "入口", "停车场");
    /**
     * Types for the transport filter. A type in neither list passes only when both boxes are
     * unchecked.
     */
    private static final List<String> TRAFFIC_TYPES = Arrays.asList("缆车", "换乘", "码头", "租车");

    private Context context;
    private CheckBox trafficBox;
    private CheckBox doorBox;
    private ListView listView;
    private DeviceListAdapter adapter;
    /**
     * Full list from initData, filtered on each setData. While it is null, setData shows an empty
     * list.
     */
    private List<MapPoi2> devices;
    /**
     * True while setData sets the boxes, so those changes are not reported as the user's.
     */
    private boolean updating;
    /**
     * May be null, in which case box and row events are dropped.
     */
    private DeviceListListener listener;

    public DeviceListMgr(Context context) {
        super(context);
        initView(context);
    }

    public DeviceListMgr(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeviceListMgr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. It adds the head row, a 1 dp divider and the list in that
     * order. The list is fixed at 320 dp tall rather than wrapping its rows.
     */
    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Taps on the panel must not fall through to the map below it.
        setClickable(true);

        LinearLayout head = new LinearLayout(context);
        head.setOrientation(HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setPadding(dp(12), dp(8), dp(12), dp(8));
        TextView title = new TextView(context);
        title.setText("设施");
        title.setTextColor(Color.parseColor("#404040"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Zero width with weight 1 lets the title take the space the two boxes leave, which pushes
        // the boxes to the right edge.
        head.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        trafficBox = new CheckBox(context);
        trafficBox.setText("交通");
        head.addView(trafficBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        doorBox = new CheckBox(context);
        doorBox.setText("出入口");
        LayoutParams doorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        doorParams.leftMargin = dp(8);
        head.addView(doorBox, doorParams);
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));

        listView = new ListView(context);
        adapter = new DeviceListAdapter(context);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(320)));

        // One listener serves both boxes and reports both current states, so the receiver sees the
        // whole filter whichever box changed; buttonView tells which one was tapped.
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!updating && listener != null) {
                    listener.onViewCheckedChanged(buttonView, trafficBox.isChecked(), doorBox.isChecked());
                }
            }
        };
        trafficBox.setOnCheckedChangeListener(checkedListener);
        doorBox.setOnCheckedChangeListener(checkedListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /**
     * The lists are kept by reference; the products mark the facilities that sell tickets or
     * goods.
     */
    public void initData(List<MapPoi2> devices, List<ProductSummary> consumptions) {
        // The list is not refreshed here; new devices appear on the next setData.
        this.devices = devices;
        adapter.setConsumptions(consumptions);
    }

    /**
     * Shows the filter state and lists the facilities passing it; a null location hides the
     * distances.
     */
    public void setData(BDLocation location, boolean trafficChecked, boolean doorChecked) {
        // The flag must be set before setChecked, because setChecked calls the checked-change
        // listener at once when the state differs.
        updating = true;
        trafficBox.setChecked(trafficChecked);
        doorBox.setChecked(doorChecked);
        updating = false;
        List<MapPoi2> shown = new ArrayList<>();
        if (devices != null) {
            for (MapPoi2 device : devices) {
                // With both boxes unchecked every facility passes. With both checked, a facility
                // passes if its type is in either list. For example, type 码头 passes with traffic
                // checked and door unchecked, but not the other way round.
                if ((!trafficChecked && !doorChecked)
                        || (trafficChecked && TRAFFIC_TYPES.contains(device.getType()))
                        || (doorChecked && DOOR_TYPES.contains(device.getType()))) {
                    shown.add(device);
                }
            }
        }
        // A fresh list goes to the adapter on every call, and it may be empty when nothing passes.
        adapter.setData(shown, location);
    }

    public void setOnViewClickListener(DeviceListListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels for this display and truncates, e.g. 1 dp at density 1.5 is 1.5, cast
     * to 1 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * position in onItemClick is the row in the adapter, which holds the filtered list from the
     * last setData rather than initData's list.
     */
    public interface DeviceListListener {
        void onViewCheckedChanged(View v, boolean trafficChecked, boolean doorChecked);

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
