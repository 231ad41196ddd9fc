// Stand-in for the Baidu map SDK's BaiduMap, written from this app's calls. It keeps the map's
// state (type, status, my-location data, overlays, long-click listener) without drawing it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus mapStatus = new MapStatus(null, MapStatus.DEFAULT_ZOOM);
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private OnMapLongClickListener onMapLongClickListener;
    private final List<Overlay> overlays = new ArrayList<>();

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    /**
     * Nothing is drawn, so the animation ends at once.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public OnMapLongClickListener getOnMapLongClickListener() {
        return onMapLongClickListener;
    }

    /**
     * No info window is ever shown on this map, so there is nothing to hide.
     */
    public void hideInfoWindow() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }
}
