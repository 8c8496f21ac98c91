// Stand-in for the Baidu location SDK (com.baidu.location), which is not served here.
// One location result, as LocationClient makes it from Android's own fix: locType
// TypeGpsLocation (61) or TypeNetWorkLocation (161) with the coordinates, accuracy, speed and
// bearing of the android Location and the address Android's Geocoder gives; or a failure,
// TypeCriteriaException (62, no basis for a location), with no coordinates or address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private String coorType;
    double latitude;
    double longitude;
    float direction;
    float radius;
    float speed;
    String addrStr;
    String province;
    String city;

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
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getDirection() {
        return direction;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        // Always 0 in this stub; the Baidu SDK gives the satellite count for GPS fixes.
        return 0;
    }

    public int getOperators() {
        return 0;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** Android's Geocoder gives no city code. */
    public String getCityCode() {
        return null;
    }
}
