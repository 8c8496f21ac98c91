// Stand-in for the Baidu location SDK (com.baidu.location), which is not served here.
// The settings a LocationClient is started with (openGps: ask the GPS provider first; needAddress:
// look the address up with Android's Geocoder; scanSpan: repeat; the rest are kept only).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    int timeOut;
    boolean openGps;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    /** Milliseconds between results; below 1000 means a single result. */
    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setTimeOut(int millis) {
        timeOut = millis;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }
}
