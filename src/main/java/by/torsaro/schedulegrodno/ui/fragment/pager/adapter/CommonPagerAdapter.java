/*
 * Feeds a ViewPager from a replaceable list of PagerItem, creating each page's fragment and title
 * from the item at that position.
 */
package by.torsaro.schedulegrodno.ui.fragment.pager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonPagerAdapter extends FragmentPagerAdapter {
    private List<PagerItem> tabs;
    private long generation;

    public CommonPagerAdapter(final FragmentManager fm, final List<PagerItem> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(final int position) {
        return tabs.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page whenever the data set changes,
        // instead of keeping pages by position.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(final int position) {
        // The generation goes into the upper 32 bits and the position into the lower, so ids
        // change after setTabs and fragments made for the old list are not reused; for example
        // generation 1 and position 2 give 4294967298.
        return (generation << 32) | position;
    }

    /**
     * Swaps the list and bumps the generation, but does not notify the pager itself.
     */
    public void setTabs(final List<PagerItem> tabs) {
        this.tabs = tabs;
        generation++;
    }

    public List<PagerItem> getTabs() {
        return tabs;
    }
}
