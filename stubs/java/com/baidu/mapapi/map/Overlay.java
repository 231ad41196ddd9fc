// Stand-in for the Baidu map SDK's Overlay, written from this app's calls: something added to the
// map with BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class Overlay {

    Overlay() {
    }
}
