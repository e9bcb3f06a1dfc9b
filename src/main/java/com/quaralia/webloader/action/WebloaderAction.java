/*
 * Builds a page model from intent extras: PAGE_URL, PAGE_TITLE, showNavigation (true when absent)
 * and customAPIPath. Missing string extras stay null, and fields with no extra keep the model
 * defaults.
 */
package com.quaralia.webloader.action;

import android.content.Intent;

import com.quaralia.webloader.model.EJSModel;

public class WebloaderAction {
    public static EJSModel getEJSModel(Intent intent) {
        EJSModel model = new EJSModel();
        model.pageUrl = intent.getStringExtra("PAGE_URL");
        model.pageTitle = intent.getStringExtra("PAGE_TITLE");
        model.showNavigation = intent.getBooleanExtra("showNavigation", true);
        model.customAPIPath = intent.getStringExtra("customAPIPath");
        return model;
    }
}
