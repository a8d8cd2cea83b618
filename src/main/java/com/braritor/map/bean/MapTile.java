package com.braritor.map.bean;

import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One source image region of a hand-drawn map. initx/inity are the index of its top-left corner
 * at the init zoom level (y grows upward); width/height are its size in pixels.
 */
public class MapTile {
    private int width;
    private int height;
    private int initx;
    private int inity;
    /**
     * Decoder of the region image, opened on first use and cached here; not part of the data.
     */
    private BitmapRegionDecoder regionDecoder;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getInitx() {
        return initx;
    }

    public void setInitx(int initx) {
        this.initx = initx;
    }

    public int getInity() {
        return inity;
    }

    public void setInity(int inity) {
        this.inity = inity;
    }

    /**
     * Excluded from fastjson both ways, so a parsed tile starts with no decoder and the decoder is
     * never written out.
     */
    @JSONField(serialize = false, deserialize = false)
    public BitmapRegionDecoder getRegionDecoder() {
        return regionDecoder;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setRegionDecoder(BitmapRegionDecoder regionDecoder) {
        this.regionDecoder = regionDecoder;
    }

    /**
     * The region's rectangle in map pixels, measured from the top-left corner of bounds.
     *
     * @param bounds        map bounds in index units (top is the largest y)
     * @param initTileWidth pixels of one index step at the init zoom level
     */
    public Rect getPixelRegion(RectF bounds, int initTileWidth) {
        // With bounds.left 2, bounds.top 10, initx 3, inity 8 and initTileWidth 256, left is 256
        // and top is 512, so a 256 x 256 region gives Rect(256, 512, 512, 768).
        int left = (int) ((initx - bounds.left) * initTileWidth);
        // Subtracted from top because inity grows upward while pixel rows grow downward; the int
        // cast cuts fractions toward zero.
        int top = (int) ((bounds.top - inity) * initTileWidth);
        return new Rect(left, top, left + width, top + height);
    }
}
