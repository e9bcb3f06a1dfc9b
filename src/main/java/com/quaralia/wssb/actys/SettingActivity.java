/*
 * Lets the user view and edit four server addresses before the main screen opens. onCreate fills
 * each field with the value a.b returns for its key, or with a built-in default when that value is
 * an empty string. Save passes every field back through a.a under the same keys, then opens
 * WSSBMainActivity2 and finishes this screen.
 */
package com.quaralia.wssb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a;
import com.quaralia.mobileoa.actys.MOABaseActivity;

public class SettingActivity extends MOABaseActivity {

    @InjectView(R.id.platform)
    EditText platform;
    @InjectView(R.id.Interface)
    EditText interfaceAddress;
    @InjectView(R.id.h5address)
    EditText h5address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_setting);
        getNbBar().setNBTitle("设置页面");
        if (a.b("WSSB_PlatformAddress").equals("")) {
            platform.setText("http://203.0.113.10:8089/MobilePlatform6");
        } else {
            platform.setText(a.b("WSSB_PlatformAddress"));
        }
        if (a.b("WSSB_InterfaceAddress").equals("")) {
            interfaceAddress.setText("http://zwfw.county.example/zwdt/rest/");
        } else {
            interfaceAddress.setText(a.b("WSSB_InterfaceAddress"));
        }
        if (a.b("WSSB_H5Address").equals("")) {
            h5address.setText("http://203.0.113.10:141/project.dcloud.zwfw.county/html/");
        } else {
            h5address.setText(a.b("WSSB_H5Address"));
        }
        // This field is declared at the end of the class but is injected like the others, and the
        // same default-when-empty rule applies to it.
        if (a.b("WSSB_InterfaceWZDSAddress").equals("")) {
            interfaceWzdsAddress.setText("http://www.zhzw-service.example:8081/web-zwdtwzds/rest/");
        } else {
            interfaceWzdsAddress.setText(a.b("WSSB_InterfaceWZDSAddress"));
        }
    }

    /**
     * The text is written exactly as typed, in the same key order onCreate reads. Nothing checks
     * that it is a well-formed address.
     */
    @OnClick(R.id.btn_save)
    public void onViewClicked() {
        //保存设置
        a.a("WSSB_PlatformAddress", platform.getText().toString());
        a.a("WSSB_InterfaceAddress", interfaceAddress.getText().toString());
        a.a("WSSB_H5Address", h5address.getText().toString());
        a.a("WSSB_InterfaceWZDSAddress", interfaceWzdsAddress.getText().toString());
        startActivity(new Intent(this, WSSBMainActivity2.class));
        // Finishing here means the back button from the main screen does not return to the
        // settings form.
        finish();
    }

    @InjectView(R.id.Interface_wzds)
    EditText interfaceWzdsAddress;
}
