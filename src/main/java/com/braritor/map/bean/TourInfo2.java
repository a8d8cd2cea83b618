/*
 * Holds a scenic area's map data as ints (jsonCode, mapLine, playRecommend, toilet, tdDevice) and
 * a mapLineStr list of texts. Two nested holders carry the rest: ConsumptionInfo with per-type
 * product counts, and AmapGuideMap with the guide map's picture, download link and size text.
 * Callers read the top-level ints directly and go through the nested objects for the rest, which
 * are null until set.
 */
package com.braritor.map.bean;

import java.util.List;

/**
 * Map data version and head counts of a scenic area.
 */
public class TourInfo2 {
    /**
     * Every int field reads 0 when never set, so a zero cannot be told apart from a missing value.
     */
    private int jsonCode;
    private int mapLine;
    private int playRecommend;
    /**
     * mapLineStr is a list of strings kept beside the int mapLine, and nothing here keeps the two
     * in step.
     */
    private List<String> mapLineStr;
    private int toilet;
    private int tdDevice;
    /**
     * consumption and tourDataInfoAmapGuideMap are nested objects, so check each for null before
     * reading its fields.
     */
    private ConsumptionInfo consumption;
    private AmapGuideMap tourDataInfoAmapGuideMap;

    public int getJsonCode() {
        return jsonCode;
    }

    public void setJsonCode(int jsonCode) {
        this.jsonCode = jsonCode;
    }

    public int getMapLine() {
        return mapLine;
    }

    public void setMapLine(int mapLine) {
        this.mapLine = mapLine;
    }

    public int getPlayRecommend() {
        return playRecommend;
    }

    public void setPlayRecommend(int playRecommend) {
        this.playRecommend = playRecommend;
    }

    public List<String> getMapLineStr() {
        return mapLineStr;
    }

    public void setMapLineStr(List<String> mapLineStr) {
        this.mapLineStr = mapLineStr;
    }

    public int getToilet() {
        return toilet;
    }

    public void setToilet(int toilet) {
        this.toilet = toilet;
    }

    public int getTdDevice() {
        return tdDevice;
    }

    public void setTdDevice(int tdDevice) {
        this.tdDevice = tdDevice;
    }

    public ConsumptionInfo getConsumption() {
        return consumption;
    }

    public void setConsumption(ConsumptionInfo consumption) {
        this.consumption = consumption;
    }

    public AmapGuideMap getTourDataInfoAmapGuideMap() {
        return tourDataInfoAmapGuideMap;
    }

    public void setTourDataInfoAmapGuideMap(AmapGuideMap tourDataInfoAmapGuideMap) {
        this.tourDataInfoAmapGuideMap = tourDataInfoAmapGuideMap;
    }

    /**
     * Product counts by consumption type.
     */
    public static class ConsumptionInfo {
        /**
         * Each product category has its own int, and no total is kept. A caller adding, say, 3
         * commodity and 5 delicacy gets 8 by its own sum.
         */
        private int aboriginalHelpLine;
        private int commodity;
        private int delicacy;
        private int lodging;
        private int officialGuide;

        public int getAboriginalHelpLine() {
            return aboriginalHelpLine;
        }

        public void setAboriginalHelpLine(int aboriginalHelpLine) {
            this.aboriginalHelpLine = aboriginalHelpLine;
        }

        public int getCommodity() {
            return commodity;
        }

        public void setCommodity(int commodity) {
            this.commodity = commodity;
        }

        public int getDelicacy() {
            return delicacy;
        }

        public void setDelicacy(int delicacy) {
            this.delicacy = delicacy;
        }

        public int getLodging() {
            return lodging;
        }

        public void setLodging(int lodging) {
            this.lodging = lodging;
        }

        public int getOfficialGuide() {
            return officialGuide;
        }

        public void setOfficialGuide(int officialGuide) {
            this.officialGuide = officialGuide;
        }
    }

    /**
     * Hand-drawn guide map: picture, offline package URL and size text.
     */
    public static class AmapGuideMap {
        private String drawingPicUrl;
        /**
         * downUrl is stored as given, and nothing here checks that it is a well-formed link.
         */
        private String downUrl;
        /**
         * size is a String, not a byte count, so any arithmetic on it needs parsing first; nothing
         * here validates it.
         */
        private String size;

        public String getDrawingPicUrl() {
            return drawingPicUrl;
        }

        public void setDrawingPicUrl(String drawingPicUrl) {
            this.drawingPicUrl = drawingPicUrl;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }
}
