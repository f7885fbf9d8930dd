// Stand-in for the AMap search SDK: reverse geocoding over the seeded places (Places); each request answers the
// listener, on the main thread, with the nearest place within the query's radius, or no address and "no result".
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NO_RESULT = 1901;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws Exception {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        main.post(() -> {
            if (listener != null) {
                LatLonPoint point = query.getPoint();
                Places.Place place = Places.nearest(point.getLatitude(), point.getLongitude(), query.getRadius());
                if (place == null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, null), CODE_NO_RESULT);
                } else {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(place.address())), CODE_SUCCESS);
                }
            }
        });
    }
}
