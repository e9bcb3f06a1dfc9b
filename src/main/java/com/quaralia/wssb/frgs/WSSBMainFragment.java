/*
 * Home tab that embeds a web page in an EJSFragment and drives it through JavaScript calls for
 * area toggling, keyword search and QR-code login. It shows the saved area name, opens a notice
 * page, and starts a scanner whose results either open as a URL or go to the page as a login code.
 * Each resume starts a notice task, and its result toggles a badge icon. The web fragment is
 * created in onActivityCreated, so its wv is used only after that.
 */
package com.quaralia.wssb.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.actys.common.FrmScanActivity;
import com.quaralia.frame.core.i.b;
import com.quaralia.frame.core.j.i;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.webloader.action.WebloaderAction;
import com.quaralia.webloader.view.EJSFragment;
import com.quaralia.wssb.task.WSSBGetNotifyTask;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;

public class WSSBMainFragment extends MOABaseFragment implements b.a {

    @InjectView(R.id.wssb_main_search_et)
    EditText searchEt;
    EJSFragment fragment;
    private boolean isShow;
    @InjectView(R.id.wssb_area_arrow)
    ImageView areaArrow;
    @InjectView(R.id.wssb_area_text)
    TextView areaText;
    IntentIntegrator integrator;
    public static final int WSSBGetNotifyTaskId = 1;
    private WSSBGetNotifyTask wssbGetNotifyTask;
    @InjectView(R.id.tips)
    ImageView tips;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNbBar().hide();
        setLayout(R.layout.fragment_wssbmain);
        // 显示当前地区
        String selectedArea = com.quaralia.frame.core.c.a.a.b("WSSB_Area_Name");
        // A missing or empty saved area falls back to a fixed default name.
        if (selectedArea == null || selectedArea.isEmpty())
            selectedArea = "益阳";
        areaText.setText(selectedArea);

        //搜索框键盘监听
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware search key, consuming
                // the event so that the editor takes no further action.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
                    searchText();
                    return true;
                }
                return false;
            }
        });

        integrator = IntentIntegrator.forFragment(this);
        integrator.setCaptureActivity(FrmScanActivity.class);
        integrator.setOrientationLocked(false);

        // 加载html页面
        fragment = new EJSFragment();
        // The extras are written onto the host activity's own intent, which the web model is then
        // built from, so they stay on that intent afterwards.
        Intent intent = getActivity().getIntent();
        intent.putExtra("PAGE_URL", com.quaralia.frame.core.c.a.a.b("WSSB_H5Address") + "home/ZWFW_home.html");
        intent.putExtra("showNavigation", false);
        intent.putExtra("customAPIPath", "com.quaralia.wssb.utils.WSSBCustomBridgeImpl");
        fragment.model = WebloaderAction.getEJSModel(intent);
        getChildFragmentManager().beginTransaction().add(R.id.wssb_main_ejs_frgContent, fragment).commit();
    }

    @OnClick({R.id.wssb_area_ll, R.id.wssb_main_qr, R.id.wssb_main_notice, R.id.wssb_area_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wssb_area_ll:
                //根据当前情况 判断是否显示全部
                isShow = !isShow;
                areaArrow.setImageResource(isShow ? R.drawable.img_up_icon : R.drawable.img_down_icon);
                fragment.wv.loadUrl("javascript:operateArea()");
                break;
            case R.id.wssb_main_notice://我的公告
                Intent intent = new Intent(getActivity(), BaseWebLoader.class);
                intent.putExtra("PAGE_URL", "http://203.0.113.1:141/project.dcloud.zwfw.example/html/guid/guide_mynoticelist.html");
                startActivity(intent);
                break;
            case R.id.wssb_main_qr:
                integrator.initiateScan();
                break;
        }
    }

    /**
     * 设置区域
     *
     * @param str 区域名称
     */
    public void setAreaText(String str) {
        // The arrow is reset to down, but isShow is left as it is; an empty name keeps the current
        // text.
        areaArrow.setImageResource(R.drawable.img_down_icon);
        if (!str.isEmpty()) {
            areaText.setText(str);
        }
    }

    /**
     * 搜索关键字
     */
    private void searchText() {
        if (searchEt.getText().toString().isEmpty()) {
            i.a(getActivity(), "搜索内容为空");
        } else {
            fragment.wv.loadUrl("javascript:onSearchMatter('" + escapeJs(searchEt.getText().toString()) + "')");
        }
    }

    /**
     * 转义文本，以便放入js单引号字符串
     */
    private static String escapeJs(String text) {
        // Backslashes are escaped first, so the backslashes added for quotes are not doubled. For
        // example, a\b'c becomes a\\b\'c, and a quote stays escaped inside the single-quoted JS
        // string.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 扫二维码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for request codes that are not scanner results, so this
        // line expects only scan results to arrive here.
        String result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data).getContents();
        if(result==null){
            return;
        }
        if(!result.contains("login-")){
            Intent intent = new Intent(getActivity(), BaseWebLoader.class);
            intent.putExtra("PAGE_URL", result);
            startActivity(intent);
        }
        // Every "login-" in the text is removed, not only a leading one. For example, "login-abc"
        // passes "abc" to barCodeLogin.
        if(result.contains("login-")){
           String  guid=result.replace("login-","");
            fragment.wv.loadUrl("javascript:barCodeLogin('" + escapeJs(guid) + "')");
        }
    }

    /**
     * 获取公告信息
     */
    @Override
    public void onResume() {
        super.onResume();
        // The task is created once and reused, then started again on each resume, so the badge
        // refreshes whenever the tab comes back.
        if (wssbGetNotifyTask == null) {
            wssbGetNotifyTask = new WSSBGetNotifyTask(WSSBGetNotifyTaskId, this);
        }
        wssbGetNotifyTask.start();
    }

    @Override
    public void refresh(int taskId, Object bean) {
        if (taskId == WSSBGetNotifyTaskId) {
            JsonObject json = (JsonObject) bean;
            // Missing "returninfo" or "code" defaults to an empty value, which does not match "1",
            // so the badge is left unchanged.
            JsonObject returnInfo = json.has("returninfo") ? json.get("returninfo").getAsJsonObject() : new JsonObject();
            String code = returnInfo.has("code") ? returnInfo.get("code").getAsString() : "";
            if (code.equals("1")) {
                JsonObject userArea = json.has("userarea") ? json.get("userarea").getAsJsonObject() : new JsonObject();
                // A count above 0 shows the badge: 3 shows it, 0 hides it, and a missing count
                // leaves it as it is.
                if (userArea != null && userArea.has("count"))
                    tips.setVisibility(userArea.get("count") != null && userArea.get("count").getAsInt() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
