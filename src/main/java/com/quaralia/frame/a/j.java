/*
 * Creates a "platform" folder under the app's private files directory. It then passes that folder
 * to an optional listener, synchronously on the calling thread. The listener is called whether the
 * folder was just made or already existed.
 */
package com.quaralia.frame.a;

import android.content.Context;

import java.io.File;

/**
 * 平台初始化：准备应用的文件目录，完成后通知监听
 */
public class j {
    public interface a {
        void a(File dir);
    }

    public static void a(Context context, a listener) {
        File dir = new File(context.getFilesDir(), "platform");
        dir.mkdirs();
        if (listener != null) {
            listener.a(dir);
        }
    }
}
