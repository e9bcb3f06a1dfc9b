/*
 * Scans QR codes from live camera preview frames and returns the first decoded text to the caller
 * as the activity result. onCreate opens the camera and registers for frames. Preview only starts
 * once the surface callback reports a ready surface. Each frame is then decoded until one succeeds
 * and the activity finishes, and teardown stops preview when the surface goes and releases the
 * camera in onDestroy.
 */
package com.quaralia.frame.actys.common;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫码页：从后置摄像头的预览帧中识别二维码，把文字返回给调用方
 */
public class FrmScanActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
        // Camera.open() with no id opens the first back-facing camera; this one instance is used
        // by every callback below.
        camera = Camera.open();
        camera.setPreviewCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The frame callback is cleared before release so that no further frames are delivered for
        // a released camera.
        camera.setPreviewCallback(null);
        camera.release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The leading width*height bytes of the frame are read as a luminance plane over the
            // whole preview, without mirroring. HybridBinarizer then turns that plane into the
            // black-and-white matrix the QR reader works on; any ReaderException means this frame
            // had no readable code.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            setResult(RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, text));
            finish();
        } catch (ReaderException e) {
            // 本帧没有二维码，继续扫描
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // setPreviewDisplay needs a live surface, which is why preview starts here and not in
            // onCreate; on failure the activity finishes with no result set.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
    }
}
