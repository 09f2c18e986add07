/*
 * Pages the home entries by serving the fragments in HomeEntryTabFragment.fragments. Count and
 * items are read live from that list, so it must be filled before the pager asks for pages.
 */
package app.support.home.ui.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvera.home.ui.main.HomeEntryTabFragment;

/**
 * 入口分页：各页为 HomeEntryTabFragment.fragments
 */
public class HomeEntryPagerAdapter extends FragmentStatePagerAdapter {

    private final HomeEntryTabFragment tabFragment;

    public HomeEntryPagerAdapter(HomeEntryTabFragment tabFragment, FragmentManager fm) {
        // Only the current page is resumed; the other pages stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabFragment = tabFragment;
    }

    @Override
    public int getCount() {
        return tabFragment.fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return tabFragment.fragments.get(position);
    }
}
