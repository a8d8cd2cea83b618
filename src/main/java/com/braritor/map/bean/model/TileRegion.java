/*
 * Holds an Android Rect, a simpleSize int and x/y ints. setR stores the Rect reference itself, so
 * later changes to that Rect are seen by every getR caller; the ints read 0 until set.
 */
package com.braritor.map.bean.model;

import android.graphics.Rect;

public class TileRegion {
    private Rect rect;
    private int simpleSize;
    private int x;
    private int y;

    public Rect getR() {
        return rect;
    }

    public void setR(Rect rect) {
        this.rect = rect;
    }

    public int getSimpleSize() {
        return simpleSize;
    }

    public void setSimpleSize(int simpleSize) {
        this.simpleSize = simpleSize;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
