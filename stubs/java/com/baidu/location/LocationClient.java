// Stand-in for the Baidu location SDK's LocationClient, written from this app's calls. It hands on
// to android.location.LocationManager: each Location the device reports reaches the registered
// listeners on the main thread as a BDLocation. The address comes from android.location.Geocoder;
// where that has no answer the address is the coordinates as text, e.g. "39.9,116.4".
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Applies from the next start.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Asks the device for updates, at most one per scan span, from the network provider and, when
     * GPS is open, the GPS provider. The newest last known location of those providers, if any, is
     * reported at once.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        Location lastKnown = null;
        for (String provider : providers()) {
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (lastKnown == null || known.getTime() > lastKnown.getTime())) {
                lastKnown = known;
            }
            // Unlike Baidu's client, where a scan span under 1000 ms gives a single result, every
            // span here, 0 included, asks for continuing updates.
            locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0f,
                    deviceListener, Looper.getMainLooper());
        }
        if (lastKnown != null) {
            final Location location = lastKnown;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    report(location);
                }
            });
        }
    }

    /**
     * Results still on their way are dropped.
     */
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        locationManager.removeUpdates(deviceListener);
    }

    public boolean isStarted() {
        return started;
    }

    private List<String> providers() {
        List<String> present = locationManager.getAllProviders();
        List<String> used = new ArrayList<>();
        if (option.openGps && present.contains(LocationManager.GPS_PROVIDER)) {
            used.add(LocationManager.GPS_PROVIDER);
        }
        if (present.contains(LocationManager.NETWORK_PROVIDER)) {
            used.add(LocationManager.NETWORK_PROVIDER);
        }
        return used;
    }

    /**
     * Turns a device location into a BDLocation. When the option asks for the address, it is looked
     * up on a background thread first.
     */
    private void report(Location location) {
        if (!started) {
            return;
        }
        final BDLocation result = new BDLocation();
        // Only the GPS and network types are ever produced; Baidu's client also delivers results
        // with error types such as TypeServerError when locating fails.
        result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        result.setRadius(location.getAccuracy());
        if (!option.isNeedAddress) {
            deliver(result);
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return findAddress(result.getLatitude(), result.getLongitude());
            }

            @Override
            protected void onPostExecute(String address) {
                result.setAddrStr(address);
                deliver(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void deliver(BDLocation result) {
        if (!started) {
            return;
        }
        // A listener may stop the client or unregister itself while being told.
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
    }

    private String findAddress(double latitude, double longitude) {
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(latitude, longitude, 1);
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    return found.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // no answer from the geocoder service: fall back to the coordinates
            }
        }
        return latitude + "," + longitude;
    }
}
