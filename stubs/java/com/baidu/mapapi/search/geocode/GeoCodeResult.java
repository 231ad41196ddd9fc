// Stand-in for the Baidu map SDK's GeoCodeResult, written from this app's calls (used only as a
// type: the app starts no forward geocode).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
