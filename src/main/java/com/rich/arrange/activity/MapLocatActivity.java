/*
 * Lets the user pick a place on a Baidu map and hand it back to the caller. initViews sets up the
 * map, a geocoder and a location client. The first location fix centers the map, adds a draggable
 * marker and asks for a reverse geocode, and each later long-press moves the marker and asks
 * again. Each successful reverse-geocode result fills one shared LocationVo and enables the
 * confirm button, which returns that value as the "vo" extra with RESULT_OK. The map view is sent
 * pause, resume and destroy in step with the activity.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.vo.LocationVo;

/**
 * 地图定位
 */

public class MapLocatActivity extends BaseSwipeBackActivity implements OnGetSuggestionResultListener, OnGetGeoCoderResultListener {


    /**
     * Sends location fixes to myListener once started, and is stopped in onDestroy.
     */
    private LocationClient mLocClient;

    private BaiduMap mBaiduMap;
    private MapView mMapView;


    private MyLocationConfiguration.LocationMode mCurrentMode;
    @Bind(R.id.select_address)
    TextView tvAddress;
    @Bind(R.id.btn_sure)
    TextView btnSure;

    private GeoCoder mSearch = null;

    private OverlayOptions markerOptions;
    /**
     * Created only by the first location fix, so it is null until then; the long-click handler
     * checks for that.
     */
    private Marker mMarkerA;
    /**
     * Null until the first successful reverse geocode, so tapping confirm before an address is
     * known does nothing.
     */
    private LocationVo currentVo;

    @OnClick(R.id.btn_sure)
    void btnClick() {
        if (currentVo != null) {
            Intent it = new Intent();
            it.putExtra("vo", currentVo);
            getActivity().setResult(RESULT_OK, it);
            getActivity().finish();
        }
    }

    /**
     * The caller reads the chosen LocationVo from the "vo" extra when resultCode is RESULT_OK.
     */
    public static void toHere(Activity activity, int requestCode) {
        Intent it = new Intent(activity, MapLocatActivity.class);
        activity.startActivityForResult(it, requestCode);
    }


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_map_locat;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initBaidu();
        setCenterTitle("选择位置");
    }


    //初始化地图配置
    private void initBaidu() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mMapView = (MapView) findViewById(R.id.map_view);
        mBaiduMap = mMapView.getMap();
        //地图类型
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // Both geocode callbacks of this activity receive the results of this search object.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        //设置地图放大尺度
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaiduMap.setMapStatus(msu);
        // Needed so the location data set in the listener is drawn on the map.
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 是否打开GPS
        option.setCoorType("bd09ll"); // 设置坐标系
        // A fix is requested every 1000 ms, but only the first one moves the map and creates the
        // marker. Later fixes only update the location data.
        option.setScanSpan(1000);

        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                LatLng llNew = new LatLng(point.latitude, point.longitude);
                // 首次定位前标记尚未创建
                if (mMarkerA != null) {
                    mMarkerA.setPosition(llNew);
                }
                // Reverse-geocodes the pressed point, so the address and coordinates stored follow
                // the press even before a marker exists.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(point));
                mBaiduMap.hideInfoWindow();
            }
        });
        // Options are applied just before start, so GPS, the bd09ll coordinate type and the 1000
        // ms interval hold from the first request.
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private BitmapDescriptor iconLocation = BitmapDescriptorFactory
            .fromResource(R.mipmap.ic_location_normal);

    /**
     * Built as a field initializer, so it already exists when initBaidu registers it during
     * initViews.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // mMapView is nulled in onDestroy, so a fix that arrives after teardown is dropped
            // here.
            if (location == null || mMapView == null)
                return;
            // Accuracy comes from the fix radius, and the direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);
            // The flag is cleared before the map is moved, so a fix arriving during the animation
            // cannot add a second marker.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                //构建Marker图标
                markerOptions = new MarkerOptions().position(ll).icon(iconLocation)
                        .zIndex(9).draggable(true);
                // addOverlay returns the new overlay. The cast holds because the options are
                // MarkerOptions.
                mMarkerA = (Marker) mBaiduMap.addOverlay(markerOptions);

                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ll));
            }
        }

        /**
         * Left empty; POI fixes are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    boolean isFirstLoc = true; // 是否首次定位

    /**
     * Empty; no suggestion search is started here.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

    }

    /**
     * 地理编码回调
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Failures are ignored without a message. On success the marker moves and a reverse
        // geocode is chained, so the address and stored coordinates follow the new point.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
            LatLng llNew = result.getLocation();
            mMarkerA.setPosition(llNew);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(llNew));
        }
    }

    /**
     * 反地理编码回调
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the error text replaces the address, but currentVo and the button state stay
        // as they were. Confirm still returns the last good location.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            tvAddress.setText("获取当前位置失败");
        } else {
            setLocaInfo(result);
        }
    }


    /**
     * 设置当前城市信息
     */
    private void setLocaInfo(ReverseGeoCodeResult result) {
        // One LocationVo is reused, so each result overwrites the previous address and
        // coordinates.
        if (currentVo == null) {
            currentVo = new LocationVo();
        }
        // The button is enabled here, at the first good result.
        btnSure.setEnabled(true);
        btnSure.setBackgroundResource(R.drawable.btn_login_selector);
        currentVo.cellAddress = result.getAddress();
        // The coordinates are stored as strings by string concatenation; for example, a latitude
        // of 39.915 becomes "39.915".
        currentVo.lat = result.getLocation().latitude + "";
        currentVo.lng = result.getLocation().longitude + "";
        tvAddress.setText(currentVo.cellAddress);

    }

    @Override
    protected void onPause() {
        // The map view must be paused with the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes the map view before the base resume.
        mMapView.onResume();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Location updates stop first, so no fix reaches the map while it is torn down.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mSearch.destroy();
        super.onDestroy();
    }

}
