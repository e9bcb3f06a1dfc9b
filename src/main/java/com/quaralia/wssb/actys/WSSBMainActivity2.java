/*
 * Main screen with three bottom tabs, each showing a fragment from WSSBMainAction inside one
 * container, with the third tab reachable only when the stored "WSSB_IsLogin" value is "1" and
 * otherwise opening a login web page instead. onCreate sets the layout, builds the action object
 * and shows tab 0, so changeItem relies on that setup. A double back press within two seconds
 * closes the screen. Two location entry points, getLocation and locate, share the single
 * mLocationClient field and both need initLocation to run after the client is created.
 */
package com.quaralia.wssb.actys;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaralia.frame.R;
import com.quaralia.frame.a.d;
import com.quaralia.frame.a.j;
import com.quaralia.frame.core.c.a.a;
import com.quaralia.frame.core.j.f;
import com.quaralia.frame.core.j.i;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.wssb.action.WSSBMainAction;
import com.quaralia.wssb.utils.MyLocationListener;
import com.quaralia.wssb.utils.SimpleCallBack;
import com.google.gson.JsonObject;

/**
 * 网上申报主页
 */

public class WSSBMainActivity2 extends MOABaseActivity implements MyLocationListener.LocationCallback {
    @InjectView(R.id.main_bottom_ivIcon1)
    ImageView mainBottomIvIcon1;
    @InjectView(R.id.main_bottom_tvTitle1)
    TextView mainBottomTvTitle1;
    @InjectView(R.id.main_bottom_ivIcon5)
    ImageView mainBottomIvIcon5;
    @InjectView(R.id.main_bottom_tvTitle5)
    TextView mainBottomTvTitle5;
    @InjectView(R.id.main_bottom_ivIcon2)
    ImageView mainBottomIvIcon2;
    @InjectView(R.id.main_bottom_tvTitle2)
    TextView mainBottomTvTitle2;

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;

    /**
     * One slot per tab, filled lazily by changeItem; index 2 is the tab guarded by the login
     * check.
     */
    private MOABaseFragment fragments[] = new MOABaseFragment[3];


    private WSSBMainAction mainAction;

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only if it
     * still points to this instance.
     */
    public static WSSBMainActivity2 mainActivity;

    private static final int REQUEST_PERMISSION_CODE = 1011;

    private static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**定位监听*/
    public LocationClient mLocationClient;
    BDLocationListener myListener;


    /**
     * activity创建时
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_wssbmain2);
        mainActivity = this;

        getNbBar().hide();


        // BaseURL不为空时进行初始化
        if (!"http://203.0.113.1:8089/MobilePlatform".isEmpty()) {
            d.a();
            j.a(getActivity(), null);
        }
        initLocalData();
        initView();

        //判断授权
        if (!f.a(this, permissions)) {
            f.a(this, permissions, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * 初始化数据
     */
    private void initLocalData() {
        mainAction = new WSSBMainAction(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Tab 0 is highlighted and its fragment added directly, without going through changeItem
        // or its login check.
        mainAction.setSelectedItemBg(0, mainBottomIvIcon1, mainBottomTvTitle1);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        fragments[0] = mainAction.getEJSFragment(0);
        ft.add(R.id.main_frgContent, fragments[0]);
        ft.commit();
    }


    /**
     * Without the super call, nothing is saved, so a recreated activity starts with an empty
     * fragments array and rebuilds tab 0 itself.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    /**
     * 更改导航图标
     *
     * @param position 需要改变的位置
     */
    public void changeItem(int position) {
        // Tabs 0 and 1 always switch; tab 2 switches only when "WSSB_IsLogin" is "1". For example,
        // position 2 with any other value opens the login page and leaves the current tab
        // selected. Position must be 0 to 2, or the array access fails.
        if (position != fragments.length - 1 || a.b("WSSB_IsLogin").equals("1")) {
            // All three tabs are reset to grey first, so that the switch below only has to
            // highlight the chosen one.
            mainBottomIvIcon1.setImageResource(R.drawable.img_home_tab_normal);
            mainBottomTvTitle1.setTextColor(getResources().getColor(R.color.grey));
            mainBottomIvIcon2.setImageResource(R.drawable.img_want_do_tab_normal);
            mainBottomTvTitle2.setTextColor(getResources().getColor(R.color.grey));
            mainBottomIvIcon5.setImageResource(R.drawable.img_mine_tab_normal);
            mainBottomTvTitle5.setTextColor(getResources().getColor(R.color.grey));
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // The first visit creates and adds the fragment; later visits reuse it, keeping its
            // state between tab switches.
            if (fragments[position] == null) {
                fragments[position] = mainAction.getEJSFragment(position);
                ft.add(R.id.main_frgContent, fragments[position]);
            }
            ft.show(fragments[position]);
            // Every other fragment that has been created is hidden, so only the chosen one is
            // visible in the shared container.
            for (MOABaseFragment fragment : fragments) {
                if (fragment != null && fragment != fragments[position]) {
                    ft.hide(fragment);
                }
            }

            ft.commit();
            switch (position) {
                case 0:
                    mainAction.setSelectedItemBg(0, mainBottomIvIcon1, mainBottomTvTitle1);
                    break;
                case 1:
                    mainAction.setSelectedItemBg(1, mainBottomIvIcon2, mainBottomTvTitle2);
                    break;
                case 2:
                    mainAction.setSelectedItemBg(2, mainBottomIvIcon5, mainBottomTvTitle5);
                    break;
            }
        } else {
            Intent intent = new Intent(WSSBMainActivity2.this, BaseWebLoader.class);
            intent.putExtra("PAGE_TITLE", "登录");
            intent.putExtra("PAGE_URL", a.b("WSSB_H5Address") + "login/ZWFW_login.html");
            startActivity(intent);
        }
    }

    public void cleanMyFrgment() {
    }

    /**
     * Maps each bottom tab layout to its index; the second layout id is rl5 but its position is 2.
     */
    @OnClick({R.id.main_bottom_rl1, R.id.main_bottom_rl2, R.id.main_bottom_rl5})
    public void onViewClicked(View view) {
        int position;
        switch (view.getId()) {
            case R.id.main_bottom_rl1:
                position = 0;
                break;
            case R.id.main_bottom_rl5:
                position = 2;
                break;
            case R.id.main_bottom_rl2:
                position = 1;
                break;
            default:
                return;
        }
        changeItem(position);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The exit hint shows when more than 2000 ms have passed since the last hint. For
            // example, a hint at t and a press at t+1500 finishes the activity, while a press at
            // t+2500 shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                i.a(this, getString(R.string.main_quit_sure));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops whichever client getLocation or locate created last.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Checking identity avoids clearing the reference when a newer instance has already
        // replaced it.
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Always replaces any existing client, including one started by locate, with a fresh client
     * whose listener reports once through callBack. Coordinates are in the "bd09ll" type set in
     * initLocation.
     */
    public void getLocation(final SimpleCallBack<JsonObject> callBack) {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(this);
        // initLocation configures mLocationClient, so it must run after the new client is
        // assigned.
        initLocation();
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                JsonObject json = new JsonObject();

                // A null result or location type 167 is reported as a failure, with an empty JSON
                // object and code 0.
                if (bdLocation != null && bdLocation.getLocType() != 167) {
                    json.addProperty("latitude", bdLocation.getLatitude());
                    json.addProperty("longitude", bdLocation.getLongitude());
                    Log.d("TAG", "onReceiveLocation: " + json);
                    callBack.onResponse(json);
                } else
                    callBack.onFailure(0, "百度组件定位失败", json);
            }
        });
        mLocationClient.start();
    }
    /**
     * Builds a single shared option set for both entry points and applies it to the current
     * mLocationClient.
     */
    private void initLocation() {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");

        // A scan span of 0 asks for a single fix per start rather than periodic updates.
        option.setScanSpan(0);

        option.setIsNeedAddress(true);

        option.setOpenGps(true);

        option.setLocationNotify(true);

        option.setIsNeedLocationDescribe(true);

        option.setIsNeedLocationPoiList(true);

        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
    }
    /**
     * 获取定位信息
     *
     */
    public void locate() {
        // Does nothing if a client already exists, so after getLocation has run, a call here
        // neither restarts the client nor attaches MyLocationListener.
        if (mLocationClient == null) {
            myListener = new MyLocationListener(this);
            mLocationClient = new LocationClient(this);
            mLocationClient.registerLocationListener(myListener);
            initLocation();
            mLocationClient.start();
        }
    }
    /**
     * Callback from MyLocationListener; the city it passes is currently ignored.
     */
    @Override
    public void getCity(String city) {

    }
}
