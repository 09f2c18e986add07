/*
 * Opens FacePreviewFragment through FragmentRoutes with an image_url pointing at a PNG served by
 * the test backend. It checks the bound title text, that the host window is fullscreen, that the
 * background and photo image views both eventually receive drawables, and that the close button
 * finishes the host. The server is started and stopped inside the test with try/finally because
 * this class has no setup or teardown methods.
 */
package com.calvera.cmpt.face.ui.preview;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.calvera.cmpt.face.databinding.FaceFragmentFacePreviewBindingImpl;
import com.calvera.testing.FragmentRoutes;
import com.calvera.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FacePreviewTest {

    @Test
    public void previewShowsTitleBackgroundAndPhotoAndCloses() throws Exception {
        BackendServer server = TestBackend.start();
        try {
            // The path is relative, so the test needs the module directory as its working
            // directory to find the drawable.
            String photo = server.putFile("face-1.png", Files.readAllBytes(Paths.get("src/main/res/drawable/picture_splash_1.png")));
            Bundle args = new Bundle();
            args.putString("image_url", photo);
            FacePreviewFragment page = FragmentRoutes.open(FacePreviewFragment.class, args);
            FragmentActivity host = page.requireActivity();

            // The cast to the generated binding class gives access to its views;
            // executePendingBindings applies the bindings before the title is read.
            FaceFragmentFacePreviewBindingImpl binding = (FaceFragmentFacePreviewBindingImpl) page.mBinding;
            binding.executePendingBindings();
            assertEquals("人脸照片验证", binding.tvTitle.getText().toString());
            assertTrue((host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            // Both images load asynchronously from the served URL, so their drawables are polled
            // for.
            await(() -> binding.ivBackground.getDrawable() != null && binding.ivPhoto.getDrawable() != null);

            binding.ivClose.performClick();
            assertTrue(host.isFinishing());
        } finally {
            server.stop();
        }
    }
}
