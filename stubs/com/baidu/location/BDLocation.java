package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (no registry serves the SDK): 161 a fix, 167 none.
 */
public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    int locType = TypeServerError;
    double latitude;
    double longitude;
    String city;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
