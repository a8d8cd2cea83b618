/*
 * Stand-in for AltBeacon's BeaconParser (not served by any registry): keeps the beacon layout the
 * app registers. The stand-in BeaconManager gets its beacons from a setting, not from radio
 * packets, so nothing is parsed with it.
 */
package org.altbeacon.beacon;

public class BeaconParser {

    private String beaconLayout;

    public BeaconParser() {
    }

    public BeaconParser setBeaconLayout(String beaconLayout) {
        // Stored unchecked; AltBeacon parses the layout and throws on a malformed one.
        this.beaconLayout = beaconLayout;
        return this;
    }
}
