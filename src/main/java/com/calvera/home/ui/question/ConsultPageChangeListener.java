/*
 * Keeps the consult screen's tab strip in step with its pager, reading the fragment's topTab and
 * fragments fields on every callback.
 */
package com.calvera.home.ui.question;

import androidx.viewpager.widget.ViewPager;

final class ConsultPageChangeListener implements ViewPager.OnPageChangeListener {
    /** 当前被选中标签的位置 */
    private int selectedPosition;

    final ConsultFragment consultFragment;

    ConsultPageChangeListener(ConsultFragment consultFragment) {
        this.consultFragment = consultFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On the last page the offset is replaced by -1 instead of the real fraction; earlier
        // pages pass the live offset.
        consultFragment.topTab.scrollIndicator(position, position < consultFragment.fragments.size() - 1 ? positionOffset : -1.0F);
    }

    @Override
    public final void onPageSelected(int position) {
        // Remembered so the tab can be selected again once scrolling comes to rest.
        selectedPosition = position;
        consultFragment.topTab.selectTab(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                consultFragment.topTab.selectTab(selectedPosition);
                break;
        }
    }
}
