/*
 * Another ErrorActivity host. It reads the spot coordinates and id from intent extras and opens
 * ScenicSpotsPlayOneFragment. The other fields are plain values kept on the activity and exposed
 * through getters and setters.
 */
package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.AppConfig;
import com.braritor.map.fragment.ScenicSpotsPlayOneFragment;

public class ScenicSpotsPlayActivity extends ErrorActivity{

    private double scenicLat;
    private double scenicLng;
    private String scenicId;
    private String scenicTitle;
    private String phone;
    private String name;
    private String content;
    /**
     * Boxed and initialized to 0.0, but getLat and getLng return a primitive double, so passing
     * null to setLat or setLng would make the matching getter throw when it unboxes.
     */
    private Double lat = 0.0;
    private Double lng = 0.0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Coordinates missing from the intent fall back to AppConfig's current location; the id is
        // read as a String.
        scenicLat = getIntent().getDoubleExtra("scenic_lat", AppConfig.currentLatitude);
        scenicLng = getIntent().getDoubleExtra("scenic_lng", AppConfig.currentLongitude);
        scenicId = getIntent().getStringExtra("extra_id");
        // Runs on every creation, after the extras have been read, so the first fragment can read
        // them through the getters.
        nextContent(com.braritor.map.fragment.ScenicSpotsPlayOneFragment.class);
    }

    public double getScenicLat() {
        return scenicLat;
    }

    public double getScenicLng() {
        return scenicLng;
    }

    public String getScenicId() {
        return scenicId;
    }

    public void setScenicId(String scenicId) {
        this.scenicId = scenicId;
    }

    public String getScenicTitle() {
        return scenicTitle;
    }

    public void setScenicTitle(String scenicTitle) {
        this.scenicTitle = scenicTitle;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     * Hides the soft keyboard after the superclass has handled the up action.
     */
    @Override
    public void onHomeAsUpClick() {
        super.onHomeAsUpClick();
        hideSoftKeyboard();
    }
}
