/*
 * Runs the punch-card screen. On start it disables both buttons, starts a location fix with a
 * spinning refresh icon, schedules a five-minute timeout and loads today's sign record. Each GPS
 * or network fix is sent to the server, whose returned address fills the fixed-address text and
 * decides whether the buttons are enabled; error fixes keep the buttons disabled and show a
 * message instead. A button tap sends a sign request whose type depends on the resign flag passed
 * in by toHere, then reloads today's record to show the on-work and off-work times. onStop stops
 * the location client and onDestroy cancels the timeout.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.fragment.PunchCardRecordFragment;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTask;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.CompatUtils;
import com.rich.arrange.widget.DigitalClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class PunchCardActivity extends BaseSwipeBackActivity {


    /**
     * 是否是重新签到
     */
    private static final String KEY_SIGN_FLAG = "isResign";
    @Bind(R.id.dClock)
    DigitalClock dClock;
    @Bind(R.id.tv_fixed_address)
    TextView tvFixedPosition;
    @Bind(R.id.tv_go_to_work)
    TextView tvGoToWork;
    @Bind(R.id.tv_get_off_work)
    TextView tvGetOffWork;
    @Bind(R.id.iv_refresh_address)
    ImageView ivRefreshAddress;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.ll_on_work)
    LinearLayout llOnWork;
    @Bind(R.id.ll_off_work)
    LinearLayout llOffWork;
    @Bind(R.id.tv_on_work_time)
    TextView tvOnWorkTime;
    @Bind(R.id.tv_off_work_time)
    TextView tvOffWorkTime;
    /**
     * Holds the latest fix of any type; the listener writes it before checking the type.
     */
    BDLocation locationCurrent;
    /**
     * Set from the launching intent in initExtras; true switches the two buttons to the resign
     * types 3 and 4.
     */
    private boolean isResign = false;
    private BaseAsyncTaskShowException getDataTask;
    private BaseAsyncTaskShowException getAddressTask;
    private BaseAsyncTask punchCardTask;
    private Handler handler = new Handler();
    /**
     * Once the timeout sets it, nothing resets it for the activity's life, which keeps
     * getPunchCardPos from enabling the buttons again.
     */
    private boolean isTimeOut = false;

    /**
     * 页面停留5分钟后禁用打卡按钮，并提示用户退出重进
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            // Disables the buttons at once, even while a server check is pending; that check's
            // success then sees isTimeOut and keeps them disabled.
            setBtn(false);
            showToast("页面停留超时，请退出重进");
        }
    };

    @OnClick(R.id.ll_address)
    void bindAddressLayoutClick() {
        // Requests a new fix and restarts the spin on every tap, even when the client is already
        // running.
        startLocation();
        addAnimation();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The toolbar's right text opens the record list.
        PunchCardRecordActivity.toHere(getActivity());
    }


    @OnClick(R.id.tv_go_to_work)
    void bindGoToWorkClick() {
        // The clock's displayed text becomes the sign-on time and the sign-off time is sent as
        // null; bindGetOffWorkClick does the reverse.
        punchCard(isResign ? SignType.RE_SIGN_ON : SignType.SIGN_ON,
                getSignTime(dClock.getText().toString()), null);
    }

    @OnClick(R.id.tv_get_off_work)
    void bindGetOffWorkClick() {
        punchCard(isResign ? SignType.RE_SIGN_OFF : SignType.SIGN_OFF, null,
                getSignTime(dClock.getText().toString()));
    }


    private void punchCard(final SignType type, final String signOnTime, final String signOffTime) {
        postSafety(new Runnable() {
            @Override
            public void run() {
                // The request runs in the background through UserServerManager.sign with the
                // enum's numeric value, and the boolean it returns becomes the task's result.
                punchCardTask = new BaseAsyncTaskShowException(getActivity()) {

                    @Override
                    protected boolean doInBackground() throws Exception {
                        return UserServerManager.getInstance(getActivity()).sign(getUserServerId(),
                                getSessionKey(), type.value, signOnTime, signOffTime);
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowSimpleProgressMsg();
                    }

                    @Override
                    protected void onFinished() {
                        super.onFinished();
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onSuccess() {
                        toCloseProgressMsg();
                        showToast("打卡成功");
                        // After a successful punch, today's record is reloaded so the on-work and
                        // off-work rows show the saved times.
                        getSignData();
                    }

                };
                punchCardTask.execute();
            }
        });
    }

    private void getSignData() {
        Calendar calendar = Calendar.getInstance();
        // Both ends of the record query use today's date formatted as yyyy-MM-dd, so the query
        // spans just today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String date = sdf.format(calendar.getTime());
        postSafety(new Runnable() {
            @Override
            public void run() {
                getDataTask = new BaseAsyncTaskShowException(getActivity()) {

                    private List<PunchCardRecordFragment.RecordVo> list;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        list = UserServerManager.getInstance(getActivity()).getSignedRecords(getUserServerId(),
                                getSessionKey(), date, date);
                        return true;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowSimpleProgressMsg();
                    }

                    @Override
                    protected void onFinished() {
                        super.onFinished();
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onSuccess() {
                        toCloseProgressMsg();
                        // Only the first record is used. A null or empty list hides both rows, and
                        // so does a record whose two times are both empty.
                        PunchCardRecordFragment.RecordVo vo = (list != null && !list.isEmpty()) ? list.get(0) : null;
                        if (vo != null) {

                            if (!TextUtils.isEmpty(vo.workTime)) {
                                llOnWork.setVisibility(View.VISIBLE);
                                tvOnWorkTime.setText(vo.workTime);

                            } else {
                                llOnWork.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(vo.offworkTime)) {
                                llOffWork.setVisibility(View.VISIBLE);
                                tvOffWorkTime.setText(vo.offworkTime);
                            } else {
                                llOffWork.setVisibility(View.GONE);
                            }

                        } else {
                            llOnWork.setVisibility(View.GONE);
                            llOffWork.setVisibility(View.GONE);
                        }


                    }

                };
                getDataTask.execute();
            }
        });


    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_punch_card;
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // Reads the boolean that toHere stored under the same key.
        isResign = getExtras(KEY_SIGN_FLAG);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("打卡");
        setRightTxt("打卡记录");
        // The buttons start disabled and are enabled only after a located position passes the
        // server check in getPunchCardPos.
        setBtn(false);
        // -----------location config ------------
        mLocationClient = new LocationClient(getApplicationContext());
        // 声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        // 注册监听函数
        initLocation();
        // The client must be created, have the listener registered and have its options set before
        // it starts, since startLocation does nothing while mLocationClient is null.
        startLocation();
        addAnimation();
        // 2000 * 150 = 300000 ms, so five minutes pass before timeoutRunnable disables the
        // buttons.
        handler.postDelayed(timeoutRunnable, 2000 * 150);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Loads today's record once the views exist, independently of the location flow.
        getSignData();
    }

    // ------------------------------------------ location --------------------------------------

    public LocationClient mLocationClient = null;
    /**
     * One listener instance is kept so that onStop and onRestart unregister and register the same
     * object.
     */
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Starts empty; the listener writes it and the UI-thread runnable shows it.
     */
    String addressText = "";

    private void startLocation() {
        if (null != mLocationClient) {
            // 判断是否是在定位，若是定位则不执行
            if (!mLocationClient.isStarted()) {
                // isStarted keeps repeated taps on the address row from restarting a running
                // client.
                mLocationClient.start();
            }
        }
    }

    /**
     * 配置定位参数
     **/
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        /* 设置扫描间隔，单位是毫秒 */
        int span = 1000;
        // Requests a fix every 1000 ms, but the listener's UI runnable stops the client after it
        // shows a result.
        option.setScanSpan(span);
        // 需要地址信息
        option.setIsNeedAddress(true);
        // 使用GPS
        option.setOpenGps(true);
        // 设置定位通知
        option.setLocationNotify(true);
        // 需要位置语义化结果
        option.setIsNeedLocationDescribe(true);
        // 需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);
        // 设置stop时是否不杀死定位进程
        option.setIgnoreKillProcess(false);
        // 设置是否忽略收集CRASH信息
        option.SetIgnoreCacheException(false);
        // 设置是否允许GPS仿真结果
        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
    }

    // 百度定位
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            locationCurrent = location;

            // GPS and network fixes are handled alike: the address string from the location SDK is
            // shown and the coordinates go to the server check.
            if (location.getLocType() == BDLocation.TypeGpsLocation) { // GPS定位结果
                addressText = (location.getAddrStr());
                // The buttons wait for the server's check of the new position.
                setBtn(false);
                getPunchCardPos(location.getLatitude() + "", location.getLongitude() + "");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) { // 网络定位结果
                addressText = (location.getAddrStr());
                setBtn(false);
                getPunchCardPos(location.getLatitude() + "", location.getLongitude() + "");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                // Error types only set a message and disable the buttons. Offline results and any
                // other types leave addressText and the buttons as they were.
                addressText = "服务端网络定位失败";
                setBtn(false);
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                addressText = "网络不同导致定位失败，请检查网络是否通畅";
                setBtn(false);
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                addressText = "无法获取有效定位依据导致定位失败";
                setBtn(false);
            }

            // For every fix type this shows addressText, stops the client and stops the spin. The
            // null check on tvAddress skips all three if the views are unbound.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (null != tvAddress) {
                        tvAddress.setText(addressText);

                        mLocationClient.stop();
                        ivRefreshAddress.clearAnimation();

                    }
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unregistered it; a tap on the address row locates again.
        mLocationClient.registerLocationListener(myListener);
    }

    @Override
    protected void onStop() {
        // Unregistering and stopping on every stop means no callbacks arrive while the screen is
        // hidden.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onStop();
    }

    private void addAnimation() {
        // Plays self_rotate with a 1000 ms cycle, repeated until the listener clears it on the
        // next result.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.self_rotate);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        ivRefreshAddress.startAnimation(animation);
    }


    private String getSignTime(String time) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();
        // Prefixes the clock text with today's date and a space. For example, clock text 09:01:05
        // becomes today's yyyy-MM-dd, a space, then 09:01:05. The clock text is used as it stands.
        sb.append(sdf.format(calendar.getTime())).append(" ").append(time);
        return sb.toString();
    }

    private boolean isMorning() {
        GregorianCalendar gc = new GregorianCalendar();
        // AM covers 00:00 to 11:59 local time, so from noon on the off-work button gets the
        // highlighted style.
        if (gc.get(Calendar.AM_PM) == Calendar.AM) {
            return true;
        }
        return false;
    }

    enum SignType {

        /**
         * value is the number sent to the server as the sign type.
         */
        SIGN_ON(1), SIGN_OFF(2), RE_SIGN_ON(3), RE_SIGN_OFF(4);
        private int value;

        SignType(int value) {
            this.value = value;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing the pending timeout keeps it from touching the views after the activity is
            // destroyed.
            handler.removeCallbacks(timeoutRunnable);
        }

    }

    /**
     * 校验当前位置是否允许打卡，并获取打卡的位置
     *
     * @param onLongLatitude  当前位置的纬度
     * @param offLongLatitude 当前位置的经度
     */
    private void getPunchCardPos(final String onLongLatitude, final String offLongLatitude) {
        postSafety(new Runnable() {
            @Override
            public void run() {

                getAddressTask = new BaseAsyncTaskShowException(getActivity()) {
                    private String address;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        // The first argument carries the latitude and the second the longitude, as
                        // passed from the listener; whether the returned address is empty decides
                        // the buttons in onSuccess.
                        address = UserServerManager.getInstance(getActivity()).isAllowSing(onLongLatitude,
                                offLongLatitude);

                        return true;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowProgressMsg("数据处理中");
                    }

                    @Override
                    protected void onFinished() {
                        super.onFinished();
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onSuccess() {

                        // An empty or null address shows an empty fixed address and disables both
                        // buttons; after the page timeout they stay disabled.
                        if (!TextUtils.isEmpty(address)) {
                            tvFixedPosition.setText(address);
                        } else {
                            tvFixedPosition.setText("");
                        }

                        setBtn(!isTimeOut && !TextUtils.isEmpty(address));
                    }
                };
                getAddressTask.execute();
            }
        });
    }

    private void setBtn(boolean isEnable) {
        if (isEnable) {
            tvGoToWork.setEnabled(true);
            tvGetOffWork.setEnabled(true);
            // In the morning, go-to-work is green with white text and get-off-work is orange with
            // primary-colored text; in the afternoon the styles swap. Both buttons are enabled
            // either way.
            if (isMorning()) {
                tvGetOffWork.setBackgroundResource(R.drawable.btn_orange_selector);
                tvGoToWork.setBackgroundResource(R.drawable.btn_green_selector);
                tvGetOffWork.setTextColor(CompatUtils.getColor(getActivity(), R.color.primary));
                tvGoToWork.setTextColor(CompatUtils.getColor(getActivity(), R.color.white));
            } else {
                tvGetOffWork.setBackgroundResource(R.drawable.btn_green_selector);
                tvGoToWork.setBackgroundResource(R.drawable.btn_orange_selector);
                tvGoToWork.setTextColor(CompatUtils.getColor(getActivity(), R.color.primary));
                tvGetOffWork.setTextColor(CompatUtils.getColor(getActivity(), R.color.white));
            }
        } else {
            // The disabled state uses the same background and white text for both buttons,
            // whatever the time.
            tvGoToWork.setEnabled(false);
            tvGetOffWork.setEnabled(false);
            tvGoToWork.setBackgroundResource(R.drawable.background_btn_disabled);
            tvGetOffWork.setBackgroundResource(R.drawable.background_btn_disabled);
            tvGoToWork.setTextColor(Color.WHITE);
            tvGetOffWork.setTextColor(Color.WHITE);
        }

    }

    public static void toHere(Activity activity, boolean isResign) {
        Intent intent = new Intent(activity, PunchCardActivity.class);
        // The resign flag travels in the intent under KEY_SIGN_FLAG for initExtras to read.
        intent.putExtra(KEY_SIGN_FLAG, isResign);
        activity.startActivity(intent);
    }

}
