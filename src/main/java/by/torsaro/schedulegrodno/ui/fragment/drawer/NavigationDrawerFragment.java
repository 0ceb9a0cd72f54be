/*
 * Hosts the navigation drawer: a header fragment plus a RecyclerView of DrawerItem rows, with each
 * selection forwarded to the host activity through Callbacks. The activity calls setUp with its
 * toolbar, drawer layout and items, which creates DrawerHelper, DrawerAnimationHelper and the
 * adapter. openDrawer, closeDrawer, syncSectionRoot and onConfigurationChanged use those helpers,
 * so they need setUp to have run first. onViewCreated attaches the adapter, adds the header and
 * selects either the saved position or the home screen.
 */
package by.torsaro.schedulegrodno.ui.fragment.drawer;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.HomeScreenManager;
import by.torsaro.schedulegrodno.ui.activity.SectionHelper;
import by.torsaro.schedulegrodno.ui.fragment.drawer.header.NavigationHeaderFragment;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.SizeComputeUtils;

import java.util.Arrays;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Bundle key for the highlighted row; onSaveInstanceState writes it and onViewCreated reads it
     * back.
     */
    private static final String STATE_SELECTED_POSITION = "sp::selected_navigation_drawer_position";

    private NavigationHeaderFragment headerFragment;
    private DrawerAdapter drawerAdapter;

    /**
     * Helper component that ties the toolbar to the navigation drawer.
     */
    private DrawerHelper drawerHelper;
    private DrawerAnimationHelper animationHelper;

    private Callbacks callbacks;

    /**
     * The call reaches the header only once onViewCreated has created it; earlier calls are
     * dropped.
     */
    public void onWeatherStateChanged(boolean enabled) {
        if (headerFragment != null) {
            headerFragment.onWeatherStateChanged(enabled);
        }
    }

    public static NavigationDrawerFragment newInstance() {
        NavigationDrawerFragment f = new NavigationDrawerFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, drawerAdapter.getSelected());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        // View setup is skipped entirely when the host is missing or finishing or the fragment is
        // leaving, so no header transaction or selection runs in those cases.
        if (activity == null || activity.isFinishing() || !isAdded() || isRemoving()) {
            return;
        }

        // setUp normally supplies the adapter together with its items; this fallback adapter is
        // given no items here.
        if (drawerAdapter == null) {
            drawerAdapter = new DrawerAdapter(activity);
        }

        applyHeaderAspectRatio(view);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.drawerRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(drawerAdapter);

        drawerAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectItem(position);
            }
        });

        headerFragment = NavigationHeaderFragment.newInstance();
        // Each time the view is created, a new header instance replaces whatever was in the
        // container.
        getChildFragmentManager().beginTransaction().replace(R.id.drawerHeaderContainer, headerFragment).commit();

        final int selected;
        if (savedInstanceState != null) {
            selected = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        } else {
            selected = HomeScreenManager.getHomeScreen();
        }

        // selectItem also notifies the host, so restoring state or opening on the home screen
        // triggers the same navigation as a tap.
        selectItem(selected);
    }

    private static void applyHeaderAspectRatio(View view) {
        View parent = (View) view.getParent();
        // The width is the parent's declared layout width, not a measured one, and it is passed to
        // set16x9 for the header container.
        int drawerWidth = parent.getLayoutParams().width;

        View header = view.findViewById(R.id.drawerHeaderContainer);
        SizeComputeUtils.set16x9(drawerWidth, header);
    }

    public void selectItem(int position) {
        // Only sections below SECTION_SETTINGS, other than SECTION_TAXI, get highlighted. The
        // callback still receives every position, so settings, taxi and later entries navigate
        // without moving the highlight.
        if (drawerAdapter != null && position < SectionHelper.SECTION_SETTINGS && position != SectionHelper.SECTION_TAXI) {
            drawerAdapter.setSelected(position);
        }

        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    public void setUp(Activity activity, Toolbar toolbar, DrawerLayout drawerLayout, DrawerItem[] items) {
        drawerHelper = new DrawerHelper(activity, drawerLayout, toolbar);
        // A fresh adapter replaces any earlier one, while a view that already exists keeps showing
        // the adapter it was given.
        drawerAdapter = new DrawerAdapter(activity);
        drawerAdapter.setItems(Arrays.asList(items));
        animationHelper = new DrawerAnimationHelper(drawerHelper);
    }

    public void closeDrawer() {
        drawerHelper.close();
    }

    public void openDrawer() {
        drawerHelper.open();
    }

    public void syncSectionRoot(boolean sectionIsRoot) {
        // Root sections show the hamburger and deeper sections the back arrow; the helper ignores
        // a request for the state already shown.
        if (sectionIsRoot) {
            animationHelper.showHamburgerWithAnimation();
        } else {
            animationHelper.showBackArrowWithAnimation();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement Callbacks; otherwise the rethrown exception names
            // both the activity and the interface.
            callbacks = (Callbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + Callbacks.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selections made after detaching are not forwarded to an activity that is
        // gone.
        callbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerHelper.onConfigurationChanged(newConfig);
    }

    public interface Callbacks {
        void onNavigationDrawerItemSelected(int position);

        void onAboutClick();

        void onSettingsClick();
    }
}
