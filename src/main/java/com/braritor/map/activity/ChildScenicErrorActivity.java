package com.braritor.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braritor.base.AppConfig;
import com.braritor.map.event.ErrorCorrectedEvent;
import com.braritor.map.fragment.ChildScenicFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Error reports about a child spot or a facility (ChildScenicFragment and its steps). The steps
 * read and write the shared state through the getters and setters below.
 */
public class ChildScenicErrorActivity extends ErrorActivity {

    /**
     * Extra keys read in onCreate; startActivity below is the one writer shown.
     */
    public static final String CHILD_ID_KEY = "child_id";
    public static final String SCENIC_ROTATION_KEY = "scenic_rotation";

    private int locationId;
    private String childScenicName;
    /** The facility id, or null for a child spot. Sent as tdId. */
    private String childScenicId;
    private double scenicLat;
    private double scenicLng;
    private int rotation;
    private double checkLat;
    private double checkLng;
    /**
     * The check fields are what the steps set. They survive recreation through
     * onSaveInstanceState. The other fields are read again from the intent on every create.
     */
    private int checkType;

    /**
     * @param id       id of the spot (the location of the report)
     * @param name     name shown as the title
     * @param childId  facility id, or null
     * @param lat      latitude the map step starts at
     * @param lng      longitude the map step starts at
     * @param rotation rotation of the park's map
     */
    public static void startActivity(Context context, int id, String name, String childId,
                                     double lat, double lng, int rotation) {
        Intent intent = new Intent(context, ChildScenicErrorActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_data", name);
        intent.putExtra(CHILD_ID_KEY, childId);
        intent.putExtra("scenic_lat", lat);
        intent.putExtra("scenic_lng", lng);
        intent.putExtra(SCENIC_ROTATION_KEY, rotation);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate. That call brings back the steps, so the values are
        // already in place for them.
        if (savedInstanceState != null) {
            checkLat = savedInstanceState.getDouble("check_lat");
            checkLng = savedInstanceState.getDouble("check_lng");
            checkType = savedInstanceState.getInt("check_type");
        }
        super.onCreate(savedInstanceState);
        // -1 when the intent has no extra_id.
        locationId = getIntent().getIntExtra("extra_id", -1);
        childScenicName = getIntent().getStringExtra("extra_data");
        childScenicId = getIntent().getStringExtra(CHILD_ID_KEY);
        // Without coordinates the map step starts at the device's current position from AppConfig.
        scenicLat = getIntent().getDoubleExtra("scenic_lat", AppConfig.currentLatitude);
        scenicLng = getIntent().getDoubleExtra("scenic_lng", AppConfig.currentLongitude);
        // 0 when no rotation is passed.
        rotation = getIntent().getIntExtra(SCENIC_ROTATION_KEY, 0);
        // A recreated activity gets its steps back from ErrorActivity.
        if (savedInstanceState == null) {
            nextContent(ChildScenicFragment.class);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("check_lat", checkLat);
        outState.putDouble("check_lng", checkLng);
        outState.putInt("check_type", checkType);
    }

    public int getLocationId() {
        return locationId;
    }

    public String getChildScenicName() {
        return childScenicName;
    }

    public String getChildScenicId() {
        return childScenicId;
    }

    public int getRotation() {
        return rotation;
    }

    public double getScenicLat() {
        return scenicLat;
    }

    public double getScenicLng() {
        return scenicLng;
    }

    public double getCheckLat() {
        return checkLat;
    }

    /**
     * Written by the steps. The values are kept only in this activity and its saved state.
     */
    public void setCheckLat(double checkLat) {
        this.checkLat = checkLat;
    }

    public double getCheckLng() {
        return checkLng;
    }

    public void setCheckLng(double checkLng) {
        this.checkLng = checkLng;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    /**
     * A sent report starts the flow over at the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorCorrectedEvent event) {
        // The stack is cleared before nextContent. As a result nothing is hidden, and
        // nextContent's sweep removes every old step from the fragment manager, because none of
        // them is in the stack anymore.
        fragmentStack.clear();
        nextContent(ChildScenicFragment.class);
    }
}
