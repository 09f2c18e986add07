/*
 * Exercises UpdateService end to end against a local test backend. Each test serves a synthetic
 * package over HTTP, starts the service with a download URL and target version, and checks what
 * follows once the file lands. A good package must reach the installer as a VIEW intent for the
 * downloaded file, with progress at 100 and no notification left behind. A package without a
 * manifest entry must start nothing and be deleted. A finished-download broadcast naming a file in
 * the cache directory must also start nothing. The backend is started before and stopped after
 * every test, so files never carry over between tests.
 */
package com.calvera.baseresource.common.version;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calvera.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Owned by one test at a time: setUp replaces it and tearDown stops it.
     */
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a zip with one zero-filled 200000-byte entry. withManifest only chooses the entry
     * name, AndroidManifest.xml or classes.dex, so both variants have the same size and differ
     * only in whether a manifest is present.
     */
    private static byte[] apk(boolean withManifest) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(withManifest ? "AndroidManifest.xml" : "classes.dex"));
            zip.write(new byte[200000]);
        }
        return bytes.toByteArray();
    }

    private UpdateService download(String url, String version) {
        Intent intent = new Intent(app, UpdateService.class).putExtra("LOAD_DATA_URL_KEY", url).putExtra("LATEST_VERSION_KEY", version);
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, which begins the
        // download; the service object is returned so its fields can be checked.
        return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void downloadReachesTheInstaller() throws Exception {
        byte[] bytes = apk(true);
        String url = server.putFile("calvera-2.1.0.apk", bytes);
        UpdateService service = download(url, "2.1.0");
        // The download finishes off the test thread, so the test polls for a started activity
        // instead of checking at once.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(service.apkPath, apk.getPath());
        // The saved file is named after the version extra, not the served name, so version 2.1.0
        // yields 2.1.0.apk.
        assertEquals("2.1.0.apk", apk.getName());
        assertEquals(bytes.length, apk.length());
        assertEquals(100, service.lastProgress);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A completed install hand-off must leave no notification showing.
        assertEquals(0, shadowOf(notifications).size());
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void brokenPackageOrFileOutsideTheDownloadDirIsNotInstalled() throws Exception {
        String url = server.putFile("broken.apk", apk(false));
        UpdateService service = download(url, "2.2.0");
        await(() -> shadowOf(service).isStoppedBySelf());
        // Waiting for the file to disappear proves the service deleted the rejected package, not
        // merely that it stopped.
        await(() -> !new File(service.apkPath).exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        // This package is valid, so the only reason for the test to expect no installer is its
        // location outside the service's download directory.
        File outside = new File(app.getCacheDir(), "2.3.0.apk");
        java.nio.file.Files.write(outside.toPath(), apk(true));
        app.sendBroadcast(new Intent(".ACTION_UPDATE").setPackage(app.getPackageName())
                .putExtra("DOWNLOAD_DONE_KEY", true).putExtra("FILE_PATH_KEY", outside.getPath()));
        // The broadcast is handled on the main looper, so it is idled before checking that no
        // activity was started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
