// Stand-in for the Baidu map SDK's MapView, written from this app's calls. It draws no tiles: it is
// a plain view holding the map's state. A long press on it gives the map's long-click listener the
// point under the finger, worked out in Web Mercator from the map's centre and zoom (a world
// 256 * 2^zoom pixels wide) and the view's size.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            LatLng point = pointAt(e.getX(), e.getY());
            if (point != null && map.getOnMapLongClickListener() != null) {
                map.getOnMapLongClickListener().onMapLongClick(point);
            }
        }
    });

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only the long press acts here: dragging or pinching neither moves nor zooms this map, as
     * they do on the SDK's MapView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    /**
     * The point shown at (x, y) of this view; null while the map has no centre.
     */
    private LatLng pointAt(float x, float y) {
        MapStatus status = map.getMapStatus();
        if (status.target == null) {
            return null;
        }
        double world = 256 * Math.pow(2, status.zoom);
        double sin = Math.sin(Math.toRadians(status.target.latitude));
        double px = (status.target.longitude + 180) / 360 * world + x - getWidth() / 2.0;
        double py = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world + y - getHeight() / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / world)))), px / world * 360 - 180);
    }

    /**
     * These are empty here, while the SDK's MapView pauses, resumes and releases its map rendering
     * in these calls.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
