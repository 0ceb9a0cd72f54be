/*
 * Base for detail list fragments whose adapter supports multi-selection. When the adapter reports
 * that selection started, the host activity is asked through Callback to start an action mode;
 * creating the mode inflates the subclass menu, runs the margin animation on the detail container
 * and, with a coloured nav bar, turns it black. Destroying the mode reverses these steps and ends
 * the adapter's selection, and menu clicks go to onActionModeItemClicked. Up navigation either
 * pops the only back-stack entry or asks the host to switch to the subclass's section.
 */
package by.torsaro.schedulegrodno.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import androidx.fragment.app.FragmentManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.recycler.select.SelectableRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.MarginAnimationUtils;
import by.torsaro.schedulegrodno.utils.SDKVersionUtils;

public abstract class DetailFragment extends BaseLoaderFragment {

    protected ActionMode mActionMode;
    protected Callback mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Callback; otherwise this cast throws ClassCastException
        // during attach.
        mCallback = (Callback) activity;
    }

    public SelectableRecyclerAdapter.SelectableCallback getCallback() {
        // A new selectable callback is built on each call, but all of them store their mode in the
        // same mActionMode field, so a later start replaces the stored mode.
        return new SelectableRecyclerAdapter.SelectableCallback() {
            @Override
            public void onStartSelection() {
                mActionMode = mCallback.startSelectionMode(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        // Called with false here and with true in onDestroyActionMode, so closing
                        // the mode reverses the container change made on opening.
                        MarginAnimationUtils.make(getDetailContainer(), false);

                        actionMode.getMenuInflater().inflate(getActionMenuId(), menu);
                        actionMode.setTitle(R.string.title_favorite_check);
                        // The nav bar turns black only when the theme colours it;
                        // onDestroyActionMode restores the primary colour under the same
                        // condition.
                        if (SDKVersionUtils.isLollipopAndAbove() && ThemeManager.isNavBarColored()) {
                            getActivity().getWindow().setNavigationBarColor(Color.BLACK);
                        }
                        if (mCallback != null) {
                            mCallback.onActionModeStarted();
                        }
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                        // Returning false means the menu is not changed after it is created.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
                        return DetailFragment.this.onActionModeItemClicked(actionMode, item);
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode actionMode) {
                        MarginAnimationUtils.make(getDetailContainer(), true);
                        getDetailContainer().setVisibility(View.VISIBLE);
                        // Ending selection here covers every way the mode closes, including back
                        // and the finish call in onDestroy.
                        getAdapter().endSelectable();
                        if (SDKVersionUtils.isLollipopAndAbove() && ThemeManager.isNavBarColored()) {
                            getActivity().getWindow().setNavigationBarColor(
                                    ThemeManager.PRIMARY.getColor());
                        }
                        if (mCallback != null) {
                            mCallback.onActionModeFinished();
                        }
                    }
                });
            }
        };
    }

    protected abstract SelectableRecyclerAdapter getAdapter();

    protected abstract int getActionMenuId();

    protected abstract View getDetailContainer();

    protected abstract int getSectionPosition();

    @Override
    public void onDestroy() {
        // Finishing an open mode also runs onDestroyActionMode above while the fragment is still
        // attached.
        if (mActionMode != null) mActionMode.finish();
        super.onDestroy();
    }

    protected abstract boolean onActionModeItemClicked(ActionMode actionMode, MenuItem item);

    /**
     * Must be implemented by the host activity: it owns section switching, starts the action mode
     * and hears when the mode starts and ends.
     */
    public interface Callback {
        void onSwitchSection(int clazz);

        ActionMode startSelectionMode(ActionMode.Callback callback);

        void onActionModeStarted();

        void onActionModeFinished();
    }

    public void onUpPressed() {
        FragmentManager manager = getFragmentManager();

        int backStackCount = manager.getBackStackEntryCount();

        if (!isRemoving() && isAdded()) {
            // Runs only while added and not being removed. With exactly one back-stack entry,
            // popping returns to the fragment below; with zero or several entries, the host
            // switches to getSectionPosition instead, e.g. a count of 2 calls onSwitchSection.
            if (backStackCount == 1) {
                manager.popBackStack();
            } else {
                mCallback.onSwitchSection(getSectionPosition());
            }
        }
    }
}
