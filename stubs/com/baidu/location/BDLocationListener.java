/* Stand-in for the Baidu location SDK's BDLocationListener (not served by any registry): receives position fixes. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
