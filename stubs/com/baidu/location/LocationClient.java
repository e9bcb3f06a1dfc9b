package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (no registry serves the SDK): start() hands on to
 * Android's LocationManager for the newest known fix and to Geocoder for its city, and reports
 * it once to every listener; with no fix the report has loc type 167. stop() drops the listeners.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : manager.getProviders(true)) {
            if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (fix == null || known.getTime() > fix.getTime())) {
                    fix = known;
                }
            } catch (SecurityException e) {
                // not allowed: no fix from this provider
            }
        }
        BDLocation location = new BDLocation();
        if (fix != null) {
            location.locType = BDLocation.TypeNetWorkLocation;
            location.latitude = fix.getLatitude();
            location.longitude = fix.getLongitude();
            if (option.needAddress) {
                location.city = city(fix);
            }
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    public void stop() {
        listeners.clear();
    }

    private String city(Location fix) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }
}
