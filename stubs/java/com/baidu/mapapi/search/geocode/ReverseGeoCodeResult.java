// Stand-in for the Baidu map SDK's ReverseGeoCodeResult, written from this app's calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * The address found for a point, and the point itself.
 */
public class ReverseGeoCodeResult extends SearchResult {

    private final String address;
    private final LatLng location;

    ReverseGeoCodeResult(ERRORNO error, String address, LatLng location) {
        this.error = error;
        this.address = address;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
