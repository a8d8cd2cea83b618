/* Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry): how a LocationClient locates, kept as set. */
package com.baidu.location;

public class LocationClientOption {

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    String coorType = "bd09ll";
    /** Milliseconds between fixes; 0 means a single fix. */
    int scanSpan;
    boolean needDeviceDirect;
    boolean isNeedAddress;
    boolean isNeedLocationPoiList;
    boolean isNeedLocationDescribe;

    /**
     * Only scanSpan changes what this stub's LocationClient does, while the Baidu SDK acts on the
     * other settings.
     */
    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    /**
     * Only Hight_Accuracy here; the Baidu SDK also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }
}
