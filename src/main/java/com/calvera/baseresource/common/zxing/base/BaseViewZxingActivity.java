/*
 * Scanning base activity. onResume opens a camera with the chosen facing and onPause releases it.
 * The preview surface callbacks supply the holder that startPreview needs, so preview starts only
 * once both the camera and the surface exist, whichever arrives second. Each preview frame goes
 * through one QRCodeReader; the first successful decode sets scanned, builds a thumbnail bitmap
 * and hands both to onScanResult, and later frames are ignored. The title bar's right button is
 * routed to the overridable onSwitchCameraClicked.
 */
package com.calvera.baseresource.common.zxing.base;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫码基类：打开相机预览，逐帧（NV21）用 ZXing 解码，解出一次即交给 onScanResult。
 * 标题栏右侧按钮交给 onSwitchCameraClicked。
 */
public abstract class BaseViewZxingActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Read by onResume on every resume, so a change takes effect the next time the camera is
     * opened.
     */
    public boolean useFrontCamera = false;
    public Camera camera;
    private SurfaceHolder holder;
    /**
     * Set on the first successful decode and never cleared here, so a subclass gets at most one
     * onScanResult per activity instance.
     */
    private boolean scanned;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_zxing);
        setTitle("扫一扫");
        initTitleBar();
        ((SurfaceView) findViewById(R.id.base_zxing_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera(useFrontCamera);
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    /**
     * Opens the first camera whose facing matches. The loop also stops once camera is non-null, so
     * calling this while a camera is already open leaves it as it is. With no matching camera, for
     * example no front camera, it returns silently and no frames arrive.
     */
    public void openCamera(boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                camera = Camera.open(i);
            }
        }
        if (camera == null) {
            return;
        }
        // The callback is registered before preview starts so that frames reach onPreviewFrame
        // from the first one.
        camera.setPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        // The camera or the surface may come first, so both openCamera and surfaceCreated call
        // this, and only the later of the two actually starts preview.
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // If the display can't be attached, preview is not started and the camera stays open
            // until closeCamera.
            return;
        }
        camera.startPreview();
    }

    public void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing so no frame reaches
            // onPreviewFrame after release. Nulling the field lets the next openCamera search
            // again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void showRightButton(String text) {
        setTitleRightText(text);
    }

    @Override
    protected void onTitleRightClick() {
        onSwitchCameraClicked();
    }

    public void onSwitchCameraClicked() {
    }

    public abstract void onScanResult(Result result, Bitmap bitmap);

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (scanned) {
            return;
        }
        // The luma plane is taken as exactly preview width by height bytes at the start of data,
        // as in NV21. The crop is the whole frame with no offset, so a 1280x720 preview gives a
        // 1280x720 source.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Set before calling the subclass so later frames are dropped even if onScanResult is
            // slow or throws.
            scanned = true;
            // The bitmap is a reduced-size greyscale copy of the frame built from the luminance
            // source, not the full camera image.
            Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            onScanResult(result, bitmap);
        } catch (ReaderException e) {
            // 这一帧没有二维码，等下一帧
        } finally {
            // Runs after both success and failure so the reader carries no state into the next
            // frame.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder makes startPreview do nothing until a new surface is created; the
        // camera itself is closed in onPause.
        this.holder = null;
    }
}
