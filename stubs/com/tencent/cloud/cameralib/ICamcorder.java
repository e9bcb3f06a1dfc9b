// Stand-in for the camera library's recorder interface, as RecorderActivity calls it.
package com.tencent.cloud.cameralib;

import android.view.TextureView;

import java.io.File;

public interface ICamcorder {
    void init(TextureView view);

    void setOnStateListener(OnStateListener listener);

    void prepareAsync();

    void startRecord();

    void stopRecord();

    File getVideoFile();

    interface OnStateListener {
        void onLog(String tag, String msg);

        void onAnythingFailed(Exception e);

        void onCamcorderPrepared();
    }
}
