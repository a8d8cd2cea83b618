package com.braritor.map.bean;

import java.util.List;

/**
 * Tile set of a hand-drawn map: its image regions, the zoom level the regions are indexed at,
 * and the tile width ratio.
 */
public class MapLevel {
    /**
     * Image regions of this map, each placed by MapTile.getPixelRegion.
     */
    private List<MapTile> childs;
    /**
     * The zoom level at which MapTile initx/inity are indexed.
     */
    private int initZoom;
    private float zoomRatio;

    public List<MapTile> getChilds() {
        return childs;
    }

    public void setChilds(List<MapTile> childs) {
        this.childs = childs;
    }

    public int getInitZoom() {
        return initZoom;
    }

    public void setInitZoom(int initZoom) {
        this.initZoom = initZoom;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public void setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }
}
