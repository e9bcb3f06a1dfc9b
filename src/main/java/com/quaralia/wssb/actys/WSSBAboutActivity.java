/*
 * Shows the app name with a version suffix, and opens the service agreement or privacy policy page
 * in BaseWebLoader when the matching text is tapped. onCreate registers this activity as the click
 * listener for both texts. onClick tells them apart by comparing the clicked view with each
 * injected field.
 */
package com.quaralia.wssb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.j.g;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.BaseWebLoader;

public class WSSBAboutActivity extends MOABaseActivity implements View.OnClickListener {
    @InjectView(R.id.wssb_about_tv)
    TextView aboutTv;
    @InjectView(R.id.tv_privacy_clause)
    TextView tvPrivacyClause;
    @InjectView(R.id.tv_sevice_agreenment)
    TextView tvServiceAgreement;
    
    
    @Override
    public void onClick(View v) {
        // Views are matched by identity, so any other view passed to this listener does nothing.
        // Both page URLs are fixed strings rather than being built from the WSSB_H5Address value
        // used elsewhere.
        if ( v == tvServiceAgreement) {
            Intent intent = new Intent(this, BaseWebLoader.class);
            intent.putExtra("PAGE_TITLE", "服务协议");
            intent.putExtra("PAGE_URL", "http://203.0.113.10:141/project.dcloud.zwfw.county/html/service_agreement.html");
            startActivity(intent);
        } else if (v == tvPrivacyClause) {
            Intent intent = new Intent(this, BaseWebLoader.class);
            intent.putExtra("PAGE_TITLE", "隐私政策");
            intent.putExtra("PAGE_URL", "http://203.0.113.10:141/project.dcloud.zwfw.county/html/privacy_clause.html");
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_wssbabout);
        getNbBar().setNBTitle("关于");
        // The text is the app name, then " V", then whatever g.g returns for this activity.
        aboutTv.setText(getString(R.string.app_name) + " V" + g.g(this));
        tvServiceAgreement.setOnClickListener(this);
        tvPrivacyClause.setOnClickListener(this);
    }
}
