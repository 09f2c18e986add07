/*
 * UI tests for the prompt screen and the image gallery. The prompt test passes a title and a text
 * through Intent extras and reads both back from the views. The gallery test serves three drawable
 * images from a local backend and opens the gallery at the first one. It then pages forward, waits
 * for the image to load, and saves it through the long-press menu, checking the toast, the saved
 * file and the media scan.
 */
package com.calvera.baseresource.common;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.baseresource.R;
import com.calvera.baseresource.common.photoview.ImageFragment;
import com.calvera.baseresource.common.photoview.ImageGalleryActivity;
import com.calvera.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PromptGalleryTest {

    @Test
    public void promptShowsTitleAndText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromptActivity.class)
                .putExtra("title", "账号提示").putExtra("prompt", "您的账号已在其他设备登录");
        // The title goes to the shared title bar view and the text to prompt_detail.
        PromptActivity activity = Robolectric.buildActivity(PromptActivity.class, intent).setup().get();
        assertEquals("账号提示", ((TextView) activity.findViewById(R.id.base_title_text)).getText().toString());
        assertEquals("您的账号已在其他设备登录", ((TextView) activity.findViewById(R.id.prompt_detail)).getText().toString());
    }

    @Test
    public void galleryPagesAndSavesAnImage() throws Exception {
        BackendServer server = TestBackend.start();
        try {
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                // putFile registers the bytes under a file name on the backend and returns a URL
                // for them, so the gallery loads the images over the network.
                urls.add(server.putFile("photo" + i + ".png", Files.readAllBytes(Paths.get("src/main/res/drawable/bg_splash_" + i + ".png"))));
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class)
                    .putStringArrayListExtra("image_urls", urls).putExtra("image_index", 0);
            ImageGalleryActivity activity = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
            // The index label is 1-based over the total: index 0 of three images shows "1/3".
            assertEquals("1/3", activity.indexText.getText().toString());
            activity.viewPager.setCurrentItem(1);
            assertEquals("2/3", activity.indexText.getText().toString());

            ImageFragment page = activity.fragments.get(1);
            // Each page loads its image asynchronously, so the long press waits until the
            // ImageView has a drawable to save.
            await(() -> page.imageView.getDrawable() != null);
            page.imageView.performLongClick();
            // The long press opens a popup whose first child is the save action.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ((LinearLayout) popup.getContentView()).getChildAt(0).performClick();

            // The saved file takes its name from the URL of the second image, photo2.png, and goes
            // into the public Pictures directory.
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo2.png");
            // Saving finishes off the main path, so the test polls for the success toast before it
            // checks the file.
            await(() -> "已保存到系统相册".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(saved.length() > 0);
            // The saved path must have been handed to the media scanner so that it shows up in the
            // system gallery.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        } finally {
            // Stopped in finally, so a failed assertion still frees the backend.
            server.stop();
        }
    }
}
