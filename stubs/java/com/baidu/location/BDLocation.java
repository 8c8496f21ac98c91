// Stand-in for the Baidu location SDK (com.baidu.location), which is not served here.
// One location result. This build never gets a fix, so the only results made are failures:
// locType TypeCriteriaException (62, no basis for a location) with no coordinates or address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;

    private int locType;
    private String coorType;

    BDLocation(int locType, String coorType) {
        this.locType = locType;
        this.coorType = coorType;
    }

    public int getLocType() {
        return locType;
    }

    public String getCoorType() {
        return coorType;
    }

    public double getLatitude() {
        return 0d;
    }

    public double getLongitude() {
        return 0d;
    }

    public float getDirection() {
        return 0f;
    }

    public float getRadius() {
        return 0f;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public int getOperators() {
        return 0;
    }

    public String getAddrStr() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }
}
