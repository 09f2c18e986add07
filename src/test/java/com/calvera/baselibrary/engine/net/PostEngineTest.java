/*
 * Tests the network layer under Robolectric. PostEngine.requestObject reports each call's outcome
 * to a NetResponseListener, and the into helper turns either callback into one string in an
 * AtomicReference that await can poll. The failure test covers two cases: an error the backend
 * reports, and a connection failure after the backend is stopped. The round-trip test uploads a
 * file through UploadImageManager, takes the default URL of the returned Image, downloads it
 * through DownloadManager, and compares the bytes.
 */
package com.calvera.baselibrary.engine.net;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baselibrary.engine.net.progress.UploadImageManager;
import com.calvera.baselibrary.engine.net.progress.UploadImageTask;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.testing.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PostEngineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Formats a success as "success:" plus the data, and a failure as "failed:", the code and the
     * message. The AtomicReference lets a callback on another thread hand its value to the polling
     * test thread.
     */
    private static NetResponseListener into(AtomicReference<String> out) {
        return new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO result) {
                out.set("success:" + result.getData());
            }

            @Override
            public void onFailed(JSONResultO result) {
                out.set("failed:" + result.getCode() + ":" + result.getMessage());
            }
        };
    }

    @Test
    public void failuresReachOnFailed() throws Exception {
        BackendServer server = TestBackend.start();
        AtomicReference<String> out = new AtomicReference<>();
        PostEngine.requestObject("/nowhere", null, into(out));
        await(() -> out.get() != null);
        // An unknown path is answered by the backend itself with code 1 and a message naming the
        // path. This is a server-reported failure, not a transport one.
        assertEquals("failed:1:unknown path /nowhere", out.get());

        server.stop();
        // Cleared so the next await waits for the second callback instead of passing at once on
        // the first value.
        out.set(null);
        PostEngine.requestObject("/news/query", null, into(out));
        await(() -> out.get() != null);
        // With the backend stopped no connection can be made, so the client reports code -1 with
        // its own network-failure message.
        assertEquals("failed:-1:网络连接失败", out.get());
    }

    @Test
    public void uploadThenDownloadKeepsTheBytes() throws Exception {
        BackendServer server = TestBackend.start();
        File photo = tmp.newFile("photo.png");
        // The bytes include 0xff, 0, CR and LF, so any text decoding or line-ending conversion on
        // the way up or down would change the file.
        byte[] bytes = {1, 2, 3, 4, 5, (byte) 0xff, 0, 13, 10};
        Files.write(photo.toPath(), bytes);
        AtomicReference<Image> image = new AtomicReference<>();
        UploadImageManager.getInstance().addUploadImageTask(new UploadImageTask.Builder().setFile(photo)
                .setNetResponseListener(new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO result) {
                        // The upload's response data is parsed as an Image, whose spec image map
                        // holds the stored file's URLs.
                        image.set(result.getObject(Image.class));
                    }

                    @Override
                    public void onFailed(JSONResultO result) {
                    }
                }).build());
        // onFailed does nothing, so a failed upload leaves image null and the test stops at this
        // await.
        await(() -> image.get() != null);

        AtomicReference<File> saved = new AtomicReference<>();
        // The download target is the "default" entry of the uploaded image's URL map, saved under
        // a "down" subfolder of the temporary folder.
        DownloadManager.getInstance().addDownloadTask(new DownloadTask.Builder().setUrl(image.get().getSpecImageMap().get("default"))
                .setSaveDirPath(tmp.getRoot().getPath() + "/down").setFileName("copy.png").setListener(new DownloadTaskListener() {
                    @Override
                    public void onDownloading(DownloadTask task, long currentBytes, long contentLength, String message) {
                    }

                    @Override
                    public void onDownloadSuccess(DownloadTask task, File file) {
                        saved.set(file);
                    }

                    @Override
                    public void onPause(DownloadTask task, long completedLength, long length, String message) {
                    }

                    @Override
                    public void onError(DownloadTask task, int errCode) {
                    }

                    @Override
                    public void onCancel(DownloadTask task) {
                    }
                }).build());
        await(() -> saved.get() != null);
        // Comparing every byte shows the file went through upload and download unchanged.
        assertArrayEquals(bytes, Files.readAllBytes(saved.get().toPath()));
        server.stop();
    }
}
