/*
 * Checks the exam tab page and the waiting-for-results page against the test backend. The tab page
 * is opened with an examType and builds three tabs whose list fragments inherit that examType.
 * Each list loads the exams of its own status. Storing a new waiting exam on the backend and
 * firing the repository's refreshEvent must reload the first list from two items to three. The
 * waiting page must show its fixed hint text.
 */
package com.calvera.exam;

import static com.calvera.testing.TestBackend.await;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import com.calvera.exam.xuzhou.ui.list.ExamListFragment;
import com.calvera.exam.xuzhou.ui.tab.ExamTabFragment;
import com.calvera.exam.xuzhou.ui.tab.ExamTabVM;
import com.calvera.exam.xuzhou.ui.waitpdf.ExamWaitingPDFfragment;
import com.calvera.testing.FragmentRoutes;
import com.calvera.testing.TestBackend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesListTheExamsOfTheirStatusAndRefresh() {
        Bundle args = new Bundle();
        args.putString("examType", "xuzhou");
        ExamTabFragment tabs = FragmentRoutes.open(ExamTabFragment.class, args);
        assertEquals("我的考试", tabs.requireActivity().getTitle().toString());
        assertEquals(3, tabs.binding.tabLayout.getTabCount());
        assertEquals("弃考", tabs.binding.tabLayout.getTabAt(2).getText().toString());
        // Child lists receive the examType the tab page was opened with.
        assertEquals("xuzhou", tabs.fragments.get(0).getArguments().getString("examType"));

        ExamListFragment waiting = tabs.fragments.get(0);
        // A list's adapter stays null until its first response arrives, so null is checked before
        // the item count.
        await(() -> waiting.adapter != null && waiting.adapter.getItemCount() == 2);
        assertEquals("2026年全科医师定期考核", waiting.adapter.exams.get(0).getTitle());
        // Moving the pager to the third page brings the abandoned list into play, and it loads on
        // its own.
        tabs.binding.viewPager.setCurrentItem(2);
        ExamListFragment abandoned = tabs.fragments.get(2);
        await(() -> abandoned.adapter != null && abandoned.adapter.getItemCount() == 1);
        assertEquals("药事法规考试", abandoned.adapter.exams.get(0).getTitle());

        JsonObject exam = new JsonObject();
        exam.addProperty("title", "补考");
        // Status wait places the new exam in the first tab, so only that list should grow.
        exam.addProperty("status", "wait");
        exam.addProperty("examType", "xuzhou");
        server.store("exam", exam);
        ((ExamTabVM) tabs.viewModel).repository.refreshEvent.setValue(true);
        await(() -> waiting.adapter.getItemCount() == 3);
    }

    @Test
    public void waitingPageShowsItsHint() {
        ExamWaitingPDFfragment fragment = FragmentRoutes.open(ExamWaitingPDFfragment.class, null);
        assertEquals("等待成绩", fragment.requireActivity().getTitle().toString());
        TextView hint = fragment.getView().findViewById(R.id.tv_exam_waiting_hint);
        // The hint is filled in after the view is created, so the test waits for any text before
        // comparing it.
        await(() -> hint.getText().length() > 0);
        assertEquals("成绩单正在生成，请稍后查看", hint.getText().toString());
    }
}
