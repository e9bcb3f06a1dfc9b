/*
 * Bottom popup menu with about, settings and close entries. init must be called before
 * showMoreWindow: it inflates the layout, binds clicks, and sets full width and wrap-content
 * height. Any click first dismisses the popup; about and settings then open their activities.
 */
package com.quaralia.wssb.views;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.wssb.actys.SettingActivity;
import com.quaralia.wssb.actys.WSSBAboutActivity;

public class MoreWindow extends PopupWindow {
    private Activity activity;

    public MoreWindow(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        View view = View.inflate(activity, R.layout.more_window, null);
        ButterKnife.inject(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events, so back dismisses it.
        setFocusable(true);
    }

    public void showMoreWindow(View anchor, int bottomMargin) {
        // Shown at the bottom of the anchor's window, raised by bottomMargin pixels.
        showAtLocation(anchor, Gravity.BOTTOM, 0, bottomMargin);
    }

    @OnClick({R.id.more_about, R.id.more_setting, R.id.more_close})
    void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.more_close) {
            // Any id other than about or close opens settings.
            Class<?> next = v.getId() == R.id.more_about ? WSSBAboutActivity.class : SettingActivity.class;
            activity.startActivity(new Intent(activity, next));
        }
    }
}
