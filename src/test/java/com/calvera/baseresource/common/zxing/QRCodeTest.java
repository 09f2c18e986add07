/*
 * Drives CaptureQRCodeActivity with two shadow cameras and synthetic preview frames, then checks
 * the result page. The first test opens the scanner with camera switching enabled and switches
 * from camera 0 to camera 1. It feeds a blank frame that must not end the scan, then a frame with
 * a rendered QR code that must finish the activity with RESULT_OK and the decoded text. It then
 * opens QRCodeResultFragment with that text. The second test shows that an empty decode result
 * toasts a failure and cancels.
 */
package com.calvera.baseresource.common.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calvera.baseresource.R;
import com.calvera.testing.FragmentRoutes;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    @Before
    public void addCameras() {
        // Camera 0 is registered as back-facing and camera 1 as front-facing; the switch
        // assertions depend on these ids.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    private CaptureQRCodeActivity open() {
        // enable_change_camera is set so the title's right button acts as the camera switch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureQRCodeActivity.class).putExtra("enable_change_camera", true);
        return Robolectric.buildActivity(CaptureQRCodeActivity.class, intent).setup().get();
    }

    /** An NV21 preview frame of the camera's size showing the code on white. */
    private static byte[] frameShowing(String text, Camera camera) throws Exception {
        // The frame is sized from the camera's current preview parameters, so it matches what the
        // preview callback would deliver.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 is a full-size luma plane followed by an interleaved chroma plane of half that
        // size, so a 640x480 preview needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Luma 255 is white and chroma 128 is neutral, giving a colourless white frame.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (code.get(x, y)) {
                    // Dark modules become luma 0, offset 20 pixels right and down to leave a white
                    // margin. The preview must be at least 220 pixels in each direction, or the
                    // writes wrap into the next row or overrun the luma plane.
                    frame[(y + 20) * size.width + x + 20] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void scanReturnsTheCodeAndTheResultPageShowsIt() throws Exception {
        CaptureQRCodeActivity activity = open();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        TextView switchButton = activity.findViewById(R.id.base_title_right);
        assertEquals("切换", switchButton.getText().toString());
        switchButton.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        ShadowCamera camera = shadowOf(activity.camera);
        // An all-zero frame is uniformly dark and holds no code, so no result is produced and the
        // activity must stay open.
        camera.invokePreviewCallback(new byte[activity.camera.getParameters().getPreviewSize().width
                * activity.camera.getParameters().getPreviewSize().height * 3 / 2]);
        assertTrue(!activity.isFinishing());
        // Only a frame with a decodable code completes the scan; the activity then finishes
        // immediately inside the callback.
        camera.invokePreviewCallback(frameShowing("calvera://biz/conference/detail?conference_id=c-1", activity.camera));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String text = shadowOf(activity).getResultIntent().getStringExtra("result");
        assertEquals("calvera://biz/conference/detail?conference_id=c-1", text);

        Bundle args = new Bundle();
        args.putString("qrcode", text);
        // The scanned text is passed under the qrcode argument. executePendingBindings forces the
        // data binding to run before the first child's text is read.
        QRCodeResultFragment page = FragmentRoutes.open(QRCodeResultFragment.class, args);
        FragmentActivity host = page.requireActivity();
        page.binding.executePendingBindings();
        assertEquals(text, ((TextView) ((android.view.ViewGroup) page.getView()).getChildAt(0)).getText().toString());
        assertEquals("提示", host.getTitle().toString());
    }

    @Test
    public void emptyScanToastsAndCancels() {
        CaptureQRCodeActivity activity = open();
        // A Result with empty text and no bytes, points or format stands for a decode that yielded
        // nothing.
        activity.onScanResult(new Result("", null, null, null), null);
        assertEquals("扫码失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
