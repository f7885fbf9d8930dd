// Stand-in for the AMap location SDK: how locating runs.
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean onceLocation;
    private boolean onceLocationLatest;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /**
     * Kept but never read back here; the SDK's option also has isOnceLocationLatest.
     */
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
