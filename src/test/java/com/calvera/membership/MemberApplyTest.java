/*
 * Robolectric tests for the membership apply, apply-record and apply-detail screens, run against a
 * local test backend that each test starts fresh and stops afterwards. Tests sign in seeded users
 * through the shared helpers and open screens either through the router or directly with
 * Robolectric. Data that loads asynchronously is polled with await before the tests check view
 * text, dialogs, toasts, clipboard contents and the next started intent. The order of calls
 * matters: login has to come before a screen is built, because the apply screen checks the session
 * during setup.
 */
package com.calvera.membership;

import static com.calvera.membership.MembershipTesting.addUser;
import static com.calvera.membership.MembershipTesting.login;
import static com.calvera.membership.MembershipTesting.nextStarted;
import static com.calvera.membership.MembershipTesting.routed;
import static com.calvera.membership.MembershipTesting.target;
import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvera.baseresource.module.share.dialog.ShareDialog;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.membership.ui.MemberApplyActivity;
import com.calvera.membership.ui.MemberDetailActivity;
import com.calvera.membership.ui.MemberRecodeActivity;
import com.calvera.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import mrouter.core.Router;

@RunWith(RobolectricTestRunner.class)
public class MemberApplyTest {

    /**
     * A new backend is assigned in setUp and stopped in tearDown, so logins and added users come
     * only from the current test's own calls.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Casts the found view to TextView, so an id that points to another kind of view fails with
     * ClassCastException rather than a failed assertion.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Resolving the intent through the router also checks that the apply route maps to
     * MemberApplyActivity. setup() then drives create, start and resume before the activity is
     * returned.
     */
    private MemberApplyActivity openApply() {
        Intent intent = Router.getInstance().intentFor(RuntimeEnvironment.getApplication(), "calvera://biz/membership/apply", null);
        assertEquals(MemberApplyActivity.class.getName(), target(intent));
        return Robolectric.buildActivity(MemberApplyActivity.class, intent).setup().get();
    }

    @Test
    public void applyShowsProfileAndSharesFormAddress() {
        login(server, "user-1");
        MemberApplyActivity activity = openApply();
        assertEquals("张医生", text(activity, R.id.tv_user_name));
        assertEquals("心内科", text(activity, R.id.tv_administrativeOffice_name));
        assertEquals("主治医师", text(activity, R.id.tv_title));
        assertEquals("心血管内科", text(activity, R.id.tv_profession_name));
        // Profile fields are asserted directly after setup, but the organization name and intro
        // arrive later, so this waits for the name before the intro is checked.
        await(() -> text(activity, R.id.tv_org_name).equals("江苏省医学会"));
        assertTrue(text(activity, R.id.tv_org_apply_intro).contains("成立于1932年"));

        View upload = activity.findViewById(R.id.btn_upload_data);
        // The click is repeated on each poll until the latest dialog is a ShareDialog, so an early
        // click that shows nothing does not fail the test.
        await(() -> {
            upload.performClick();
            return ShadowDialog.getLatestDialog() instanceof ShareDialog;
        });
        ViewGroup options = ((ShareDialog) ShadowDialog.getLatestDialog()).getShareView();
        // Child index 2 copies the form address to the clipboard and toasts. Index 1 tries an
        // external share, and here it only toasts that the app is not installed.
        options.getChildAt(2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.jsma.example/member/apply-form", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        options.getChildAt(1).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // The right button in the base title bar leads to the apply-record list.
        activity.findViewById(com.calvera.baseresource.R.id.base_title_right).performClick();
        assertEquals(MemberRecodeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void applyIsForSignedInMedicalStaffOnly() {
        // Without a login the screen finishes during setup and sends the user to the login route.
        MemberApplyActivity guest = openApply();
        assertTrue(guest.isFinishing());
        assertTrue(routed("calvera://biz/user/login"));

        // A user added with the patient role passes the login check but is still refused, with a
        // toast, because only medical staff may apply.
        addUser(server, "user-p", "patient");
        login(server, "user-p");
        MemberApplyActivity patient = openApply();
        assertTrue(patient.isFinishing());
        assertEquals("只有医务人员才能申请会员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyRecordsListStatusesAndOpenDetail() {
        login(server, "user-1");
        // The record list is built directly, with no route or extras, and loads the signed-in
        // user's records.
        MemberRecodeActivity activity = Robolectric.buildActivity(MemberRecodeActivity.class).setup().get();
        RecyclerView rows = ((IRecyclerView) activity.findViewById(R.id.lv_member_apply_recode)).getRecyclerView();
        // Waiting for the third row to be bound means all three expected records are on screen
        // before their statuses are read by position.
        await(() -> rows.findViewHolderForAdapterPosition(2) != null);
        String[] statuses = {"已通过", "待审核", "未通过"};
        for (int i = 0; i < 3; i++) {
            assertEquals(statuses[i], ((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_stutas)).getText().toString());
        }
        assertEquals("2026-09-15", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_creatDate)).getText().toString());

        // Clicking the first row starts the detail screen. Building the detail from that exact
        // intent passes the record along, so its state, date, organization and profession match
        // row 0.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted(activity);
        assertEquals(MemberDetailActivity.class.getName(), next.getComponent().getClassName());
        MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, next).setup().get();
        assertEquals("已通过", text(detail, R.id.tv_apply_state));
        assertEquals("2026-03-02", text(detail, R.id.tv_apply_date));
        assertEquals("心血管病学分会", text(detail, R.id.tv_org_name));
        assertEquals("心血管内科", text(detail, R.id.tv_profession_name));
        // Opened without a record, the detail screen shows its layout as it is.
        assertEquals("入会申请详情", Robolectric.buildActivity(MemberDetailActivity.class).setup().get().getTitle().toString());
    }
}
