// Stand-in for the AMap map SDK: how a marker is to be drawn.
package com.amap.api.maps.model;

/**
 * Marker reads these package-private fields directly; AMap's MarkerOptions offers getters such as
 * getPosition and getSnippet, which this stub lacks.
 */
public class MarkerOptions {
    BitmapDescriptor icon;
    LatLng position;
    String snippet;
    boolean visible = true;
    boolean autoOverturnInfoWindow;
    boolean draggable;
    int infoWindowOffsetX;
    int infoWindowOffsetY;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions autoOverturnInfoWindow(boolean autoOverturn) {
        this.autoOverturnInfoWindow = autoOverturn;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setInfoWindowOffset(int offsetX, int offsetY) {
        this.infoWindowOffsetX = offsetX;
        this.infoWindowOffsetY = offsetY;
        return this;
    }
}
