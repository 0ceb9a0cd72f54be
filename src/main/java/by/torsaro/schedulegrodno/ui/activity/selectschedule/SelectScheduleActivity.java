/*
 * Base screen for picking up to 15 route-on-stop ids, extended by the create and edit screens in
 * this package. A fragment container starts with the all-stops list, and search or a stop's detail
 * are pushed above it on the back stack. Selection toggles arrive through
 * onRouteOnStopSelectionChanged, which keeps mSelectedStorage and the title count in step. On a
 * fresh start, binds for the intent's my-stop id are loaded from the content provider and replayed
 * as selections; a recreated instance restores its saved list instead. The floating button hands
 * off to the subclass's onSuccessfulSelection.
 */
package by.torsaro.schedulegrodno.ui.activity.selectschedule;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.transition.ViewGroupUtilsApi14;
import android.view.MenuItem;
import android.view.View;
import android.util.TypedValue;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.content.GoesContract;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.activity.ToolbarHolder;
import by.torsaro.schedulegrodno.ui.fragment.pager.BasePagerItemFragment;
import by.torsaro.schedulegrodno.ui.fragment.search.SearchFragment;
import by.torsaro.schedulegrodno.ui.fragment.selectschedule.SelectAllStopsFragment;
import by.torsaro.schedulegrodno.ui.fragment.selectschedule.SelectStopDetailFragment;
import by.torsaro.schedulegrodno.ui.fragment.stops.AllStopsFragment;
import by.torsaro.schedulegrodno.utils.CursorUtils;
import by.torsaro.schedulegrodno.utils.SDKVersionUtils;
import by.torsaro.schedulegrodno.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectScheduleActivity extends AppCompatActivity
        implements ToolbarHolder,
        BasePagerItemFragment.Callback,
        SelectStopDetailFragment.Callback,
        AllStopsFragment.Callback {

    protected Toolbar mToolbar;
    /**
     * Ordered list of selected ids, shared with fragments through getSelectedStorage; it stays
     * null if onCreate exits early through initBeforeBase.
     */
    public ArrayList<Integer> mSelectedStorage;
    private static final String STATE_SELECTED = "state::selected_storage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the views and theme attributes created
        // from here on use it.
        int theme = ThemeManager.getTheme();
        setTheme(theme);
        super.onCreate(savedInstanceState);

        // A subclass can refuse to start here; returning right after finish skips the layout and
        // all later setup.
        if (!initBeforeBase()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_schedule_select);

        // Capacity 15 matches the limit enforced in onRouteOnStopSelectionChanged.
        mSelectedStorage = new ArrayList<>(15);
        ArrayList<Integer> saved = savedInstanceState != null
                ? savedInstanceState.getIntegerArrayList(STATE_SELECTED) : null;
        if (saved != null) {
            // Restored ids are added directly, without the limit check or the title update of the
            // toggle method; the title is set from the size further down.
            mSelectedStorage.addAll(saved);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ThemeManager.isNavBarColored()) {
            getWindow().setNavigationBarColor(ThemeManager.PRIMARY.getColor());
        }

        final int id = getIntent().getIntExtra("extra::my_stop_id", 0);

        // Restored ids go through onRouteOnStopSelectionChanged, so the 15 limit and the title
        // count apply to them as well. A recreated activity keeps its saved selection instead.
        if (saved == null) {
            loadOld(id);
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(ThemeManager.PRIMARY.getColor());
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The format receives the current count and the limit, e.g. 3 selected gives the arguments
        // 3 and 15; ids replayed by loadOld update the title again as they are added.
        setTitle(String.format(getString(R.string.title_selected_count), mSelectedStorage.size(), 15));

        FloatingActionButton actionButton = (FloatingActionButton) findViewById(R.id.fabConfirmSelection);
        actionButton.setBackgroundTintList(ColorStateList.valueOf(ThemeManager.ACCENT.getColor()));
        actionButton.setColorFilter(ThemeManager.ACCENT.getColorText(), PorterDuff.Mode.MULTIPLY);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSuccessfulSelection is only reached from this click, and only with at least
                // one id selected.
                if (mSelectedStorage.size() == 0) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout),
                            R.string.empty_stop_selection,
                            Snackbar.LENGTH_SHORT);
                    // The snackbar background comes from the theme attribute backgroundSnackbar
                    // rather than a fixed colour.
                    snackbar.getView().setBackgroundColor(
                            ViewGroupUtilsApi14.resolveColor(new TypedValue(), SelectScheduleActivity.this.getTheme(), R.attr.backgroundSnackbar));
                    snackbar.show();
                } else {
                    onSuccessfulSelection();
                }
            }
        });

        // The list is not put on the back stack, so it stays at the bottom and back from it leaves
        // the activity.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentFragmentContainer, SelectAllStopsFragment.newInstance())
                .commit();
    }

    /**
     * Hook run after super.onCreate but before the layout is set; returning false finishes the
     * activity.
     */
    protected boolean initBeforeBase() {
        return true;
    }

    protected abstract void onSuccessfulSelection();

    /**
     * Returns the live list itself, so callers see later changes and can modify the selection
     * directly.
     */
    public List<Integer> getSelectedStorage() {
        return mSelectedStorage;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        // The Up arrow acts as back, so a pushed search or detail fragment is popped before the
        // activity is left.
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is null when onCreate returned early, in which case nothing is saved.
        if (mSelectedStorage != null) {
            outState.putIntegerArrayList(STATE_SELECTED, mSelectedStorage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiUtils.colorizeToolbarCommon(mToolbar, ThemeManager.PRIMARY.getColorText());
    }

    @Override
    public void onPagerItemLoaded() {
    }

    @Override
    public void onSearchClick() {
        Fragment fragment = SearchFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentFragmentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onStopSelected(int transportType, int stopNameId, String stopName) {
        Fragment fragment = SelectStopDetailFragment.newInstance(transportType, stopNameId, stopName);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentFragmentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }


    @Override
    public boolean onRouteOnStopSelectionChanged(int id, boolean selected) {
        if (selected) {
            if (mSelectedStorage.size() >= 15) {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout),
                        R.string.snackbar_too_many_selected,
                        Snackbar.LENGTH_SHORT);
                snackbar.getView().setBackgroundColor(ViewGroupUtilsApi14.resolveColor(new TypedValue(), SelectScheduleActivity.this.getTheme(), R.attr.backgroundSnackbar));
                snackbar.show();
                return false;
            }

            mSelectedStorage.add(id);
            setTitle(String.format(getString(R.string.title_selected_count), mSelectedStorage.size(), 15));

        } else {
            // The position is looked up first because remove(int) removes by index, so passing the
            // id itself would remove the wrong element.
            int i = mSelectedStorage.indexOf(id);
            if (i >= 0) {
                mSelectedStorage.remove(i);
                setTitle(String.format(getString(R.string.title_selected_count), mSelectedStorage.size(), 15));
            }
        }
        return true;
    }

    @Override
    public void setToolbarElevation(boolean onTop) {
        if (SDKVersionUtils.isLollipopAndAbove()) {
            // Elevation is 0 when onTop is true and 4dp converted to pixels otherwise; older
            // platforms are left untouched.
            mToolbar.setElevation(onTop ? 0 : ViewGroupUtilsApi14.dpToPx(4, this));
        }
    }

    /**
     * Queries my_stops_binds through the content provider for rows with this my-stop id and feeds
     * each stop_id into the normal toggle path.
     */
    protected void loadOld(final int myStopId) {
        // restartLoader with id 0 discards any earlier loader under that id, so each call runs a
        // new query.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks() {

            // Guards against the loader delivering again, for example after the data changes,
            // which would add every id a second time.
            private boolean loaded;

            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                return new CursorLoader(SelectScheduleActivity.this,
                        GoesContract.createUri("my_stops_binds"),
                        null,
                        "my_stop_id = ? ",
                        new String[]{String.valueOf(myStopId)},
                        null
                );
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                restoreSelectedStops(loader, (Cursor) data);
            }

            @Override
            public void onLoaderReset(Loader loader) {

            }

            public void restoreSelectedStops(Loader<Cursor> loader, Cursor cursor) {
                if (!loaded) {
                    loaded = true;
                    // The cursor is rewound first so iteration always starts at the first row,
                    // wherever the cursor was left.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        int id = CursorUtils.getInt("stop_id", cursor);
                        // Because replay goes through the toggle method, rows past the 15th
                        // trigger the snackbar and are dropped.
                        onRouteOnStopSelectionChanged(id, true);
                    }
                }
            }
        });
    }
}
