/*
 * Camera QR scanner that returns decoded text to the caller under "result" with RESULT_OK, or
 * shows a failure toast for empty text, and finishes in both cases. The "切换" button and camera
 * switching are enabled only when the intent sets "enable_change_camera".
 */
package com.calvera.baseresource.common.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.calvera.baseresource.common.zxing.base.BaseViewZxingActivity;

import com.calvera.baselibrary.tools.ToastUtil;
import com.google.zxing.Result;

/**
 * 二维码扫描界面
 */

public class CaptureQRCodeActivity extends BaseViewZxingActivity {

    public boolean changeCameraEnabled = false;

    @Override
    public void onSwitchCameraClicked() {
        if (changeCameraEnabled) {
            closeCamera();
            // Flips useFrontCamera in place and reopens with the new value after closing the
            // current camera.
            openCamera(useFrontCamera ^= true);
        }
    }

    @Override
    public void onScanResult(Result result, final Bitmap bitmap) {
        String qrcode = result.getText();
        if (qrcode.equals("")) {
            // No result is set on this path, so the caller receives the activity's default
            // cancelled result.
            ToastUtil.show(this, "扫码失败!", Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", qrcode);
            intent.putExtras(bundle);
            this.setResult(Activity.RESULT_OK, intent);
        }
        CaptureQRCodeActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        changeCameraEnabled = intent.getBooleanExtra("enable_change_camera", false);
        if (changeCameraEnabled) {
            showRightButton("切换");
        }
    }
}
