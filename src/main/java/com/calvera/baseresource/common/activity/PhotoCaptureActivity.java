/*
 * Helper activity that, by the CaptureMode passed to start, either opens the camera to write into
 * a fixed cache file or opens the gallery picker. It returns the resulting image Uri to its
 * starter under REQUEST_CODE. start puts the mode in an extra, onCreate launches the system
 * activity once, and onActivityResult maps the outcome to a result Intent and always finishes.
 */
package com.calvera.baseresource.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照或从相册选一张图片，以 REQUEST_CODE 把图片的 Uri（data.getData()）交回启动它的页面。
 */
public class PhotoCaptureActivity extends Activity {

    public static final int REQUEST_CODE = 8737;

    private static final int REQUEST_PICTURE = 1;

    public enum CaptureMode {
        ZOOM_AFTER_TAKE_PHOTO,
        ZOOM_AFTER_PICTURE_CAPTURE
    }

    private CaptureMode mode;
    private File photoFile;

    public static void start(Activity activity, CaptureMode mode) {
        Intent intent = new Intent(activity, PhotoCaptureActivity.class);
        intent.putExtra("capture_mode", mode.name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // valueOf throws on a null name, so the activity must be launched through start, which
        // sets this extra.
        mode = CaptureMode.valueOf(getIntent().getStringExtra("capture_mode"));
        // The same file path is used every time, so each new photo overwrites the previous one.
        photoFile = new File(getCacheDir(), "capture_photo.jpg");
        // On recreation the system activity is already running; launching it again would open a
        // second one.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        if (mode == CaptureMode.ZOOM_AFTER_TAKE_PHOTO) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        }
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // In camera mode the file's Uri is returned because the camera writes to EXTRA_OUTPUT
            // and data may carry no Uri. In gallery mode the picked Uri is returned, or null when
            // data is missing.
            Uri uri = mode == CaptureMode.ZOOM_AFTER_TAKE_PHOTO ? Uri.fromFile(photoFile) : data == null ? null : data.getData();
            setResult(RESULT_OK, new Intent().setData(uri));
        }
        // Any non-OK outcome finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }
}
