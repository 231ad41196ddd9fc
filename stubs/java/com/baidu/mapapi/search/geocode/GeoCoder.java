// Stand-in for the Baidu map SDK's GeoCoder, written from this app's calls. The reverse lookup is
// done by android.location.Geocoder; where that has no answer the address is the coordinates as
// text, e.g. "39.9,116.4".
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Drops the listener; a lookup still running then reports to nobody. */
    public void destroy() {
        listener = null;
    }

    /**
     * Looks the point up on a background thread; the listener set at the time of this call gets
     * the result on the main thread, unless the coder was destroyed meanwhile.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        final OnGetGeoCoderResultListener target = listener;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return findAddress(SDKInitializer.getContext(), point);
            }

            @Override
            protected void onPostExecute(String address) {
                // Every result here reports NO_ERROR, with the coordinates as the address when
                // nothing was found, whereas the SDK flags a failed lookup in error.
                if (target != null && listener != null) {
                    target.onGetReverseGeoCodeResult(
                            new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, address, point));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    private static String findAddress(Context context, LatLng point) {
        if (context != null && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(point.latitude, point.longitude, 1);
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    return found.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // no answer from the geocoder service: fall back to the coordinates
            }
        }
        return point.latitude + "," + point.longitude;
    }
}
