// Stand-in for the Baidu location SDK (com.baidu.location), which is not served here.
// There is no Baidu location service in this build: start() looks up Android's own last known fix
// (the GPS provider when the option opens GPS, else the network provider) and its address
// (android.location.Geocoder, when the option asks for one) on a worker thread, and delivers the
// result to each registered listener on the main thread, then every scan span while started, until
// stop(). With no fix (or no location permission) the result is BDLocation.TypeCriteriaException.
// The coordinates are Android's (WGS84), not converted to the coordinate type asked for.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            final LocationClientOption asked = option;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final BDLocation location = locate(asked);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(location);
                        }
                    });
                }
            }).start();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate(LocationClientOption asked) {
        // Only cached fixes are read. Unlike the Baidu SDK, this stub seeks no new fix, so a
        // device without one reports TypeCriteriaException.
        Location fix = asked.openGps ? lastFix(LocationManager.GPS_PROVIDER) : null;
        int type = fix != null ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (fix == null) {
            fix = lastFix(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, asked.coorType);
        }
        BDLocation location = new BDLocation(type, asked.coorType);
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.getAccuracy();
        location.speed = fix.getSpeed();
        location.direction = fix.getBearing();
        if (asked.needAddress) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    location.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                    location.province = address.getAdminArea();
                    location.city = address.getLocality();
                }
            } catch (IOException noGeocoder) {
                // no address: the fix is reported without one
            }
        }
        return location;
    }

    /** The provider's last known fix; null when there is none or the app may not read it. */
    private Location lastFix(String provider) {
        try {
            return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(provider);
        } catch (SecurityException noPermission) {
            return null;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption newOption) {
        option = newOption == null ? new LocationClientOption() : newOption;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
