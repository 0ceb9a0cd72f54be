/*
 * Holds one pager tab: its title and a factory for its page fragment, set through chainable
 * setters that return this.
 */
package by.torsaro.schedulegrodno.ui.fragment.pager.adapter;

import androidx.fragment.app.Fragment;

public class PagerItem {
    private String title;
    private IFragmentCreator fragmentCreator;

    public interface IFragmentCreator {
        Fragment createFragment();
    }

    public PagerItem setTitle(final String title) {
        this.title = title;
        return this;
    }

    public PagerItem setFragmentCreator(final IFragmentCreator fragmentCreator) {
        this.fragmentCreator = fragmentCreator;
        return this;
    }

    /**
     * Builds a new fragment on each call, or returns null when no creator was set.
     */
    public Fragment createFragment() {
        return fragmentCreator != null ? fragmentCreator.createFragment() : null;
    }

    public String getTitle() {
        return title;
    }
}
