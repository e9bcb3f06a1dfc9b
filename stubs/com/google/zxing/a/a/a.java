package com.google.zxing.a.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

/**
 * Stand-in for the scan integrator of an Android barcode-scanning library that no registry serves:
 * starts the given capture activity for a result and reads the scanned text back from it.
 */
public class a {
    public static final int REQUEST_CODE = 1013;
    public static final String RESULT = "SCAN_RESULT";
    private final Fragment fragment;
    private final Intent intent = new Intent();

    private a(Fragment fragment) {
        this.fragment = fragment;
    }

    public static a a(Fragment fragment) {
        return new a(fragment);
    }

    public a a(Class<?> captureActivity) {
        intent.setClass(fragment.getActivity(), captureActivity);
        return this;
    }

    public a a(boolean beepEnabled) {
        intent.putExtra("BEEP_ENABLED", beepEnabled);
        return this;
    }

    public void c() {
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Never null; its a() is null unless this is a scan that returned a text.
     */
    public static b a(int requestCode, int resultCode, Intent data) {
        boolean scanned = requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
        return new b(scanned ? data.getStringExtra(RESULT) : null);
    }
}
