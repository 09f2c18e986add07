/*
 * Checks the apply-check screen of a learning course: it lists the applicant's details, submits an
 * application and then cancels it, with the backend recording each step. setUp signs in user-1
 * before every test, because the screen shows the signed-in user's details. confirm presses the
 * positive button of the latest dialog, which both submit and cancel raise before anything reaches
 * the backend.
 */
package com.calvera.learning.mvvm;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.learning.R;
import com.calvera.learning.mvvm.learning.check.LearningApplyCheckFragment;
import com.calvera.testing.FragmentRoutes;
import com.calvera.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.shared.learning.ui.check.model.ApplyCheckInfoItem;
import app.shared.learning.ui.check.model.ApplyCheckRecordItem;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LearningApplyCheckTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        LoginUtils.login(RuntimeEnvironment.getApplication(), JsonUtils.fromJson(server.find("user", "user-1").toString(), User.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The latest dialog must be an androidx AlertDialog, or the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void submitsAndCancelsTheApplication() {
        Bundle args = new Bundle();
        args.putString("learning_id", "learning-1");
        // The learning_id argument selects which course the application is for.
        LearningApplyCheckFragment fragment = FragmentRoutes.open(LearningApplyCheckFragment.class, args);
        Activity activity = fragment.requireActivity();

        // Nine rows of applicant details load first; row 2 holds the name and row 5 the gender.
        await(() -> fragment.adapter.getItemCount() == 9);
        assertEquals("确认申请信息", activity.getTitle().toString());
        ApplyCheckInfoItem name = (ApplyCheckInfoItem) fragment.adapter.items.get(2);
        assertEquals("姓名", name.label);
        assertEquals("张医生", name.value);
        assertEquals("男", ((ApplyCheckInfoItem) fragment.adapter.items.get(5)).value);
        View cancel = fragment.getView().findViewById(R.id.btn_apply_check_cancel);
        // With no application yet, cancel starts disabled.
        assertFalse(cancel.isEnabled());

        fragment.getView().findViewById(R.id.btn_apply_check_submit).performClick();
        confirm();
        // A successful submit appends a record row as the tenth item, showing the application as
        // pending, and sets the activity result to RESULT_OK.
        await(() -> fragment.adapter.getItemCount() == 10);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("待审核", ((ApplyCheckRecordItem) fragment.adapter.items.get(9)).getStatusText());
        // Cancel becomes enabled only after the submit completes, so it is awaited.
        await(cancel::isEnabled);

        cancel.performClick();
        confirm();
        await(() -> "已取消".equals(((ApplyCheckRecordItem) fragment.adapter.items.get(9)).getStatusText()));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        await(() -> !cancel.isEnabled());
        // The backend's first applyCheck record now holds status cancel.
        assertEquals("cancel", server.records("learning/applyCheck").get(0).getAsJsonObject().get("status").getAsString());

        // Re-enabling cancel by hand forces a second cancel, which the backend refuses; a toast
        // reports it and the fragment stays added.
        cancel.setEnabled(true);
        cancel.performClick();
        confirm();
        await(() -> "该申请无法取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fragment.isAdded());
    }
}
