// Stand-in for the Baidu map SDK's MapStatus, written from this app's calls: the map's centre and
// zoom as the last status updates left them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    /**
     * The zoom a new map starts at.
     */
    static final float DEFAULT_ZOOM = 12f;

    /**
     * Null until an update sets a centre.
     */
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
