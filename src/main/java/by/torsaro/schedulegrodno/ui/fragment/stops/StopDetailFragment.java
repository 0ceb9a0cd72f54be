/*
 * Shows one stop name and the routes that serve it, ordered by transport type and then route
 * order, and lets the user open a route's timetable or change favorites. getSql selects the stops
 * matching the name in the arguments. onNotEmptyDataLoaded builds the adapter once and replaces
 * its items on each load, and setUpRecyclerView, called from both onViewCreated and the first
 * load, waits until the view and activity exist. Tapping a row builds a Timetable that is handed
 * to the host's Callback, and favorite edits run through the action-mode hooks overridden here.
 * While the fragment is resumed, it redraws the list on each time tick.
 */
package by.torsaro.schedulegrodno.ui.fragment.stops;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.fragment.DetailFragment;
import by.torsaro.schedulegrodno.ui.fragment.favorites.FavoriteHelper;
import by.torsaro.schedulegrodno.ui.fragment.stops.adapters.RouteOnStopItem;
import by.torsaro.schedulegrodno.ui.fragment.stops.adapters.RoutesOnStopAdapter;
import by.torsaro.schedulegrodno.ui.fragment.timetable.Timetable;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.ui.recycler.select.SelectableRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.TimeTickUtils;

import java.util.List;

public class StopDetailFragment
        extends DetailFragment
        implements TimeTickUtils.TickListener {
    private Callback callback;
    private RoutesOnStopAdapter adapter;
    /**
     * Themed header view, stored so that getDetailContainer can return it; it stays null until
     * onViewCreated runs.
     */
    private View detailContainerView;


    /**
     * Stores the transport type, stop name id and display name. getSql, the header and the
     * Timetable built on a click all read them back, so these keys must match those reads.
     */
    public static Fragment newInstance(
            int transportType, int stopNameId, String stopName) {
        Fragment fragment = new StopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("by.torsaro.schedulegrodno/argument_transport_type", transportType);
        bundle.putInt("argument::stop_name_id", stopNameId);
        bundle.putString("argument::stop_name", stopName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements this fragment's Callback.
        callback = (Callback) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stop_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rewires the list when the adapter has outlived an earlier view; on first creation the
        // adapter is null, and the first load does the wiring.
        if (adapter != null) {
            setUpRecyclerView();
        }
        detailContainerView = view.findViewById(R.id.detailContainer);
        // The header takes the primary theme color.
        detailContainerView
                .setBackgroundColor(ThemeManager.PRIMARY.getColor());

        String stopName = getArguments().getString("argument::stop_name");

        ((TextView) view.findViewById(R.id.stopName)).setText(stopName);
        ImageView stopIcon = ((ImageView) view.findViewById(R.id.stopIcon));
        // The cast requires the icon's background in the layout to be a GradientDrawable. Its fill
        // takes the accent color, and the glyph is tinted with the accent text color using
        // MULTIPLY.
        GradientDrawable drawable = (GradientDrawable) stopIcon
                .getBackground();
        drawable.setColor(ThemeManager.ACCENT.getColor());
        stopIcon.setColorFilter(ThemeManager.ACCENT.getColorText(),
                                PorterDuff.Mode.MULTIPLY
        );
    }

    @Override
    protected String getSql() {
        String stopName = getArguments()
                .getString("argument::stop_name");
        // Matches by the upper-cased name, so a name passed as Park matches an upper_name of PARK,
        // and O'Hara becomes O''HARA. There is no grouping, so each joined stops row for the name
        // comes back with its route, direction, both schedules and favorite flag.
        return String.format(
                " select "
                + " s.api_id, "
                + " r.api_id as r_id, "
                + " r.number, "
                + " r.type, "
                + " d.api_id as d_id, "
                + " d.name, "
                + " s.weekdays, "
                + " s.sunday, "
                + " s.favorite "
                + "from "
                + "stop_names as sn, "
                + "stops as s, "
                + "routes as r, "
                + "directions as d "
                + " where "
                + " sn.upper_name = '%1$s' "
                + "AND sn.api_id = s.stop_name_id "
                + "AND r.api_id = s.route_id "
                + "AND d.api_id = s.direction_id "
                + "order by"
                + " r.type,"
                + " r.ord",
                // quotes are doubled so the name stays inside the SQL literal
                stopName.toUpperCase().replace("'", "''"));
    }

    @Override
    protected void onNotEmptyDataLoaded(Cursor data) {
        // Built only on the first load, together with its click listener; later loads just swap
        // the items.
        if (adapter == null) {
            adapter = new RoutesOnStopAdapter();
            adapter.setCallback(getCallback());
            adapter.setItemClickListener(
                    new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (callback != null) {
                                RouteOnStopItem item = adapter
                                        .getItem(position);
                                if (item != null) {
                                    Bundle arguments = getArguments();
                                    // Combines the row's stop id, route, direction, schedule and
                                    // favorite flag with the stop name id, name and transport type
                                    // taken from the arguments.
                                    Timetable t = new Timetable.Builder()
                                            .setStopId(item.getApiId())
                                            .setRoute(item.getRouteId(),
                                                      item.getRouteNumber()
                                            )
                                            .setDirection(
                                                    item.getDirectionId(),
                                                    item.getDirectionName()
                                            )
                                            .setStopName(
                                                    arguments.getInt(
                                                            "argument::stop_name_id"),
                                                    arguments.getString(
                                                            "argument::stop_name"))
                                            .setSchedule(item.getSchedule())
                                            .setFavorite(item.isFavorite())
                                            .setTransportType(
                                                    arguments.getInt(
                                                            "by.torsaro.schedulegrodno/argument_transport_type"))
                                            .build();
                                    callback.onRouteOnStopSelected(t);
                                }
                            }
                        }
                    }
            );
            setUpRecyclerView();
        }
        // Each load replaces the adapter's items with the rows that RouteOnStopItem.from builds
        // from the cursor.
        List<RouteOnStopItem> from = RouteOnStopItem.from(data);
        adapter.setItems(from);
    }

    /**
     * Returns until both the view and the activity exist; the layout manager is created before
     * that check but is used only after it.
     */
    private void setUpRecyclerView() {
        FragmentActivity activity = getActivity();
        View view = getView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        if (view == null || activity == null) {
            return;
        }
        RecyclerView list = (RecyclerView) view.findViewById(android.R.id.list);
        list.setVisibility(View.VISIBLE);
        list.setHasFixedSize(true);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    @Override
    protected void setUpToolbar(View view, FragmentActivity activity) {
        activity.setTitle(R.string.title_stop);
    }

    /**
     * Returns null before onViewCreated has found the header.
     */
    @Override
    protected View getDetailContainer() {
        return detailContainerView;
    }

    /**
     * Returns null until the first load has created the adapter.
     */
    @Override
    protected SelectableRecyclerAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    protected boolean onActionModeItemClicked(
            final ActionMode mode, MenuItem item) {
        // Apply builds parallel arrays of stop api ids and selection states, sized to the number
        // of entries in the adapter's selection map, and hands them to FavoriteHelper.
        if (item.getItemId() == R.id.menuApplyFavoriteChanges) {
            final SparseBooleanArray selectedItemsBoolean = adapter
                    .getItemsSelectState();
            List<RouteOnStopItem> items = adapter.getItems();
            int count = selectedItemsBoolean.size();
            int[] selectedItems = new int[count];
            boolean[] selectedState = new boolean[count];
            for (int i = 0; i < count; i++) {
                selectedItems[i] = items.get(i).getApiId();
                selectedState[i] = selectedItemsBoolean.get(i);
            }
            // The Handler is bound to the main looper, so the callback can post its work to the UI
            // thread.
            FavoriteHelper.setFavorite(
                    new Handler(Looper.getMainLooper()),
                    getActivity(),
                    selectedItems,
                    selectedState,
                    new FavoriteHelper.ManageFavoriteCallback() {

                        @Override
                        public void onManaged() {
                            // The save may finish after the fragment has left its activity. A null
                            // activity skips ending the mode, reload() and the toast.
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                mode.finish();
                                reload();
                                Toast.makeText(activity, R.string.snackbar_saved,
                                               Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    }
            );
            return true;
        } else if (item.getItemId() == R.id.menuCheckAllFavorites) {
            adapter.selectAll();
            return true;
        }

        // Returning false reports that the item was not handled here.
        return false;
    }

    @Override
    protected int getActionMenuId() {
        return R.menu.manage_favorite_stop;
    }

    @Override
    protected int getSectionPosition() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so ticks arrive only while the fragment
        // is resumed, and each add is paired with a remove.
        TimeTickUtils.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TimeTickUtils.removeListener(this);
    }

    @Override
    public void onTick() {
        // Redraws every row from the current items without reloading; the adapter is null before
        // the first load.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Host contract: it receives the fully built Timetable for the route row that was tapped.
     */
    public interface Callback {

        void onRouteOnStopSelected(Timetable timetable);
    }
}
