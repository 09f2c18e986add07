/*
 * Robolectric tests of the lesson play screen: lesson details, praise toggling, play counting, the
 * audio dialog, full-screen back handling and the lecturer's edit path. Each test runs against a
 * fresh test backend with user-1 signed in by setUp. open starts the screen with a
 * health_lesson_data extra naming the lesson and its author user-9, then waits until the activity
 * has loaded its lesson. Counts and praise state are checked by reopening the screen, which shows
 * what the backend kept.
 */
package com.calvera.school.ui;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.school.R;
import com.calvera.school.ui.util.video.JCVideoPlayerStandard;
import com.calvera.testing.TestBackend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LectureRoomPlayTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // The backend record is converted to User through its JSON text before signing in.
        LoginUtils.login(RuntimeEnvironment.getApplication(), JsonUtils.fromJson(server.find("user", "user-1").toString(), User.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LectureRoomPlayActivity open(String lessonId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LectureRoomPlayActivity.class)
                .putExtra("health_lesson_data", "{\"id\":\"" + lessonId + "\",\"special\":{\"authorInfo\":{\"userId\":\"user-9\"}}}");
        LectureRoomPlayActivity activity = Robolectric.buildActivity(LectureRoomPlayActivity.class, intent).setup().get();
        await(() -> activity.lesson != null);
        return activity;
    }

    private static String text(LectureRoomPlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int praiseIcon(LectureRoomPlayActivity activity) {
        // Reads the drawable resource the praise icon was created from, so praised and unpraised
        // states compare as resource ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.dianzan)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheLessonPraiseTogglesAndPlaysAreCounted() {
        LectureRoomPlayActivity activity = open("school-lesson-1");
        assertEquals("课程播放", activity.getTitle().toString());
        assertEquals("高血压患者的居家管理", text(activity, R.id.healthSpecial_title));
        assertTrue(text(activity, R.id.content).startsWith("讲解高血压患者"));
        // Starting values from the backend: 12 plays, 3 praises, not praised by user-1. The edit
        // button stays gone because user-1 is not the author user-9.
        assertEquals("12", text(activity, R.id.play_count));
        assertEquals("3", text(activity, R.id.dianzan_count));
        assertEquals(R.drawable.icon_weidianzan, praiseIcon(activity));
        LinearLayout buttons = activity.findViewById(R.id.addButtonLayout);
        // The part buttons are added later, once the parts arrive.
        await(() -> buttons.getChildCount() == 2);
        assertEquals("第一讲 血压监测", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.base_title_right).getVisibility());

        // Praising turns 3 into 4 and switches the icon; pressing play adds one play, turning 12
        // into 13.
        activity.findViewById(R.id.dianzan).performClick();
        await(() -> text(activity, R.id.dianzan_count).equals("4"));
        assertEquals(R.drawable.icon_yidianzan, praiseIcon(activity));

        activity.findViewById(R.id.ivPlayStop).performClick();
        await(() -> text(activity, R.id.play_count).equals("13"));

        // A fresh screen reads the same counts back, so both changes were stored. Praising again
        // withdraws the praise (4 back to 3), and a third screen shows the unpraised icon.
        LectureRoomPlayActivity reloaded = open("school-lesson-1");
        assertEquals("4", text(reloaded, R.id.dianzan_count));
        assertEquals("13", text(reloaded, R.id.play_count));
        assertEquals(R.drawable.icon_yidianzan, praiseIcon(reloaded));
        reloaded.findViewById(R.id.dianzan).performClick();
        await(() -> text(reloaded, R.id.dianzan_count).equals("3"));
        assertEquals(R.drawable.icon_weidianzan, praiseIcon(reloaded));
        assertEquals(R.drawable.icon_weidianzan, praiseIcon(open("school-lesson-1")));
    }

    @Test
    public void countsTheServerLeavesOutStartFromZero() {
        // Replacing the lesson's status with an empty object leaves both counts out of the answer.
        // They start from 0, so one praise and one play each show 1.
        server.find("school/lesson", "school-lesson-1").add("status", new JsonObject());
        LectureRoomPlayActivity activity = open("school-lesson-1");
        LinearLayout buttons = activity.findViewById(R.id.addButtonLayout);
        await(() -> buttons.getChildCount() == 2);
        activity.findViewById(R.id.dianzan).performClick();
        await(() -> text(activity, R.id.dianzan_count).equals("1"));
        activity.findViewById(R.id.ivPlayStop).performClick();
        await(() -> text(activity, R.id.play_count).equals("1"));
    }

    @Test
    public void audioOpensTheDialogAndFullScreenLeavesOnSecondBack() {
        LectureRoomPlayActivity activity = open("school-lesson-1");
        LinearLayout buttons = activity.findViewById(R.id.addButtonLayout);
        await(() -> buttons.getChildCount() == 2);
        JCVideoPlayerStandard player = activity.findViewById(R.id.vPlay);
        // The player starts on the first part's URL.
        assertEquals("http://media.example.com/school/lesson-1-part-1.mp4", player.jzDataSource.getCurrentUrl().toString());

        // The second part button opens the audio dialog.
        buttons.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar progress = dialog.findViewById(R.id.music_progress);
        // Dragged before play is pressed: no audio yet, nothing to seek.
        progress.setProgress(50);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        // The background view is shown while the dialog is open and hidden once it closes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.background).getVisibility());
        dialog.findViewById(R.id.btn_online_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.background).getVisibility());

        // In full screen, the first back only leaves full screen; the second finishes the
        // activity.
        activity.findViewById(R.id.ivFullScreen).performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lecturerEditsTheLessonAndTheBackendKeepsIt() {
        // Signing in as user-9, the author named in open's extra, replaces setUp's user and makes
        // the edit button visible.
        LoginUtils.login(RuntimeEnvironment.getApplication(), JsonUtils.fromJson(server.find("user", "user-9").toString(), User.class));
        LectureRoomPlayActivity activity = open("school-lesson-1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_title_right).getVisibility());
        activity.findViewById(R.id.base_title_right).performClick();
        assertTrue(activity.isFinishing());
        // The edit button finishes the play screen and starts the editor; that intent is replayed
        // into HealthLessonEditActivity, which is prefilled with the current title.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        HealthLessonEditActivity editor = Robolectric.buildActivity(HealthLessonEditActivity.class, edit).setup().get();
        EditText title = editor.findViewById(R.id.health_lesson_edit_title);
        assertEquals("高血压患者的居家管理", title.getText().toString());
        title.setText("高血压居家管理（修订）");
        // Saving finishes the editor once the backend answers. The new title is then in the
        // backend record and on a reopened play screen, while the content is unchanged.
        editor.findViewById(R.id.base_title_right).performClick();
        await(editor::isFinishing);

        assertEquals("高血压居家管理（修订）", server.find("school/lesson", "school-lesson-1").get("title").getAsString());
        assertEquals("高血压居家管理（修订）", text(open("school-lesson-1"), R.id.healthSpecial_title));
        assertTrue(text(open("school-lesson-1"), R.id.content).startsWith("讲解高血压患者"));
    }
}
