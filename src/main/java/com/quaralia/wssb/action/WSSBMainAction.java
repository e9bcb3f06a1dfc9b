/*
 * Maps a bottom-tab index to the fragment shown for it and marks a tab as selected. getEJSFragment
 * builds native fragments for the first two tabs and, for indices 2 and 3, an EJSFragment whose
 * page address is the value a.b returns for WSSB_H5Address plus a fixed relative path.
 * setSelectedItemBg uses the context given to the constructor to resolve the label colour.
 */
package com.quaralia.wssb.action;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.model.EJSModel;
import com.quaralia.webloader.view.EJSFragment;
import com.quaralia.wssb.frgs.WSSBMainFragment;
import com.quaralia.wssb.frgs.WSSBWantApplyFragment;

public class WSSBMainAction {
    private Context context;

    public WSSBMainAction(Context context) {
        this.context = context;
    }

    /**
     * A new fragment is built on every call, so callers must keep it to reuse it. Any position
     * outside 0 to 3 matches no case and returns null. The model is always created but is attached
     * only in the web-page case.
     */
    public MOABaseFragment getEJSFragment(int position) {
        MOABaseFragment fragment = null;
        String h5Address = a.b("WSSB_H5Address");
        EJSModel model = new EJSModel();
        switch (position) {
            case 0://首页
                fragment = new WSSBMainFragment();
                break;
            case 1://我要办
                fragment = new WSSBWantApplyFragment();
                break;
            case 2://我
            case 3:
                fragment = new EJSFragment();
                model.showNavigation = true;
                model.showBackButton = false;
                model.pageTitle = "";
                model.nbRightImage = "img_to_setting";
                model.customAPIPath = "com.quaralia.wssb.utils.WSSBCustomBridgeImpl";
                model.pageUrl = h5Address + "home/ZWFW_my.html";
                ((EJSFragment) fragment).model = model;
                break;
        }
        return fragment;
    }

    /**
     * Only the icon depends on position. The label colour is set for every position, so index 3 or
     * above recolours the text and leaves the icon as it was.
     */
    public void setSelectedItemBg(int position, ImageView iv, TextView tv) {
        switch (position) {
            case 0:
                iv.setImageResource(R.drawable.img_home_tab_selected);
                break;
            case 1:
                iv.setImageResource(R.drawable.img_want_do_tab_selected);
                break;
            case 2:
                iv.setImageResource(R.drawable.img_mine_tab_selected);
                break;
            default:
                break;
        }
        tv.setTextColor(context.getResources().getColor(R.color.colorTextPress));
    }


}
