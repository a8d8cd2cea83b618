/*
 * Hosts the error-report flow for a scenic spot on ErrorActivity's fragment stack. startActivity
 * packs the spot id, name, coordinates and rotation into intent extras; onCreate reads them back
 * and pushes ScenicErrorFragment. The report fields are held on the activity and exposed through
 * getters and setters. Only the check coordinates and check type survive recreation through the
 * saved-state bundle. An ErrorCorrectedEvent empties the stack and restarts the flow at
 * ScenicErrorFragment.
 */
package com.braritor.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braritor.base.AppConfig;
import com.braritor.map.event.ErrorCorrectedEvent;
import com.braritor.map.fragment.ScenicErrorFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScenicSpotsErrorActivity extends ErrorActivity{

    private String scenicName;
    private double scenicLat;
    private double scenicLng;
    private int locationId;
    private int checkTypeId;
    private String content;
    private String name;
    private String phone;
    private int checkType;
    private String questionContent;
    /**
     * Boxed but initialized to 0.0; onSaveInstanceState unboxes them, so they must stay non-null.
     */
    private Double checkLat = 0.0;
    private Double checkLng = 0.0;
    private String placeContent;
    private String pic;
    /** 纠错标题 */
    private String scenicTitle;

    private String picLocalPath;
    public String getPicLocalPath() {
        return picLocalPath;
    }

    public void setPicLocalPath(String picLocalPath) {
        this.picLocalPath = picLocalPath;
    }

    /**
     * Read only in onCreate, after super.onCreate returns, and starts as true on every new
     * instance.
     */
    private boolean initialized = true;
    /**
     * The same key is used to write the rotation in startActivity and to read it in onCreate.
     */
    public static final String SCENIC_ROTATION_KEY = "scenic_rotation";
    /**
     * @param scenicId 景点id
     * @param scenicName 景点名称
     * @param lat 纬度
     * @param lng 经度
     * @param rotation 方向值
     */
    @SuppressWarnings("all")
    public static void startActivity(Context context,
                                     int scenicId,
                                     String scenicName,
                                     double lat,
                                     double lng,
                                     int rotation){
        Intent intent = new Intent(context, ScenicSpotsErrorActivity.class);
        intent.putExtra("extra_id",scenicId);
        intent.putExtra("extra_data",scenicName);
        intent.putExtra("scenic_lat", lat);
        intent.putExtra("scenic_lng", lng);
        intent.putExtra(SCENIC_ROTATION_KEY, rotation);
        context.startActivity(intent);
    }

    /**
     * Empties the fragmentStack inherited from ErrorActivity; the activity's own fields keep their
     * values.
     */
    public void clearStack(){
        fragmentStack.clear();
    }

    // Skips reading the intent extras in onCreate
    protected void navigateBack() {
        initialized = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate, so the values are already set while the superclass setup
        // runs.
        if (savedInstanceState != null) {
            checkLat = savedInstanceState.getDouble("check_lat");
            checkLng = savedInstanceState.getDouble("check_lng");
            checkType = savedInstanceState.getInt("check_type");
        }
        super.onCreate(savedInstanceState);
        if (initialized) {
            locationId = getIntent().getIntExtra("extra_id", -1);
            scenicName = getIntent().getStringExtra("extra_data");
            // Coordinates missing from the intent fall back to AppConfig's current location, and a
            // missing rotation falls back to 0.
            scenicLat = getIntent().getDoubleExtra("scenic_lat", AppConfig.currentLatitude);
            scenicLng = getIntent().getDoubleExtra("scenic_lng", AppConfig.currentLongitude);
            rotation=getIntent().getIntExtra(SCENIC_ROTATION_KEY,0);
            nextContent(com.braritor.map.fragment.ScenicErrorFragment.class);
        }
    }

    /**
     * Only the check coordinates and check type are saved; the text fields and pic are lost on
     * recreation, and the spot data is read again from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("check_lat", checkLat);
        outState.putDouble("check_lng", checkLng);
        outState.putInt("check_type", checkType);
    }

    /**
     * Set only from the intent extra; there is no setter.
     */
    private int rotation;

    public int getRotation() {
        return rotation;
    }

    public double getScenicLng() {
        return scenicLng;
    }

    public void setScenicLng(double scenicLng) {
        this.scenicLng = scenicLng;
    }

    public double getScenicLat() {
        return scenicLat;
    }

    public void setScenicLat(double scenicLat) {
        this.scenicLat = scenicLat;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getCheckTypeId() {
        return checkTypeId;
    }

    public void setCheckTypeId(int checkTypeId) {
        this.checkTypeId = checkTypeId;
    }

    public String getScenicTitle() {
        return scenicTitle;
    }

    public void setScenicTitle(String scenicTitle) {
        this.scenicTitle = scenicTitle;
    }

    public Double getCheckLat() {
        return checkLat;
    }

    public void setCheckLat(Double checkLat) {
        this.checkLat = checkLat;
    }

    public Double getCheckLng() {
        return checkLng;
    }

    public void setCheckLng(Double checkLng) {
        this.checkLng = checkLng;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getPlaceContent() {
        return placeContent;
    }

    public void setPlaceContent(String placeContent) {
        this.placeContent = placeContent;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    /**
     * Runs on the main thread. It clears the stack and then pushes a new ScenicErrorFragment so
     * the flow starts over, but it does not reset any of the stored report fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorCorrectedEvent event){
        clearStack();
        nextContent(ScenicErrorFragment.class);
    }
}
