/*
 * Shows the routes screen as a pager of transport types whose pages are AllRoutesFragment
 * instances, and adds a toolbar item that switches every route page between list and grid display.
 * The shared view state lives in RoutesViewStateManager: the menu reads it when it is inflated and
 * toggles it when the item is tapped. updateSwitchItem then relabels the item, pushes the new
 * state into each attached AllRoutesFragment child and recolours the toolbar menu.
 */
package by.torsaro.schedulegrodno.ui.fragment.routes;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.RoutesViewStateManager;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.activity.MainActivity;
import by.torsaro.schedulegrodno.ui.fragment.pager.TransportTypePagerFragment;
import by.torsaro.schedulegrodno.ui.fragment.pager.adapter.PagerItem;
import by.torsaro.schedulegrodno.utils.UiUtils;

import java.util.List;

public class RoutesPagerFragment extends TransportTypePagerFragment {
    public static Fragment newInstance() {
        Fragment fragment = new RoutesPagerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The options menu is turned on here so that onCreateOptionsMenu runs and adds the view
        // switch item.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_routes;
    }

    @Override
    protected PagerItem.IFragmentCreator getFragmentCreator(int transportType) {
        // Each creator captures its own transportType, so every page builds an AllRoutesFragment
        // for that type.
        return new PagerItem.IFragmentCreator() {
            @Override
            public Fragment createFragment() {
                return AllRoutesFragment.newInstance(transportType);
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.routes_pager, menu);
        // notify is false because the menu is only being built: the item's title and icon are
        // matched to the stored state, and the child fragments are left alone.
        updateSwitchItem(RoutesViewStateManager.getState(), menu.findItem(R.id.menuSwitchView), false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the switch item counts as handled; any other item takes its result
        // from the base class.
        boolean handled = true;
        if (item.getItemId() == R.id.menuSwitchView) {
            // toggleState returns the state after the flip, and that value sets both the item's
            // look and the state of the children.
            int newState = RoutesViewStateManager.toggleState();
            updateSwitchItem(newState, item, true);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void updateSwitchItem(int state, MenuItem menuItem, boolean notify) {
        // state 0 is the list view, so the item offers switching to the grid
        if (state == 0) {
            menuItem.setTitle(R.string.action_grid);
            menuItem.setIcon(R.drawable.ic_view_module_white_24dp);
        } else {
            menuItem.setTitle(R.string.action_list);
            menuItem.setIcon(R.drawable.ic_view_list_white_24dp);
        }
        if (notify) {
            // Only AllRoutesFragment pages held by the child fragment manager at this moment are
            // told; other child fragments are skipped.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AllRoutesFragment) {
                        ((AllRoutesFragment)fragment).applyState(state);
                    }
                }
            }
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The new icon is recoloured with the primary text colour together with the rest of
            // the toolbar menu; the cast requires the host to be MainActivity.
            UiUtils.colorizeToolbarMenu(((MainActivity)activity).getToolbar(), ThemeManager.PRIMARY.getColorText());
        }
    }
}
