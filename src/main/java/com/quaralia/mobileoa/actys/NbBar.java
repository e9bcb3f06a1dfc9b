/*
 * Builds a simple top bar with back, title and right image inside a given parent and exposes its
 * views as public fields; the back view finishes the owning activity.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;

/**
 * 基础导航栏：返回、标题、右侧图片
 */
public class NbBar {
    public final View view;
    public final TextView back;
    public final TextView title;
    public final ImageView right;

    public NbBar(final Activity activity, ViewGroup parent) {
        // The bar is inflated with attachToRoot false so the parent's layout params apply, and it
        // is added to the parent explicitly on the next line.
        view = LayoutInflater.from(activity).inflate(R.layout.frm_nbbar, parent, false);
        parent.addView(view);
        back = view.findViewById(R.id.nb_back);
        title = view.findViewById(R.id.nb_title);
        right = view.findViewById(R.id.nb_right);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setNBTitle(String text) {
        title.setText(text);
    }

    public void hide() {
        // GONE, unlike INVISIBLE, also frees the bar's space in the layout.
        view.setVisibility(View.GONE);
    }
}
