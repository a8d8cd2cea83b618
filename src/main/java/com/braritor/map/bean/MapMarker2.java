/*
 * Mutable marker state for drawing on a map view: position and center, source and display sizes,
 * an optional view and Bluetooth bitmap, and the flags clicked, visible and played. It does no
 * drawing or hit testing itself; the drawing code must fill the sizes and the rectangle and keep
 * them in step.
 */
package com.braritor.map.bean;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

/**
 * 绘制在地图上的MarkerItem,用来在地图上绘制资源
 * 如蓝牙设备
 */
public class MapMarker2{
	/**
	 * Position and the center below are stored apart; nothing here derives one from the other or
	 * from the sizes.
	 */
	private float posX;
	private float posY;
	private float centerX;
	private float centerY;
	private View view;
	private Bitmap blueToothBitmap;
	/**
	 * Base size; the getW and getH accessors read the display size fields instead, not these.
	 */
	private int width;
	private int height;
	/**
	 * Size kept for the Bluetooth bitmap, separate from the marker's own width and height.
	 */
	private int blueToothWidth;
	private int blueToothHeight;
	private int displayWidth;
	private int displayHeight;
	private RectF rectF;
	private boolean blueTooth;//判断是否为蓝牙设备还是景点

	private boolean clicked;
	/**
	 * Starts true, so a new marker is shown until setVisible(false) is called.
	 */
	private boolean visible = true;//判断是否显示marker
	/**
	 * Kept on the marker itself; it is not synced with the played flag of the attached MapInfo.
	 */
	private boolean played;
	private MapInfo info;

	public Bitmap getBlueToothBitmap() {
		return blueToothBitmap;
	}

	public void setBlueToothBitmap(Bitmap blueToothBitmap) {
		this.blueToothBitmap = blueToothBitmap;
	}

	public int getBlueToothWidth() {
		return blueToothWidth;
	}

	public void setBlueToothWidth(int blueToothWidth) {
		this.blueToothWidth = blueToothWidth;
	}

	public int getBlueToothHeight() {
		return blueToothHeight;
	}

	public void setBlueToothHeight(int blueToothHeight) {
		this.blueToothHeight = blueToothHeight;
	}

	public boolean isPlayed() {
		return played;
	}

	public void setPlayed(boolean played) {
		this.played = played;
	}

	public float getCenterX() {
		return centerX;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public boolean isBlueTooth() {
		return blueTooth;
	}

	public void setBlueTooth(boolean blueTooth) {
		this.blueTooth = blueTooth;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public float getX() {
		return posX;
	}

	public void setX(float posX) {
		this.posX = posX;
	}

	public float getY() {
		return posY;
	}

	public void setY(float posY) {
		this.posY = posY;
	}
	
	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}


	public MapInfo getInfo() {
		return info;
	}

	public void setInfo(MapInfo info) {
		this.info = info;
	}

	/**
	 * Returns displayWidth, not width; getWidth gives the base width.
	 */
	public int getW() {
		return displayWidth;
	}

	public void setW(int displayWidth) {
		this.displayWidth = displayWidth;
	}

	/**
	 * Returns displayHeight, not height; getHeight gives the base height.
	 */
	public int getH() {
		return displayHeight;
	}

	public void setH(int displayHeight) {
		this.displayHeight = displayHeight;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

    public RectF getRectF() {
        return rectF;
    }

    /**
     * Keeps the given RectF object itself, so changes to that object later show here too.
     */
    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }
}
