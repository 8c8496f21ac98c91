// Stand-in for the Baidu location SDK (com.baidu.location), which is not served here.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Wi-Fi hotspot news (connection type, state); never raised in this build. */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
