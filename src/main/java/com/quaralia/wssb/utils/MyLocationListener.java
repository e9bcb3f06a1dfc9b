/*
 * Passes the city of each location update to the given callback, on whatever thread the location
 * SDK delivers it.
 */
package com.quaralia.wssb.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * 定位监听：把所在城市交给回调
 */
public class MyLocationListener extends BDAbstractLocationListener {
    public interface LocationCallback {
        void getCity(String city);
    }

    private final LocationCallback callback;

    public MyLocationListener(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        callback.getCity(location.getCity());
    }
}
