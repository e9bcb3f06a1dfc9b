/*
 * Base activity whose content is a vertical column, with the navigation bar first and the page
 * layout beneath it. Subclasses call setLayout after super.onCreate. setLayout inflates into the
 * column and then runs view injection, which needs the inflated views to exist.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * 基础页面：导航栏下放置页面布局
 */
public class MOABaseActivity extends Activity {
    private LinearLayout root;
    private NbBar nbBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bar is added to root before any page layout, so it sits at the top of the column.
        nbBar = new NbBar(this, root);
        setContentView(root);
    }

    public void setLayout(int layoutId) {
        getLayoutInflater().inflate(layoutId, root);
        ButterKnife.inject(this);
    }

    public NbBar getNbBar() {
        return nbBar;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }
}
