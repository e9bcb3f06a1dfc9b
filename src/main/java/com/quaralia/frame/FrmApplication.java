/*
 * Gives the settings store its application context when the process starts, before any setting is
 * read or written.
 */
package com.quaralia.frame;

import android.app.Application;

import com.quaralia.frame.core.c.a.a;

/**
 * 应用入口：为设置存储提供应用上下文
 */
public class FrmApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        a.context = this;
    }
}
