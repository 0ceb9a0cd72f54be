/*
 * Builds the main screen: a side drawer, a toolbar linked to the drawer toggle, and a bottom bar
 * whose clicks switch sections inside a child router of sectionContainer. Each section keeps its
 * own back stack. select saves the shown section's router state into sectionStates by bar position
 * and restores it when that position is picked again. sectionStates also travels through the
 * controller's instance state, so hidden stacks survive recreation. Back presses close the drawer
 * first, then go to ViewGroupUtilsApi14.handleBack, and finally need a second press within two
 * seconds before the activity may close.
 */
package by.torsaro.schedulegrodno.screen;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.screen.home.HomeController;
import by.torsaro.schedulegrodno.screen.main.BottomBarChangeHandler;
import by.torsaro.schedulegrodno.screen.main.SectionImpl;
import by.torsaro.schedulegrodno.screen.routes.OnRouteSelectedListener;
import by.torsaro.schedulegrodno.screen.routes.pager.RoutesPagerController;
import by.torsaro.schedulegrodno.screen.settings.SettingsController;
import by.torsaro.schedulegrodno.screen.stops.StopsController;
import by.torsaro.schedulegrodno.widget.CircleImageView;
import by.torsaro.schedulegrodno.widget.bottom.BarClickListener;
import by.torsaro.schedulegrodno.widget.bottom.BottomBar;
import by.torsaro.schedulegrodno.widget.bottom.BottomBarItem;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.NavigationMenuPresenter;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class MainController extends BaseController implements OnRouteSelectedListener {

    /**
     * These are filled by MainController_ViewBinding from the inflated view and set back to null
     * on unbind, so they are only usable while the view exists.
     */
    @BindView(R.id.drawer)
    public DrawerLayout drawer;
    @BindView(R.id.navigationSide)
    public NavigationView navigation;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.appBar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.sectionContainer)
    public ViewGroup sectionContainer;

    @BindView(R.id.bottomBar)
    public BottomBar bottomNavigation;

    /**
     * Saved stacks of the sections that are not shown, by bottom bar position. The shown section
     * lives in the child router of sectionContainer.
     */
    public SparseArray<Bundle> sectionStates = new SparseArray<>();

    /**
     * Every drawer item closes the drawer, and the settings item opens the settings; returning
     * true shows a checkable item as selected.
     */
    public NavigationView.OnNavigationItemSelectedListener navigationListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            drawer.closeDrawer(GravityCompat.START);
            if (item.getItemId() == R.id.drawerSettings) {
                // Settings goes on this controller's own router, not the section child router, so
                // it replaces this whole screen, drawer and bottom bar included, and back pops it
                // with the same vertical fade.
                getRouter().pushController(RouterTransaction.with(new SettingsController())
                        .pushChangeHandler(new VerticalFadeHandler())
                        .popChangeHandler(new VerticalFadeHandler()));
            }
            return true;
        }
    };

    /**
     * Left empty, so no per-view state is kept here; section stacks are carried by the instance
     * state instead.
     */
    @Override
    public void onRestoreViewState(@NonNull View view, @NonNull Bundle savedViewState) {

    }

    @Override
    public void onSaveViewState(@NonNull View view, @NonNull Bundle outState) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // This key must match the one read in onRestoreInstanceState.
        outState.putSparseParcelableArray("MainController_sections", sectionStates);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Replaces the map wholesale, so the stacks of sections hidden before recreation come back
        // on later select calls.
        sectionStates = savedInstanceState.getSparseParcelableArray("MainController_sections");
    }

    /**
     * Shows the section at the bottom bar position: 0 home, 1 stops, 2 routes. The shown
     * section's stack is saved and its router removed, so only the selected section's
     * controllers stay attached; a section shown before gets its stack back.
     */
    public void select(int index) {
        // Returns the router already attached to the container, or a new empty one.
        Router router = getChildRouter(sectionContainer);
        if (router.hasRootController()) {
            Controller root = router.getBackstack().get(0).controller();
            // The position is taken from the root controller's type, and anything else counts as
            // home. For example, a StopsController root is stored under 1.
            int shown = root instanceof StopsController ? 1 : root instanceof RoutesPagerController ? 2 : 0;
            Bundle state = new Bundle();
            // The back stack must be captured before the router is removed, since removal discards
            // its controllers.
            router.saveInstanceState(state);
            sectionStates.put(shown, state);
            removeChildRouter(router);
            // A fresh router for the same container starts empty, so the new section does not
            // stack on the old one.
            router = getChildRouter(sectionContainer);
        }
        Bundle state = sectionStates.get(index);
        if (state != null) {
            // The entry is consumed so the map holds only hidden sections. Selecting the shown
            // position, for example select(1) while stops is shown, saves its stack and
            // immediately restores it.
            sectionStates.remove(index);
            router.restoreInstanceState(state);
            // Reattaches the restored controllers' views to the container.
            router.rebindIfNeeded();
            return;
        }
        Controller section;
        switch (index) {
            case 1:
                section = new StopsController();
                break;
            case 2:
                section = new RoutesPagerController();
                break;
            // Position 0 and any other unlisted index start a new home section.
            default:
                section = new HomeController();
                break;
        }
        router.setRoot(RouterTransaction.with(section)
                .pushChangeHandler(new BottomBarChangeHandler())
                .popChangeHandler(new BottomBarChangeHandler()));
    }

    /**
     * Pushes the controller on top of the shown section's stack.
     */
    public void pushSection(ViewGroup container, Controller controller, String tag) {
        // The tag lets the pushed controller be found on the stack later. It fades in over 200 ms
        // and fades out over 150 ms when popped.
        getChildRouter(container).pushController(RouterTransaction.with(controller)
                .tag(tag)
                .pushChangeHandler(new FadeChangeHandler(200))
                .popChangeHandler(new FadeChangeHandler(150)));
    }

    /**
     * Pops the shown section to its root; a section already at its root gets onReselect.
     */
    public void popToRootSection(ViewGroup container, int index) {
        Router router = getChildRouter(container);
        // popToRoot returns false when nothing was popped, that is, when the stack holds only its
        // root. Only then is the root told it was reselected.
        if (!router.popToRoot() && router.hasRootController()) {
            Controller root = router.getBackstack().get(0).controller();
            if (root instanceof SectionImpl) {
                ((SectionImpl) root).onReselect();
            }
        }
    }

    @Override
    public boolean handleBack() {
        // An open drawer takes the press before anything else.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START, true);
            return true;
        }
        boolean handled = ViewGroupUtilsApi14.handleBack(this);
        boolean exit = false;
        if (!handled) {
            Activity activity = getActivity();
            long now = System.currentTimeMillis();
            // A second back press within two seconds lets the activity close
            if (now - ViewGroupUtilsApi14.sPreviousTapTimeMillis < 2000L) {
                exit = true;
            } else {
                // A first press, or one more than two seconds after the last, records its time and
                // shows the hint. Example: a press at 10000 ms is stored; one at 11500 ms exits;
                // one at 12500 ms would be stored again with a new hint.
                ViewGroupUtilsApi14.sPreviousTapTimeMillis = now;
                Toast.makeText(activity, R.string.exit_propose, Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false only on exit hands the press to the activity; every other path consumes
        // it.
        return !exit;
    }

    @Override
    public void onAttach(@NonNull View view) {
        // Asks for insets to be dispatched again after attach so the view pads itself for the
        // system bars.
        view.setFitsSystemWindows(true);
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public void onViewsCreated(@NonNull View v) {
        // Sets the colour drawn behind the status bar over the drawer, taken from the style
        // manager's selected primary colour.
        drawer.setStatusBarBackgroundColor(Core.instance.styleManager.primaryPalette.selected.color);
        // The navigation menu list is only reachable through private fields
        try {
            Field presenterField = NavigationView.class.getDeclaredField("presenter");
            presenterField.setAccessible(true);
            NavigationMenuPresenter presenter = (NavigationMenuPresenter) presenterField.get(navigation);
            Field menuViewField = NavigationMenuPresenter.class.getDeclaredField("menuView");
            menuViewField.setAccessible(true);
            ViewGroupUtilsApi14.colorizeRecycler((NavigationMenuView) menuViewField.get(presenter));
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
        navigation.setNavigationItemSelectedListener(navigationListener);
        bottomNavigation.setBackgroundColor(Core.instance.styleManager.bottomBar.backgroundColor);



        AppCompatActivity activity = getSupportActivity();
        // This must come before getSupportActionBar, so that the call returns the bar backed by
        // this toolbar.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);

        ActionBarDrawerToggle drawerToggle;
        drawerToggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        // As a drawer listener, the toggle animates its icon while the drawer slides.
        drawer.addDrawerListener(drawerToggle);


        // Sets the toggle icon to match the drawer's current open or closed state.
        drawerToggle.syncState();

        // Positions 0 to 3 must stay in this order, because the click callbacks below select by
        // the same indexes.
        ArrayList<BottomBarItem> bottomBarItems = new ArrayList<>(4);
        bottomBarItems.add(BottomBarItem.create(0, R.string.bottom_bar_home, R.drawable.ic_home_white_24dp));
        bottomBarItems.add(BottomBarItem.create(1, R.string.bottom_bar_stops, R.drawable.ic_bench_white_24dp));
        bottomBarItems.add(BottomBarItem.create(2, R.string.bottom_bar_routes, R.drawable.ic_bus_white_24dp));
        bottomBarItems.add(BottomBarItem.create(3, R.string.hint_search, R.drawable.abc_ic_search_api_material));

        bottomNavigation.setItems(bottomBarItems);
        bottomNavigation.setBarClickListener(new BarClickListener() {
            @Override
            protected void onHomeClick() {
                select(0);
            }

            @Override
            protected void onStopsMapClick() {
                select(1);
            }

            @Override
            protected void onRoutesClick() {
                select(2);
            }

            @Override
            protected void onDoubleReselected(int selectedItemId) {
                popToRootSection(sectionContainer, selectedItemId);
            }

            @Override
            protected void onSearchClick() {
                // Search is pushed onto the shown section's stack, so back returns to that
                // section.
                pushSection(sectionContainer, new SearchController(true), "stops_map_search_dialog_activity");
            }
        });

        // The initial position is only set while the section router is empty. After recreation the
        // restored section stays as it was.
        if (!getChildRouter(sectionContainer).hasRootController()) {
            int toSelect = ViewGroupUtilsApi14.getIndex();
            bottomNavigation.setSelectedItemPosition(toSelect);
        }

        // This is the first header view of the navigation drawer.
        View header = navigation.getHeaderView(0);

        CircleImageView avatar = header.findViewById(R.id.headerCityAvatar);
        TextView name = header.findViewById(R.id.headerCityName);
        avatar.setImageResource(CityManager.getSelected().headerImageId);
        // MULTIPLY tints the header background with the selected primary colour while keeping its
        // shading.
        header.getBackground().setColorFilter(Core.instance.styleManager.primaryPalette.selected.color, PorterDuff.Mode.MULTIPLY);
        name.setText(CityManager.getSelected().nameResId);

        ViewGroupUtilsApi14.colorizeToolbar(toolbar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.drawer_root;
    }
}
