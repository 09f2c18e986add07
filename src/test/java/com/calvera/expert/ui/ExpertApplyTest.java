/*
 * Walks the expert application flow against the test backend as a logged-in user. The hint
 * screen's agree button leads to three form steps: personal data, work data and introductions.
 * Each step refuses an incomplete submit with a toast and passes its data on through the intent it
 * starts, ending at a success screen. The stored record is then read back from the backend and
 * through the records list and its detail screen. The second test seeds eleven records to check
 * form prefill, ten-item paging, retry of a page that failed on the network, and empty text for
 * missing gender or status. Picker results are injected by calling onActivityResult directly with
 * the request codes the activities use.
 */
package com.calvera.expert.ui;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.config.AppConfig;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.common.activity.PhotoCaptureActivity;
import com.calvera.baseresource.view.recyclerview.PullRecycler;
import com.calvera.certificate.R;
import com.calvera.testing.TestBackend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExpertApplyTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Logs in as the backend's user-1 before each test, so records submitted or listed belong
        // to user-1.
        LoginUtils.login(RuntimeEnvironment.getApplication(), JsonUtils.fromJson(server.find("user", "user-1").toString(), User.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a form row and types the text into the input dialog it opens. */
    private static void type(View row, String text) {
        row.performClick();
        // The row's dialog is expected to hold an EditText with id android.R.id.edit.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the positive button posted, so the form is updated
        // before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(View row, int year, int month, int day) {
        row.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in DatePicker, so (1980, 4, 6) is 6 May 1980, shown later as
        // 1980-05-06.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickItem(View row, int position) {
        row.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void applicationThroughThreeStepsAppearsInRecords() throws Exception {
        // Agreeing finishes the hint screen and starts step 1, whose intent is taken from the
        // shadow.
        ExpertCommandHintActivity hint = Robolectric.buildActivity(ExpertCommandHintActivity.class).setup().get();
        hint.findViewById(R.id.expert_agree).performClick();
        assertTrue(hint.isFinishing());
        Intent intent = shadowOf(hint).getNextStartedActivity();

        // step 1: the notice dialog, then an empty form is refused with the code's message
        ExpertCommandActivity step1 = Robolectric.buildActivity(ExpertCommandActivity.class, intent).setup().get();
        // The notice dialog appears after setup, so the test waits for it before dismissing it
        // with the positive button.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With nothing filled in, the avatar is the first field checked.
        step1.findViewById(R.id.expert_command_submit).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        // the avatar comes from the album through the photo screen and is uploaded
        pickItem(step1.findViewById(R.id.head_image), 1);
        // Choosing the album item starts PhotoCaptureActivity for a result; the test answers it
        // with a 40x40 PNG it writes itself.
        assertEquals(PhotoCaptureActivity.class.getName(), shadowOf(step1).getNextStartedActivityForResult().intent.getComponent().getClassName());
        File photo = new File(step1.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered with the activity's REQUEST_CODE. The upload is asynchronous, so
        // the test waits until the view model holds the uploaded image id.
        step1.onActivityResult(PhotoCaptureActivity.REQUEST_CODE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> step1.viewModel.headImageId.get() != null);

        type(step1.findViewById(R.id.name), "周医生");
        step1.findViewById(R.id.gender).performClick();
        // The gender chooser is a popup window, not a dialog, so the male option is clicked in its
        // content view.
        step1.popup.getContentView().findViewById(R.id.tv_sex_male).performClick();
        type(step1.findViewById(R.id.nation), "汉族");
        type(step1.findViewById(R.id.id_number), "440101198005061234");
        pickDate(step1.findViewById(R.id.birthday), 1980, 4, 6);
        Intent place = new Intent();
        place.putExtra("PROVINCE_KEY", "{\"id\":\"province-1\",\"name\":\"广东省\"}");
        place.putExtra("city_data", "{\"id\":\"city-1\",\"name\":\"广州市\"}");
        // Birth place returns under request code 64 as JSON strings under PROVINCE_KEY and
        // city_data; the form joins the two names with a dash, as the birthday_place assertion
        // shows.
        step1.onActivityResult(64, Activity.RESULT_OK, place);
        type(step1.findViewById(R.id.address), "广州市越秀区东风路1号");
        step1.findViewById(R.id.expert_command_submit).performClick();
        // Every field above passed validation, so the phone is now the first missing field
        // reported.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(step1.findViewById(R.id.phone), "13912345678");
        type(step1.findViewById(R.id.email), "zhou@example.com");
        assertEquals("男", text(step1, R.id.gender));
        assertEquals("广东省-广州市", text(step1, R.id.birthday_place));
        step1.findViewById(R.id.expert_command_submit).performClick();
        intent = shadowOf(step1).getNextStartedActivity();
        assertEquals(ExpertCommandNextActivity.class.getName(), intent.getComponent().getClassName());
        // Step 1 passes the uploaded avatar id on to step 2 as headIconId.
        assertNotNull(intent.getStringExtra("headIconId"));

        // step 2: work data; the hospital and office come back from their pickers
        ExpertCommandNextActivity step2 = Robolectric.buildActivity(ExpertCommandNextActivity.class, intent).setup().get();
        step2.findViewById(R.id.expert_next_submit).performClick();
        assertEquals("请选择单位", ShadowToast.getTextOfLatestToast());
        // Request codes 49 and 50 bring back the hospital and the office as JSON with id and name.
        step2.onActivityResult(49, Activity.RESULT_OK, new Intent().putExtra("hospital_data", "{\"id\":\"hospital-1\",\"name\":\"市第一人民医院\"}"));
        type(step2.findViewById(R.id.job), "科主任");
        step2.onActivityResult(50, Activity.RESULT_OK, new Intent().putExtra("office_child", "{\"id\":\"office-1\",\"name\":\"心内科\"}"));
        step2.findViewById(R.id.expert_next_title).performClick();
        // The title picker refuses to open until a profession is chosen.
        assertEquals("请先选择专业!", ShadowToast.getTextOfLatestToast());
        step2.findViewById(R.id.expert_next_profession).performClick();
        // the list dialog, not the progress dialog shown while the list loads
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        step2.findViewById(R.id.expert_next_title).performClick();
        // The title picker exists only after its list loads; item 1 is then picked from the newest
        // dialog.
        await(() -> step2.titlePicker != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // (2005, 6, 1) is 1 July 2005, shown in the detail as 2005-07-01.
        pickDate(step2.findViewById(R.id.job_date), 2005, 6, 1);
        type(step2.findViewById(R.id.doctorNumber), "YS2005001");
        assertEquals("临床医学", text(step2, R.id.expert_next_profession));
        assertEquals("主治医师", text(step2, R.id.expert_next_title));
        step2.findViewById(R.id.expert_next_submit).performClick();
        intent = shadowOf(step2).getNextStartedActivity();
        assertEquals(ExpertCommandFinalActivity.class.getName(), intent.getComponent().getClassName());

        // step 3: what the user types is what is submitted
        ExpertCommandFinalActivity step3 = Robolectric.buildActivity(ExpertCommandFinalActivity.class, intent).setup().get();
        ((EditText) step3.findViewById(R.id.expert_final_person_intro)).setText("在市第一人民医院心内科工作二十年");
        step3.findViewById(R.id.expert_final_submit).performClick();
        // With only the personal intro filled, scholarship is the first missing field.
        assertEquals("请填写学术成就", ShadowToast.getTextOfLatestToast());
        ((EditText) step3.findViewById(R.id.expert_final_scholarship)).setText("发表论文三十篇");
        ((EditText) step3.findViewById(R.id.expert_final_skill_intro)).setText("冠心病介入治疗");
        step3.findViewById(R.id.expert_final_submit).performClick();
        // Submission is a network call, so the activity finishes only after the response arrives.
        await(step3::isFinishing);
        intent = shadowOf(step3).getNextStartedActivity();
        ExpertCommandSuccessActivity success = Robolectric.buildActivity(ExpertCommandSuccessActivity.class, intent).setup().get();
        assertEquals("提交成功", success.getTitle().toString());
        success.findViewById(R.id.mTVBackHome).performClick();
        assertTrue(success.isFinishing());

        // The submitted record is read at index 1 of the backend's expert/auth records; loginName
        // carries the phone typed in step 1.
        JsonObject stored = server.records("expert/auth").get(1).getAsJsonObject();
        assertEquals("user-1", stored.get("userId").getAsString());
        assertEquals("13912345678", stored.get("loginName").getAsString());

        // the records list shows it waiting for review; its detail holds every field
        ExpertRecordActivity records = Robolectric.buildActivity(ExpertRecordActivity.class).setup().get();
        RecyclerView list = ((com.calvera.baseresource.view.recyclerview.PullRecycler) records.findViewById(R.id.record_list)).getRecyclerView();
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // A freshly submitted application is listed as waiting for review.
        assertEquals("待审核", ((TextView) row.findViewById(R.id.item_expert_record_status)).getText().toString());
        row.findViewById(R.id.item_expert_record_content).performClick();
        intent = shadowOf(records).getNextStartedActivity();
        ExpertRecordDetailActivity detail = Robolectric.buildActivity(ExpertRecordDetailActivity.class, intent).setup().get();
        await(() -> text(detail, R.id.expert_record_detail_name).length() > 0);
        assertEquals("周医生", text(detail, R.id.expert_record_detail_name));
        assertEquals("男", text(detail, R.id.expert_record_detail_gender_text));
        assertEquals("1980-05-06", text(detail, R.id.expert_record_detail_birthday));
        assertEquals("广东省-广州市", text(detail, R.id.expert_record_detail_birth_place));
        assertEquals("市第一人民医院", text(detail, R.id.expert_record_detail_hospital_name));
        assertEquals("心内科", text(detail, R.id.expert_record_detail_office_name));
        assertEquals("临床医学", text(detail, R.id.expert_record_detail_profession_name));
        assertEquals("主治医师", text(detail, R.id.expert_record_detail_title));
        assertEquals("2005-07-01", text(detail, R.id.expert_record_detail_practice_date));
        assertEquals("冠心病介入治疗", text(detail, R.id.expert_record_detail_skill_intro));
    }

    @Test
    public void recordsWithoutGenderOrStatusAndAFailedPageShow() {
        // Eleven records for user-1, each with only a name: one more than a first page of ten.
        for (int i = 0; i < 11; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("userId", "user-1");
            record.addProperty("name", "周医生" + i);
            server.store("expert/auth", record);
        }
        // the form takes the first record
        ExpertCommandActivity form = Robolectric.buildActivity(ExpertCommandActivity.class).setup().get();
        // The form prefills from the first stored record, whose name ends in 0.
        await(() -> "周医生0".equals(form.viewModel.name.get()));

        // the list: a page that fails on the network is asked again
        ExpertRecordActivity records = Robolectric.buildActivity(ExpertRecordActivity.class).setup().get();
        PullRecycler pull = records.findViewById(R.id.record_list);
        RecyclerView list = pull.getRecyclerView();
        await(() -> list.getAdapter().getItemCount() == 10);
        // Pointing baseUrl at port 1 on the loopback makes the next page request fail to connect.
        // Restoring the backend URL and loading again must reach eleven items, which shows the
        // failed page was requested again rather than skipped.
        AppConfig.baseUrl = "http://127.0.0.1:1";
        pull.loadMore();
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        AppConfig.baseUrl = server.getBaseUrl();
        pull.loadMore();
        await(() -> list.getAdapter().getItemCount() == 11);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // A record with no status shows an empty status text.
        assertEquals("", ((TextView) row.findViewById(R.id.item_expert_record_status)).getText().toString());

        row.findViewById(R.id.item_expert_record_content).performClick();
        ExpertRecordDetailActivity detail = Robolectric.buildActivity(ExpertRecordDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        await(() -> "周医生0".equals(text(detail, R.id.expert_record_detail_name)));
        // A record with no gender shows an empty gender text, not a default value.
        assertEquals("", text(detail, R.id.expert_record_detail_gender_text));
    }
}
