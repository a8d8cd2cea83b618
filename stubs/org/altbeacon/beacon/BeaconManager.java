/*
 * Stand-in for AltBeacon's BeaconManager (not served by any registry): a Bluetooth beacon scanner
 * whose "radio" is a setting. bind(consumer) calls consumer.onBeaconServiceConnect (posted on the
 * main looper); while ranging, each scan cycle (1100 ms scan + the foreground between-scan period)
 * reports to every range notifier, for every ranged region, the beacons of that region listed in
 * the system property "altbeacon.beacons" = "uuid,major,minor,rssi,distance;..." (read each cycle;
 * distance in metres; none by default, so an empty collection is reported). Ranging stops when
 * the last consumer unbinds. The background between-scan period is kept but unused: the stand-in
 * always scans as an app in the foreground.
 */
package org.altbeacon.beacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class BeaconManager {

    /** Length of one scan, in ms. */
    public static final long DEFAULT_FOREGROUND_SCAN_PERIOD = 1100;

    private static BeaconManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty; AltBeacon's list already holds its AltBeacon layout parser.
     */
    private final List<BeaconParser> beaconParsers = new CopyOnWriteArrayList<>();
    private final Set<BeaconConsumer> consumers = new CopyOnWriteArraySet<>();
    private final Set<RangeNotifier> rangeNotifiers = new CopyOnWriteArraySet<>();
    private final Set<Region> rangedRegions = new CopyOnWriteArraySet<>();
    private long foregroundBetweenScanPeriod = 0;
    private long backgroundBetweenScanPeriod = 300000;
    private boolean scanning;

    private final Runnable scanCycle = new Runnable() {
        @Override
        public void run() {
            List<Beacon> seen = readBeacons();
            for (Region region : rangedRegions) {
                List<Beacon> inRegion = new ArrayList<>();
                for (Beacon beacon : seen) {
                    if (region.matchesBeacon(beacon)) {
                        inRegion.add(beacon);
                    }
                }
                for (RangeNotifier notifier : rangeNotifiers) {
                    notifier.didRangeBeaconsInRegion(new ArrayList<>(inRegion), region);
                }
            }
            handler.postDelayed(this, DEFAULT_FOREGROUND_SCAN_PERIOD + foregroundBetweenScanPeriod);
        }
    };

    private BeaconManager() {
    }

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }

    public List<BeaconParser> getBeaconParsers() {
        return beaconParsers;
    }

    /**
     * Applies from the next cycle on its own; AltBeacon needs updateScanPeriods() for it to take
     * effect while already scanning.
     */
    public void setForegroundBetweenScanPeriod(long periodMs) {
        this.foregroundBetweenScanPeriod = periodMs;
    }

    public void setBackgroundBetweenScanPeriod(long periodMs) {
        this.backgroundBetweenScanPeriod = periodMs;
    }

    public void bind(final BeaconConsumer consumer) {
        if (consumers.add(consumer)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (consumers.contains(consumer)) {
                        consumer.onBeaconServiceConnect();
                    }
                }
            });
        }
    }

    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
        if (consumers.isEmpty()) {
            rangedRegions.clear();
            handler.removeCallbacks(scanCycle);
            scanning = false;
        }
    }

    public void addRangeNotifier(RangeNotifier notifier) {
        if (notifier != null) {
            rangeNotifiers.add(notifier);
        }
    }

    public void removeAllRangeNotifiers() {
        rangeNotifiers.clear();
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        if (consumers.isEmpty()) {
            throw new RemoteException("The BeaconManager is not bound to the service. Call bind(BeaconConsumer) and wait for onBeaconServiceConnect()");
        }
        rangedRegions.remove(region);
        rangedRegions.add(region);
        if (!scanning) {
            scanning = true;
            handler.postDelayed(scanCycle, DEFAULT_FOREGROUND_SCAN_PERIOD);
        }
    }

    /** The beacons of the "altbeacon.beacons" setting; an entry that does not parse is left out. */
    private static List<Beacon> readBeacons() {
        List<Beacon> beacons = new ArrayList<>();
        String setting = System.getProperty("altbeacon.beacons", "");
        for (String entry : setting.split(";")) {
            String[] f = entry.split(",");
            if (f.length < 5) {
                continue;
            }
            try {
                beacons.add(new Beacon(Identifier.parse(f[0]), Identifier.parse(f[1]), Identifier.parse(f[2]),
                        Integer.parseInt(f[3].trim()), Double.parseDouble(f[4].trim())));
            } catch (NumberFormatException e) {
                // not a beacon entry
            }
        }
        return beacons;
    }
}
