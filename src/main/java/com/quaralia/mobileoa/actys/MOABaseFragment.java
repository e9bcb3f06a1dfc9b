/*
 * Fragment counterpart of the base activity. onCreateView returns a vertical column with the
 * navigation bar on top. setLayout inflates the page layout below the bar and injects views
 * against that column. setLayout must be called after onCreateView, because root is null until
 * then.
 */
package com.quaralia.mobileoa.actys;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * 基础碎片：导航栏下放置碎片布局
 */
public class MOABaseFragment extends Fragment {
    private LinearLayout root;
    private NbBar nbBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        nbBar = new NbBar(getActivity(), root);
        return root;
    }

    public void setLayout(int layoutId) {
        LayoutInflater.from(getActivity()).inflate(layoutId, root);
        // Injecting against root binds the fragment's annotated fields to views found inside the
        // column.
        ButterKnife.inject(this, root);
    }

    public NbBar getNbBar() {
        return nbBar;
    }
}
