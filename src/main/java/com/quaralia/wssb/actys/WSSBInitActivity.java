/*
 * Splash screen that decides where the app goes next. When WSSBDefaultConfigs.settingOpen is
 * false, it first passes four fixed server addresses to a.a. Devices below API 17 get a dialog
 * whose only button closes the activity. Otherwise, if a.b returns "1" for secretagree, it waits
 * two seconds and opens SettingActivity or WSSBMainActivity2 according to settingOpen. If not, it
 * shows SecretDialog and makes the same delayed jump only when the callback reports agreement.
 */
package com.quaralia.wssb.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.wssb.constants.WSSBDefaultConfigs;
import com.quaralia.wssb.utils.SecretDialog;

/**
 * 启动页
 */
public class WSSBInitActivity extends MOABaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().hide();
        setLayout(R.layout.moa_init);
        // This runs before the version check, so the addresses are written on every launch,
        // including a launch that ends at the compatibility dialog.
        if (!WSSBDefaultConfigs.settingOpen) {
            a.a("WSSB_PlatformAddress", "http://203.0.113.10:8089/MobilePlatform6");
            a.a("WSSB_InterfaceAddress", "http://zwfw.county.example/zwdt/rest/");
            a.a("WSSB_H5Address", "http://203.0.113.10:141/project.dcloud.zwfw.county/html/");
            a.a("WSSB_InterfaceWZDSAddress", "http://www.zhzw-service.example:8081/web-zwdtwzds/rest/");
        }

        // JELLY_BEAN_MR1 is API level 17, so only devices older than that take this branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());

            ad.setMessage("当前系统不支持网上申报要求最低版本");
            ad.setTitle("兼容性提示");
            // No other button is offered. Finishing this activity leaves the app with no next
            // screen.
            ad.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WSSBInitActivity.this.finish();
                }
            });
            ad.create().show();
        } else {
            String isSecretAgree = a.b("secretagree");
            // Calling equals on the literal means a null result does not throw. Any value other
            // than "1", null included, leads to the consent dialog.
            if ("1".equals(isSecretAgree)) {
                // The Handler is created on the UI thread in onCreate, so run executes there after
                // 2000 ms. Calling startActivity and then finish replaces the splash, so back does
                // not return to it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent intent;
                        if (WSSBDefaultConfigs.settingOpen) {
                            intent = new Intent(getActivity(), SettingActivity.class);
                        } else {
                            intent = new Intent(getActivity(), WSSBMainActivity2.class);
                        }
                        startActivity(intent);
                        finish();
                    }

                }, 2000);

            } else {
                SecretDialog secretDialog = new SecretDialog(this, new SecretDialog.secretCallback() {
                    @Override
                    public void agree(Boolean isAgree) {
                        // When isAgree is false, nothing is scheduled and the splash stays on
                        // screen with no navigation.
                        if (isAgree) {
                            // This repeats the route choice of the already-agreed branch. Both
                            // copies must change together, or consenting users and returning users
                            // would land on different screens.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent;
                                    if (WSSBDefaultConfigs.settingOpen) {
                                        intent = new Intent(getActivity(), SettingActivity.class);
                                    } else {
                                        intent = new Intent(getActivity(), WSSBMainActivity2.class);
                                    }
                                    startActivity(intent);
                                    finish();
                                }

                            }, 2000);
                        }
                    }
                });
                secretDialog.show();
            }
        }
    }
}
