/* Stand-in for AltBeacon's RangeNotifier (not served by any registry): receives the beacons seen in a ranged region each scan cycle. */
package org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier {

    void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
