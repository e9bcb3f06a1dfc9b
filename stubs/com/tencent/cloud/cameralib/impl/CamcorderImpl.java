// Stand-in for the camera library's recorder: opens the back camera (android.hardware.Camera) and, between
// startRecord and stopRecord, writes its raw preview frames to the video file (no encoding, no sound, no preview shown).
package com.tencent.cloud.cameralib.impl;

import android.hardware.Camera;
import android.view.TextureView;

import com.tencent.cloud.cameralib.ICamcorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CamcorderImpl implements ICamcorder, Camera.PreviewCallback {
    private TextureView view;
    private OnStateListener listener;
    private Camera camera;
    private File videoFile;
    private FileOutputStream out;

    @Override
    public void init(TextureView view) {
        this.view = view;
        videoFile = new File(view.getContext().getCacheDir(), "face_video.nv21");
    }

    @Override
    public void setOnStateListener(OnStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void prepareAsync() {
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (camera == null) {
                        camera = Camera.open();
                        camera.setPreviewCallback(CamcorderImpl.this);
                        camera.startPreview();
                    }
                    listener.onCamcorderPrepared();
                } catch (Exception e) {
                    listener.onAnythingFailed(e);
                }
            }
        });
    }

    @Override
    public synchronized void startRecord() {
        try {
            out = new FileOutputStream(videoFile);
        } catch (IOException e) {
            listener.onAnythingFailed(e);
        }
    }

    @Override
    public synchronized void stopRecord() {
        try {
            out.close();
        } catch (IOException e) {
            listener.onAnythingFailed(e);
        }
        out = null;
    }

    @Override
    public File getVideoFile() {
        return videoFile;
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        try {
            if (out != null) {
                out.write(data);
            }
        } catch (IOException e) {
            listener.onAnythingFailed(e);
        }
    }
}
