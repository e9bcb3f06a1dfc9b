/*
 * Main screen with a five-slot bottom bar. Four slots map to positions 0–3 of a fragment array,
 * and the middle icon opens a MoreWindow popup. onCreate must run initLocalData before initView,
 * which shows position 0's fragment. changeItem creates each other fragment through WSSBMainAction
 * on first use and adds it to main_frgContent, then shows it and hides the rest, so fragments are
 * kept rather than recreated. A static field refers to the live instance, and Back must be pressed
 * twice within two seconds to finish.
 */
package com.quaralia.wssb.actys;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a;
import com.quaralia.frame.core.j.i;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.wssb.action.WSSBMainAction;
import com.quaralia.wssb.views.MoreWindow;

public class WSSBMainActivity extends MOABaseActivity {
    private MoreWindow mMoreWindow;

    //初始化底部不同 ItemView 图标和文本，每个 itemView 管理不同的 fragment 内容显示
    @InjectView(R.id.main_bottom_ivIcon1)
    ImageView mainBottomIvIcon1;
    @InjectView(R.id.main_bottom_tvTitle1)
    TextView mainBottomTvTitle1;
    @InjectView(R.id.main_bottom_ivIcon2)
    ImageView mainBottomIvIcon2;
    @InjectView(R.id.main_bottom_tvTitle2)
    TextView mainBottomTvTitle2;
    @InjectView(R.id.main_bottom_ivIcon3)
    ImageView mainBottomIvIcon3;
    @InjectView(R.id.main_bottom_ivIcon4)
    ImageView mainBottomIvIcon4;
    @InjectView(R.id.main_bottom_tvTitle4)
    TextView mainBottomTvTitle4;
    @InjectView(R.id.main_bottom_ivIcon5)
    ImageView mainBottomIvIcon5;
    @InjectView(R.id.main_bottom_tvTitle5)
    TextView mainBottomTvTitle5;
    @InjectView(R.id.main_bottom_ll)
    LinearLayout mainBottomLl;

    private long exitTime = 0;
    private WSSBMainAction mainAction;
    /**
     * Indexed by changeItem position, not by bar slot: slot 4 is position 2 and slot 5 is position
     * 3. Each entry stays null until that position is first shown.
     */
    private MOABaseFragment[] fragments = new MOABaseFragment[4];

    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this instance, so
     * destroying an older instance does not clear a newer one.
     */
    public static WSSBMainActivity mainActivity;


    private void initLocalData() {
        mainAction = new WSSBMainAction(this);
    }

    /**
     * Depends on mainAction, so it must run after initLocalData. It adds fragment 0 directly and
     * does not go through changeItem.
     */
    private void initView() {
        mainAction.setSelectedItemBg(0, mainBottomIvIcon1, mainBottomTvTitle1);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        fragments[0] = mainAction.getEJSFragment(0);
        transaction.add(R.id.main_frgContent, fragments[0]);
        transaction.commit();
    }

    public void changeItem(int position) {
        // Position 3 requires a.b("WSSB_IsLogin") to equal "1". Otherwise the H5 login page is
        // opened in BaseWebLoader, and the current tab, icons and fragments are left untouched.
        if (position == 3 && !a.b("WSSB_IsLogin").equals("1")) {
            Intent intent = new Intent(this, BaseWebLoader.class);
            intent.putExtra("PAGE_TITLE", "登录");
            intent.putExtra("PAGE_URL", a.b("WSSB_H5Address") + "login/ZWFW_login.html");
            startActivity(intent);
        } else {
            //恢复底部所有图标成未选中状态
            mainBottomIvIcon1.setImageResource(R.drawable.img_home_tab_normal);
            mainBottomTvTitle1.setTextColor(getResources().getColor(R.color.grey));
            mainBottomIvIcon2.setImageResource(R.drawable.img_want_do_tab_normal);
            mainBottomTvTitle2.setTextColor(getResources().getColor(R.color.grey));
            mainBottomIvIcon4.setImageResource(R.drawable.img_question_tab_normal);
            mainBottomTvTitle4.setTextColor(getResources().getColor(R.color.grey));
            mainBottomIvIcon5.setImageResource(R.drawable.img_mine_tab_normal);
            mainBottomTvTitle5.setTextColor(getResources().getColor(R.color.grey));

            //根据不同的 itemView 切换不同的 frgContent
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // A fragment is created and added only on the first visit; later visits reuse the
            // cached instance and only toggle visibility.
            if (fragments[position] == null) {
                fragments[position] = mainAction.getEJSFragment(position);
                transaction.add(R.id.main_frgContent, fragments[position]);
            }
            transaction.show(fragments[position]);
            // Hiding every other non-null fragment leaves exactly one visible. For example, after
            // visiting 0, then 1, then 0 again, fragment 0 is shown and fragment 1 is hidden.
            for (MOABaseFragment fragment : fragments) {
                if (fragment != null && fragment != fragments[position]) {
                    transaction.hide(fragment);
                }
            }
            transaction.commit();
            // Position 2 only colors its title, and its icon stays the normal image. Position 3
            // passes 2 to setSelectedItemBg so that it gets the "mine" selected icon.
            switch (position) {
                case 0:
                    mainAction.setSelectedItemBg(position, mainBottomIvIcon1, mainBottomTvTitle1);
                    break;
                case 1:
                    mainAction.setSelectedItemBg(position, mainBottomIvIcon2, mainBottomTvTitle2);
                    break;
                case 2:
                    mainBottomTvTitle4.setTextColor(getResources().getColor(R.color.colorTextPress));
                    break;
                case 3:
                    mainAction.setSelectedItemBg(2, mainBottomIvIcon5, mainBottomTvTitle5);
                    break;
            }
        }
    }

    @OnClick({R.id.main_bottom_rl1, R.id.main_bottom_rl2, R.id.main_bottom_ivIcon3, R.id.main_bottom_rl4, R.id.main_bottom_rl5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_bottom_rl1:
                changeItem(0);
                break;
            case R.id.main_bottom_rl2:
                changeItem(1);
                break;
            case R.id.main_bottom_ivIcon3:
                // The popup is built and initialised once on the first tap, then reused.
                if (mMoreWindow == null) {
                    mMoreWindow = new MoreWindow(this);
                    mMoreWindow.init();
                }
                mMoreWindow.showMoreWindow(view, 5);
                break;
            case R.id.main_bottom_rl4:
                changeItem(2);
                break;
            case R.id.main_bottom_rl5:
                changeItem(3);
                break;
        }
    }

    /**
     * 处理返回键逻辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // exitTime starts at 0, so the first press always takes this branch and calls i.a with
            // the prompt. For example, a press at time t records t; a second press at t+1500
            // finishes, while one at t+2500 prompts again and records the new time.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                i.a(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes Back, so the base class's handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_wssbmain);
        mainActivity = this;
        getNbBar().hide();
        initLocalData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

}
