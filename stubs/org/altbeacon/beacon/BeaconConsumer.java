/*
 * Stand-in for AltBeacon's BeaconConsumer (not served by any registry): what BeaconManager.bind
 * takes; it is told through onBeaconServiceConnect when ranging may start.
 */
package org.altbeacon.beacon;

/**
 * AltBeacon's interface also requires getApplicationContext, bindService and unbindService.
 */
public interface BeaconConsumer {

    void onBeaconServiceConnect();
}
