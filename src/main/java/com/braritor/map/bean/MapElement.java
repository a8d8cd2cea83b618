/*
 * Mutable holder for a named element placed at a position, with a second base position, an integer
 * size and a rectangle; it does no geometry, so callers must keep the rectangle consistent with
 * the position and size themselves.
 */
package com.braritor.map.bean;

import android.graphics.RectF;

public class MapElement {
    private String name;
    private String id;
    private float posX;
    private float posY;
    private float baseX;
    private float baseY;
    private int width;
    private int height;
    private RectF rectF;
    /**
     * The short accessor names map to fields as X to posX, Y to posY, W to width and H to height;
     * the base coordinates have their own accessors and are never derived from the position here.
     */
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

    public int getW() {
        return width;
    }

    public void setW(int width) {
        this.width = width;
    }

    public int getH() {
        return height;
    }

    public void setH(int height) {
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getBaseX() {
        return baseX;
    }

    public void setBaseX(float baseX) {
        this.baseX = baseX;
    }

    public float getBaseY() {
        return baseY;
    }

    public void setBaseY(float baseY) {
        this.baseY = baseY;
    }

    public RectF getRectF() {
        return rectF;
    }

    /**
     * Keeps the given RectF object itself, so later changes made to that object show through
     * getRectF.
     */
    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }
}
