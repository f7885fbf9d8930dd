// Stand-in for the AMap map SDK: the map of a MapView, keeping camera, markers and settings; with my-location on, it
// reports the device position the run set (DeviceLocation) once to the my-location listener and centres on it.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.DeviceLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(null, 10f, 0f, 0f);
    private InfoWindowAdapter infoWindowAdapter;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private boolean locationReported;
    private final Handler main = new Handler(Looper.getMainLooper());

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            public void showInfoWindow() {
                AMap.this.showInfoWindow(this);
            }

            @Override
            public void remove() {
                markers.remove(this);
            }
        };
        markers.add(marker);
        return marker;
    }

    /**
     * Returns every added marker whatever the camera shows, unlike the SDK, which gives only the
     * markers on screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        reportMyLocation();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
        reportMyLocation();
    }

    private void reportMyLocation() {
        if (!myLocationEnabled || onMyLocationChangeListener == null || locationReported) {
            return;
        }
        Location location = DeviceLocation.location();
        if (location == null) {
            return;
        }
        // My-location is reported once here; the SDK keeps reporting as the position updates.
        locationReported = true;
        main.post(() -> {
            cameraPosition = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                    cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
            if (onMyLocationChangeListener != null) {
                onMyLocationChangeListener.onMyLocationChange(location);
            }
        });
    }

    private void showInfoWindow(Marker marker) {
        // Without an adapter nothing is shown here, whereas the SDK falls back to its default
        // window with the marker's title and snippet.
        if (infoWindowAdapter == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        mapView.showInfoWindow(view != null ? view : infoWindowAdapter.getInfoContents(marker));
    }
}
