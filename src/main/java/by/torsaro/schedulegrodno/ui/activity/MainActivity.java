/*
 * Hosts the navigation drawer and a content container in which section and detail fragments are
 * swapped. onCreate applies the theme, then either sends the user to city selection or builds the
 * toolbar and the drawer. On recreation it reuses the drawer fragment the fragment manager
 * restored. Drawer picks go through SectionHelper and replace the root fragment on an emptied back
 * stack. Fragment callbacks push detail screens through showContentFragment, which skips the
 * transaction while the paused flag, kept by onPause and onResume, is set. A back stack listener
 * keeps the drawer told whether the content is at its section root, and Settings and About lock
 * the drawer closed until their close callbacks unlock it.
 */
package by.torsaro.schedulegrodno.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.transition.ViewGroupUtilsApi14;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.util.TypedValue;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.AppVersionManager;
import by.torsaro.schedulegrodno.managers.CityManager;
import by.torsaro.schedulegrodno.managers.RateAppManager;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.fragment.DetailFragment;
import by.torsaro.schedulegrodno.ui.fragment.drawer.NavigationDrawerFragment;
import by.torsaro.schedulegrodno.ui.fragment.favorites.AllFavoritesFragment;
import by.torsaro.schedulegrodno.ui.fragment.favorites.FavoriteStopDetailFragment;
import by.torsaro.schedulegrodno.ui.fragment.mystops.MyStopDetailFragment;
import by.torsaro.schedulegrodno.ui.fragment.mystops.MyStopsFragment;
import by.torsaro.schedulegrodno.ui.fragment.pager.BasePagerItemFragment;
import by.torsaro.schedulegrodno.ui.fragment.routes.AllRoutesFragment;
import by.torsaro.schedulegrodno.ui.fragment.routes.RouteDetailFragment;
import by.torsaro.schedulegrodno.ui.fragment.search.SearchFragment;
import by.torsaro.schedulegrodno.ui.fragment.settings.AboutAppFragment;
import by.torsaro.schedulegrodno.ui.fragment.settings.SettingsFragment;
import by.torsaro.schedulegrodno.ui.fragment.stops.AllStopsFragment;
import by.torsaro.schedulegrodno.ui.fragment.stops.StopDetailFragment;
import by.torsaro.schedulegrodno.ui.fragment.stops.StopsPagerFragment;
import by.torsaro.schedulegrodno.ui.fragment.timetable.FavoriteTimetableFragment;
import by.torsaro.schedulegrodno.ui.fragment.timetable.MyStopTimetableFragment;
import by.torsaro.schedulegrodno.ui.fragment.timetable.RouteTimetableFragment;
import by.torsaro.schedulegrodno.ui.fragment.timetable.StopTimetableFragment;
import by.torsaro.schedulegrodno.ui.fragment.timetable.Timetable;
import by.torsaro.schedulegrodno.utils.ExitTapUtils;
import by.torsaro.schedulegrodno.utils.GoAwayUtils;
import by.torsaro.schedulegrodno.utils.SDKVersionUtils;
import by.torsaro.schedulegrodno.utils.TimeTickUtils;
import by.torsaro.schedulegrodno.utils.UiUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

/**
 * Главная активность приложения.
 * Хостует NavigationDrawer, его контент.
 */
public class MainActivity extends AppCompatActivity implements
        FragmentManager.OnBackStackChangedListener,
        ToolbarHolder,
        DetailFragment.Callback,
        NavigationDrawerFragment.Callbacks,
        AllFavoritesFragment.Callback,
        FavoriteStopDetailFragment.Callback,
        MyStopDetailFragment.Callback,
        MyStopsFragment.Callback,
        BasePagerItemFragment.Callback,
        AllRoutesFragment.Callback,
        RouteDetailFragment.Callback,
        AboutAppFragment.Callback,
        SettingsFragment.Callback,
        AllStopsFragment.Callback,
        StopDetailFragment.Callback,
        StopsPagerFragment.Callback {

    private Toolbar toolbar;

    private NavigationDrawerFragment drawerFragment;

    private DrawerLayout drawerLayout;

    /**
     * True between onPause and onResume. While it is set, showContentFragment drops navigation
     * requests instead of committing them.
     */
    private boolean paused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme runs before super.onCreate and setContentView, so the restored and inflated
        // views use the theme the user selected.
        final int theme = ThemeManager.getTheme();
        setTheme(theme);
        super.onCreate(savedInstanceState);
        // With no city selected, the activity only opens city selection and finishes, leaving
        // toolbar, drawerFragment and drawerLayout unset.
        if (!CityManager.isAnyCitySelected()) {
            final Intent intent = new Intent(this, CitiesActivity.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_main);

            updateDrawerWidth();

            toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(ThemeManager.PRIMARY.getColor());

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            final FragmentManager supportFragmentManager = getSupportFragmentManager();

            // After a configuration change the fragment manager has already restored the drawer
            // fragment. Reusing it keeps a second drawer from being added to the same container.
            final Fragment existingDrawer = supportFragmentManager.findFragmentById(R.id.menuFragmentContainer);
            if (existingDrawer instanceof NavigationDrawerFragment) {
                drawerFragment = (NavigationDrawerFragment) existingDrawer;
            } else {
                drawerFragment = NavigationDrawerFragment.newInstance();

                supportFragmentManager.beginTransaction()
                        .add(R.id.menuFragmentContainer, drawerFragment)
                        .commit();
            }

            drawerLayout = findViewById(R.id.drawerLayout);

            // setUp runs on both paths, because the toolbar and DrawerLayout it receives belong to
            // this activity instance, even when the fragment itself is a restored one.
            drawerFragment.setUp(this,
                    toolbar,
                    drawerLayout,
                    SectionHelper.getDrawerItems());

            // Window.setNavigationBarColor exists only from Lollipop (API 21), so the call is
            // version-guarded. The bar is recolored only when the theme setting asks for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(ThemeManager.isNavBarColored()) {
                    getWindow().setNavigationBarColor(ThemeManager.PRIMARY.getColor());
                }
            }

            // Registered here and removed in onDestroy. onBackStackChanged then syncs the drawer
            // after every push and pop.
            supportFragmentManager.addOnBackStackChangedListener(this);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //если сзади есть фрагменты, то выкидываем их,
                    //если нет- открываем дравер
                    if (supportFragmentManager.getBackStackEntryCount() != 0) {
                        final Fragment fragmentById = supportFragmentManager.findFragmentById(R.id.contentFragmentContainer);
                        // A DetailFragment or SearchFragment on top handles Up itself. Search
                        // exits with the currently focused view, and any other fragment is simply
                        // popped.
                        if (fragmentById instanceof DetailFragment) {
                            ((DetailFragment) fragmentById).onUpPressed();
                        } else if(fragmentById instanceof SearchFragment) {
                            ((SearchFragment) fragmentById).exit(getCurrentFocus(), true);
                        } else {
                            supportFragmentManager.popBackStack();
                        }
                    } else {
                        drawerFragment.openDrawer();
                    }
                }
            });

            // The rate prompt appears only once RateAppManager judges the launch count high
            // enough.
            if (RateAppManager.isLaunchCountEnough()) {
                RateAppManager.showRatePromtDialog(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Time-tick tracking is started here and stopped in onPause, so it runs only while the
        // activity is in the foreground.
        TimeTickUtils.startTrack(this);
        UiUtils.colorizeToolbarCommon(toolbar, ThemeManager.PRIMARY.getColorText());
        final Intent intent = getIntent();
        // The foreground event, tagged with the selected city's display name, is logged only when
        // Fabric has been initialized.
        if(Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("App Foregrounded")
                    .putCustomAttribute("city", CityManager.getSelectedCity().getNiceName()));
        }
        // The flag is removed after opening Settings, so a later onResume with the same intent
        // does not open Settings a second time.
        if(intent != null && intent.getBooleanExtra("extra::from_settings", false)) {
            onSettingsClick();
            intent.removeExtra("extra::from_settings");
        }
        // State 1 shows the normal update snackbar and state 2 the critical one. Any other value
        // shows nothing.
        final int updateState = AppVersionManager.getUpdateState();
        if(updateState == 1) {
            showUpdateSnackbar(R.string.snackbar_app_update);
        } else if(updateState == 2) {
            showUpdateSnackbar(R.string.snackbar_app_update_critical);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        TimeTickUtils.stopTrack(this);
    }

    private void showUpdateSnackbar(final int textId) {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                textId, Snackbar.LENGTH_LONG);
        // The snackbar background comes from the theme attribute backgroundSnackbar, so it follows
        // the current theme. The action text uses the accent color.
        snackbar.getView().setBackgroundColor(ViewGroupUtilsApi14.resolveColor(new TypedValue(), getTheme(),
                R.attr.backgroundSnackbar));
        snackbar.setActionTextColor(ThemeManager.ACCENT.getColor());
        snackbar.setAction(R.string.snackbar_action_update, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The Update action opens the app's store page through GoAwayUtils.
                GoAwayUtils.openMarket(MainActivity.this);
            }
        });
        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the back stack listener added in onCreate before the activity is torn down.
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Recoloring is posted to the toolbar's queue, so it runs after this menu preparation pass
        // instead of during it.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                UiUtils.colorizeToolbarMenu(toolbar, ThemeManager.PRIMARY.getColorText());
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Функция для задания шириины шторке.
     */
    private void updateDrawerWidth() {
        // The container width comes from UiUtils.getDrawerWidth. The params are set back with
        // setLayoutParams so the view lays itself out again at the new width.
        final View drawerContainer = findViewById(R.id.menuFragmentContainer);
        final int drawerWidth = UiUtils.getDrawerWidth(this);
        final ViewGroup.LayoutParams drawerParams = drawerContainer.getLayoutParams();
        drawerParams.width = drawerWidth;
        drawerContainer.setLayoutParams(drawerParams);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then lets search exit itself. Otherwise it pops the
        // back stack when there are entries. At a section root, the default handling runs only
        // when ExitTapUtils.exitTap allows it, and exitTap is called only when the back stack is
        // empty.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFragmentContainer);
            if(fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).exit(getCurrentFocus(), true);
            } else if (getSupportFragmentManager().getBackStackEntryCount() != 0 || ExitTapUtils.exitTap(this)) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(final int position) {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Settings, About and Taxi are checked first because SectionHelper assigns their positions
        // per city. Outside Grodno SECTION_TAXI is -1, so no real position matches it.
        // getRootFragment would throw for these positions.
        if (position == SectionHelper.SECTION_SETTINGS) {
            onSettingsClick();
        } else if (position == SectionHelper.SECTION_ABOUT) {
            onAboutClick();
        } else if(position == SectionHelper.SECTION_TAXI) {
            GoAwayUtils.openTaxiMarket(this);
        } else {
            // Picking the section already on screen never rebuilds it. At its root the drawer just
            // closes, and deeper in, the whole back stack is popped to return to that root.
            if (position == SectionHelper.sSelectedSection && supportFragmentManager.findFragmentById(R.id.contentFragmentContainer) != null) {
                if (supportFragmentManager.getBackStackEntryCount() == 0) {
                    if (drawerFragment != null) {
                        drawerFragment.closeDrawer();
                    }
                } else {
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } else {
                // getRootFragment records the new position in sSelectedSection and throws for
                // positions outside 0–3.
                final Fragment rootFragment = SectionHelper.getRootFragment(position);
                // The pop and the replace are queued on the fragment manager and run in that
                // order. The new root lands on an empty back stack and is not added to it, so Back
                // at a root is handled by onBackPressed instead of undoing the switch.
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                supportFragmentManager.beginTransaction().replace(R.id.contentFragmentContainer, rootFragment).commit();
            }
        }
    }

    @Override
    public void onSettingsClick() {
        showContentFragment(SettingsFragment.newInstance());
        // The drawer stays locked closed while Settings is shown, until onSettingsClosed unlocks
        // it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Passing false gives the toolbar its 4dp elevation on this screen. The close callbacks
        // set it back to zero.
        setToolbarElevation(false);
    }

    @Override
    public void onAboutClick() {
        showContentFragment(AboutAppFragment.newInstance());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setToolbarElevation(false);
    }

    @Override
    public void onSettingsClosed() {
        setToolbarElevation(true);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onAboutAppClosed() {
        setToolbarElevation(true);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void setToolbarElevation(final boolean zero) {
        if (SDKVersionUtils.isLollipopAndAbove()) {
            // With zero true the elevation is 0. With false it is 4dp in pixels, for example 12px
            // at a display density of 3. Elevation is applied only on Lollipop and above.
            toolbar.setElevation(zero ? 0 : ViewGroupUtilsApi14.dpToPx(4, this));
        }
    }

    @Override
    public void onWeatherStateChanged(final boolean isEnabled) {
        // Forwards the weather setting change to the drawer fragment.
        drawerFragment.onWeatherStateChanged(isEnabled);
    }

    public void closeDrawer() {
        // Lets code holding this activity close the drawer without reaching the drawer fragment.
        drawerFragment.closeDrawer();
    }

    @Override
    public void onRouteSelected(final int transportType, final int routeId, final String routeNumber, final int dirId, final String dirName) {
        // Every detail screen opened from a fragment callback goes through showContentFragment, so
        // each one can be popped with Back or Up.
        final Fragment fragment = RouteDetailFragment.newInstance(transportType, routeId, routeNumber, dirId, dirName);
        showContentFragment(fragment);
    }

    @Override
    public void onPagerItemLoaded() {
        // The drawer is closed once a pager item reports it has loaded.
        drawerFragment.closeDrawer();
    }

    @Override
    public void onStopSelected(final int transportType, final int stopNameId, final String stopName) {
        final Fragment fragment = StopDetailFragment.newInstance(transportType, stopNameId, stopName);
        showContentFragment(fragment);
    }

    @Override
    public void onStopOnRouteSelected(final Timetable timetable) {
        final Fragment fragment = RouteTimetableFragment.newInstance(timetable);
        showContentFragment(fragment);
    }

    @Override
    public void onBackStackChanged() {
        final int backStackEntryCount = getSupportFragmentManager()
                .getBackStackEntryCount();
        // The drawer is told whether the content is at its section root. For example, popping the
        // last entry brings the count to 0 and passes true.
        if (backStackEntryCount > 0) {
            drawerFragment.syncSectionRoot(false);
        } else {
            drawerFragment.syncSectionRoot(true);
        }
    }

    @Override
    public void onRouteOnStopSelected(final Timetable timetable) {
        final Fragment fragment = StopTimetableFragment.newInstance(timetable);
        showContentFragment(fragment);
    }

    @Override
    public void onFavoriteStopSelected(final int transportType, final int stopNameId, final String stopName) {
        final Fragment fragment = FavoriteStopDetailFragment.newInstance(transportType, stopNameId, stopName);
        showContentFragment(fragment);
    }

    @Override
    public void onFavoriteRouteOnStopSelected(final Timetable timetable) {
        final Fragment fragment = FavoriteTimetableFragment.newInstance(timetable);
        showContentFragment(fragment);
    }

    private void showContentFragment(final Fragment fragment) {
        // While paused, the request is dropped, not queued. commitAllowingStateLoss lets the
        // commit go through even after state was saved, at the risk that the transaction is not
        // restored.
        if(!paused) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFragmentContainer,
                    fragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    public ActionMode startSelectionMode(final ActionMode.Callback callback) {
        // The action mode is started on the toolbar. While it runs, onActionModeStarted and
        // onActionModeFinished lock and unlock the drawer.
        return toolbar.startActionMode(callback);
    }

    @Override
    public void onActionModeStarted() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onActionModeFinished() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onSwitchSection(final int sectionPosition) {
        // Section switches requested by fragments go through the drawer fragment's selectItem
        // instead of replacing content here.
        drawerFragment.selectItem(sectionPosition);
    }

    @Override
    public void onSearchClick() {
        // Search opens as a regular back stack entry, and Back and Up then let it exit through its
        // own exit method.
        final Fragment fragment = SearchFragment.newInstance();
        showContentFragment(fragment);
    }

    @Override
    public void onMyStopSelected(final int id, final String name) {
        // My stops entries are keyed only by id and name, with no transport type, unlike the other
        // stop screens.
        final Fragment fragment = MyStopDetailFragment.newInstance(id, name);
        showContentFragment(fragment);
    }

    @Override
    public void onMyRouteOnStopSelected(final Timetable timetable) {
        final Fragment fragment = MyStopTimetableFragment.newInstance(timetable);
        showContentFragment(fragment);
    }
}
