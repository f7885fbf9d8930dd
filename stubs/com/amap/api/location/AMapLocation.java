// Stand-in for the AMap location SDK: a location result, the position DeviceLocation holds or the
// "no location available" error.
package com.amap.api.location;

/**
 * A plain class here, unlike the SDK's AMapLocation, which extends android.location.Location.
 */
public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_NO_LOCATION = 12;

    private final int errorCode;
    private final String errorInfo;
    private double latitude;
    private double longitude;
    private String address;
    private String city;
    private String aoiName;

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setPosition(double latitude, double longitude, String city, String address, String aoiName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
        this.aoiName = aoiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getAoiName() {
        return aoiName;
    }
}
