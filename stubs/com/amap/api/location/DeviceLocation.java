// Stand-in for the device's position under the AMap location SDK: the position a run sets (a test, or a start
// with -Damap.position=lat,lng[,city]); with none set, locating reports "unavailable". Read by AMapLocationClient
// and by the map's my-location (AMap).
package com.amap.api.location;

public final class DeviceLocation {
    private static double latitude;
    private static double longitude;
    private static String city;
    private static String address;
    private static String aoiName;
    private static boolean set;

    static {
        String p = System.getProperty("amap.position");
        if (p != null && !p.isBlank()) {
            String[] parts = p.split(",");
            set(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    parts.length > 2 ? parts[2].trim() : null, null, null);
        }
    }

    private DeviceLocation() {}

    /** The device is now at this point; city, address and aoiName are what positioning reports with it. */
    public static synchronized void set(double lat, double lng, String cityName, String fullAddress, String aoi) {
        latitude = lat;
        longitude = lng;
        city = cityName;
        address = fullAddress;
        aoiName = aoi;
        set = true;
    }

    /** No position any more: locating reports "unavailable". */
    public static synchronized void clear() {
        set = false;
    }

    public static synchronized boolean isSet() {
        return set;
    }

    static synchronized AMapLocation current() {
        if (!set) return new AMapLocation(AMapLocation.ERROR_CODE_NO_LOCATION, "定位失败，无法获取当前位置");
        AMapLocation l = new AMapLocation(AMapLocation.LOCATION_SUCCESS, "success");
        l.setPosition(latitude, longitude, city, address, aoiName);
        return l;
    }

    /** The position as an Android Location (for the map's my-location), or null when none is set. */
    public static synchronized android.location.Location location() {
        if (!set) return null;
        android.location.Location l = new android.location.Location("amap");
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        return l;
    }
}
