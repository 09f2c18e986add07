/*
 * Robolectric tests of the medical-worker authentication flow against the test backend: filling
 * and submitting the form with a photo, listing and reviewing past applications, and the form's
 * field checks. Each test starts a fresh backend in setUp and stops it in tearDown. Dialogs are
 * driven by clicking a row, typing into the first EditText of the latest dialog and pressing its
 * positive button. Camera and crop requests are answered by writing a real JPEG to the requested
 * output file. Asynchronous results are handed to await as a condition rather than checked once.
 */
package com.calvera.membership.ui;

import static com.calvera.membership.MembershipTesting.login;
import static com.calvera.membership.MembershipTesting.target;
import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.R;
import com.calvera.testing.TestBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MemberAuthTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // The photo steps run with camera and storage permissions already granted and external
        // storage reported as mounted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScanner under the MediaStore authority, so media-store calls made while
        // taking and cropping the picture reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The phone's media scanner, which the platform asks about file:// outputs of camera and crop: it keeps the file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // The returned bundle carries, under EXTRA_STREAM, a file Uri built from the path
            // argument, so the caller gets back a Uri for the same file it named.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The remaining operations return null or 0 and change nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the field dialog a row opens and confirms it. */
    private static void enter(Activity activity, int row, String value) {
        // Precondition: clicking the row shows an AlertDialog holding an EditText; otherwise the
        // cast fails, or editText returns null and setText throws.
        activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(value);
        confirm(dialog);
    }

    /** Taps the dialog's positive button (its handler runs on the main looper). */
    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so callers can assert on the
        // outcome as soon as confirm returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText editText(View view) {
        // Depth-first search in child order that returns the first EditText found, or null when
        // the subtree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the next started camera or crop screen with a picture written where it was asked to. */
    private static void answerPicture(MemberAuthActivity activity, String action) throws Exception {
        // Takes the next activity started for result off the queue, so camera must be answered
        // before crop; the action check catches requests answered in the wrong order.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        // The result is delivered with null data, so the picture exists only in the EXTRA_OUTPUT
        // file: an 8x8 JPEG at quality 90.
        File out = new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void authFormUploadsPhotoSubmitsAndListsRecord() throws Exception {
        // user-1's backend record fills the form on open, and opening also shows an AlertDialog.
        // Confirming that dialog starts the record list with action action.audit.record, an
        // implicit intent that target resolves through the manifest.
        login(server, "user-1");
        MemberAuthActivity activity = Robolectric.buildActivity(MemberAuthActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("张医生", text(activity, R.id.tv_name));
        assertEquals("13800000000", text(activity, R.id.tv_number));
        assertEquals("男", text(activity, R.id.tv_sex));
        assertEquals("8", text(activity, R.id.tv_work_time));
        confirm(ShadowDialog.getLatestDialog());
        // The records intent is kept and later replayed into MemberAuthRecordActivity, so the list
        // is opened exactly as the dialog asked.
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals("action.audit.record", records.getAction());
        assertEquals(MemberAuthRecordActivity.class.getName(), target(records));

        // A connected mobile network is reported before the photo upload starts.
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Photo path: open the photo row, choose the camera option, answer the capture and then
        // the crop request, and confirm the dialog that follows; upload success is observable only
        // as a toast.
        activity.findViewById(R.id.rl_personal_photo).performClick();
        activity.cameraText.performClick();
        answerPicture(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        answerPicture(activity, "com.android.camera.action.CROP");
        confirm(ShadowDialog.getLatestDialog());
        await(() -> "个人照片上传成功".equals(ShadowToast.getTextOfLatestToast()));

        enter(activity, R.id.rl_company, "南京鼓楼医院");
        // Work years 12 lies inside the 0-100 range that formFieldsAreCheckedWithTheirMessages
        // checks.
        enter(activity, R.id.rl_work_time, "12");
        // Sex is chosen from a popup rather than a dialog, and the label updates at once without
        // idling the looper.
        activity.findViewById(R.id.rl_sex).performClick();
        activity.sexSelectPopup.getContentView().findViewById(R.id.tv_sex_female).performClick();
        assertEquals("女", text(activity, R.id.tv_sex));
        activity.findViewById(R.id.btn_submit).performClick();
        await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit finishes the form.
        assertTrue(activity.isFinishing());

        MemberAuthRecordActivity list = Robolectric.buildActivity(MemberAuthRecordActivity.class, records).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list_apply_record)).getRefreshableView();
        // Two rows: the application user-1 already had (reviewShowsRecordPreviewsPhotoAndResubmits
        // sees exactly one) plus the one just submitted, which is listed first.
        await(() -> rows.getAdapter().getCount() == 2);
        MedicalWorkerAuthApplyRecord newest = (MedicalWorkerAuthApplyRecord) rows.getAdapter().getItem(0);
        assertEquals("南京鼓楼医院", newest.getUnitName());
        assertEquals(Integer.valueOf(12), newest.getWorkYears());
        assertEquals("wait", newest.getStatus());
        // The head image URL points into the backend's /files/ path, which shows the cropped
        // picture was uploaded; the backend stores gender as "female", while the form displayed a
        // label.
        assertTrue(newest.getHeadImage().getSpecImageMap().get("default").contains("/files/"));
        assertEquals("female", server.find("medicalWorkerAuthApplyRecord", newest.getId()).get("gender").getAsString());
    }

    @Test
    public void reviewShowsRecordPreviewsPhotoAndResubmits() {
        login(server, "user-1");
        MemberAuthRecordActivity list = Robolectric.buildActivity(MemberAuthRecordActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list_apply_record)).getRefreshableView();
        await(() -> rows.getAdapter().getCount() == 1);
        // Tapping the only row starts the review screen, and that intent is replayed into a built
        // MemberAuthReviewActivity.
        rows.performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();

        MemberAuthReviewActivity review = Robolectric.buildActivity(MemberAuthReviewActivity.class, next).setup().get();
        assertEquals("资料齐全，审核通过", text(review, R.id.tv_apply_remark));
        assertEquals("硕士研究生", text(review, R.id.tv_degree));
        assertEquals("zhang@example.com", text(review, R.id.tv_email));
        assertEquals("男", text(review, R.id.tv_sex));
        // The work photo row opens a preview dialog, dismissed before the title's right button is
        // tested; that button starts MemberAuthActivity to apply again.
        review.findViewById(R.id.rl_work_photo).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.dismiss();
        review.findViewById(com.calvera.baseresource.R.id.base_title_right).performClick();
        assertEquals(MemberAuthActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutReviewShowsRecordAndFailedListStopsRefreshing() {
        // No user is signed in here. The record comes directly from the backend's answer to a
        // query with fetchUser set. The review screen renders from the record extra alone, passed
        // as JSON text.
        JsonObject query = JsonParser.parseString("{\"fetchUser\":true}").getAsJsonObject();
        Intent record = new Intent().putExtra("record", server.answer("/medicalWorkerAuthApplyRecord/query", query).getAsJsonArray().get(0).toString());
        MemberAuthReviewActivity review = Robolectric.buildActivity(MemberAuthReviewActivity.class, record).setup().get();
        assertEquals("资料齐全，审核通过", text(review, R.id.tv_apply_remark));

        AtomicBoolean asked = new AtomicBoolean();
        // Every list query now throws on the backend. The flag proves the request was made, so the
        // wait ends only after the list has asked and then left its refreshing state.
        server.handle("/medicalWorkerAuthApplyRecord/query", body -> {
            asked.set(true);
            throw new IllegalStateException("网络错误");
        });
        login(server, "user-1");
        PullToRefreshListView list = Robolectric.buildActivity(MemberAuthRecordActivity.class).setup().get().findViewById(R.id.list_apply_record);
        await(() -> asked.get() && !list.isRefreshing());
    }

    @Test
    public void formFieldsAreCheckedWithTheirMessages() {
        // user-n has a name but no phone. Unlike user-1, opening the form shows no AlertDialog;
        // the test waits for the name because the form fills in asynchronously.
        JsonObject user = JsonParser.parseString("{\"id\":\"user-n\",\"userType\":\"doctor\",\"baseInfo\":{\"name\":\"李新\"}}").getAsJsonObject();
        server.store("user", user);
        login(server, "user-n");
        MemberAuthActivity activity = Robolectric.buildActivity(MemberAuthActivity.class).setup().get();
        await(() -> "李新".equals(text(activity, R.id.tv_name)));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The two ID numbers differ only in their last digit: the first is refused with a toast,
        // and the second is accepted and shown.
        enter(activity, R.id.rl_id_card, "110101199001011234");
        assertEquals("身份证不合法", ShadowToast.getTextOfLatestToast());
        enter(activity, R.id.rl_id_card, "110101199001011237");
        assertEquals("110101199001011237", text(activity, R.id.tv_id_card));
        enter(activity, R.id.rl_work_time, "150");
        assertEquals("请填写0-100之间的工作年限", ShadowToast.getTextOfLatestToast());
        // Twelve digits exceed the int range (above 2147483647); the field stays empty, as it
        // already was after 150 was refused.
        enter(activity, R.id.rl_work_time, "123456789012");
        assertEquals("", text(activity, R.id.tv_work_time));

        // First submit has a name but no phone, so the phone message shows. Once the name is
        // cleared, the name message shows instead, so the name is checked before the phone.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请重新认证，补全手机号信息再报名", ShadowToast.getTextOfLatestToast());
        enter(activity, R.id.rl_name, "");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("补全姓名信息再报名", ShadowToast.getTextOfLatestToast());
    }
}
