// Stand-in for the Baidu map SDK's OverlayOptions, written from this app's calls.
package com.baidu.mapapi.map;

/**
 * Describes an overlay; BaiduMap.addOverlay makes the overlay from it.
 */
public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}
