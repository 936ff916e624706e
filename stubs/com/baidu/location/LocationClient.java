// Stand-in for the Baidu location SDK (com.baidu.location): answers with the device's last known location from Android's LocationManager, or a failed fix (TypeCriteriaException) when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts the client; it delivers one fix right away. */
    public void start() {
        started = true;
        main.post(this::deliver);
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        main.post(this::deliver);
        return 0;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation location = locate();
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(location);
        }
        for (BDAbstractLocationListener l : new ArrayList<>(abstractListeners)) {
            l.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        int type = BDLocation.TypeCriteriaException;
        if (manager != null) {
            try {
                if (option.openGps || option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
                    best = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    type = BDLocation.TypeGpsLocation;
                }
                if (best == null) {
                    best = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    type = BDLocation.TypeNetWorkLocation;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                best = null;
            }
        }
        if (best == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        result.setLocType(type);
        result.setLatitude(best.getLatitude());
        result.setLongitude(best.getLongitude());
        result.setRadius(best.getAccuracy());
        result.setDirection(best.getBearing());
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.setCity(addresses.get(0).getLocality());
                }
            } catch (Exception e) {
                // No address: the fix is still given.
            }
        }
        return result;
    }
}
