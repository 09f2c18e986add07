/*
 * Walks the guide screen's three pages: the dot row follows the current page, and the last page's
 * enter button stays disabled and only toasts until the agreement box is checked, after which
 * entering closes the guide.
 */
package com.calvera.guide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.calvera.guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guidePagesDotsProtocolAndEnter() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vpGuide);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, activity.dotViews.size());
        assertTrue(activity.dotViews.get(0).isSelected());

        // Jumps without animation, then idles the main looper so work posted by the page change
        // runs before the dots are checked.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.dotViews.get(2).isSelected());
        assertFalse(activity.dotViews.get(0).isSelected());
        View last = activity.getPageViews().get(2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.llayout_splash_container).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_splash_exit).getVisibility());

        View enter = last.findViewById(R.id.tv_splash_enter);
        assertFalse(enter.isEnabled());
        // performClick calls the listener even on a disabled view, so this checks the handler's
        // own refusal.
        enter.performClick();
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((CheckBox) last.findViewById(R.id.check_splash_protocol)).setChecked(true);
        // Checking the box is what enables the button.
        assertTrue(enter.isEnabled());
        enter.performClick();
        assertTrue(activity.isFinishing());
    }
}
