/*
 * Holds the settings a web page fragment reads once when it starts. Both show flags default to
 * true, and the strings default to null.
 */
package com.quaralia.webloader.model;

/**
 * 网页页面参数
 */
public class EJSModel {
    public boolean showNavigation = true;
    public boolean showBackButton = true;
    public String pageTitle;
    public String nbRightImage;
    public String customAPIPath;
    public String pageUrl;
}
