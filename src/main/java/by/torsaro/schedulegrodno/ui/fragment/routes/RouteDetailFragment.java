/*
 * Shows the stops of one route in one direction, under a header with the route number and
 * direction name. Route and starting direction come from the arguments set in newInstance. A
 * separate loader with id 505 fetches all directions of the route into routeItem; after that the
 * options menu offers switching direction and the stop query follows the selected one. Stops come
 * from getSql through the DetailFragment loader and fill a StopOnRouteAdapter whose taps build a
 * Timetable for the host. They can be marked as favourites in an action mode, and while the
 * fragment is resumed each time tick redraws the rows.
 */
package by.torsaro.schedulegrodno.ui.fragment.routes;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.fragment.DetailFragment;
import by.torsaro.schedulegrodno.ui.fragment.SqlCursorLoader;
import by.torsaro.schedulegrodno.ui.fragment.favorites.FavoriteHelper;
import by.torsaro.schedulegrodno.ui.fragment.routes.adapters.RouteItem;
import by.torsaro.schedulegrodno.ui.fragment.routes.adapters.StopOnRouteAdapter;
import by.torsaro.schedulegrodno.ui.fragment.routes.adapters.StopOnRouteItem;
import by.torsaro.schedulegrodno.ui.fragment.timetable.Timetable;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.ui.recycler.select.SelectableRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.CursorUtils;
import by.torsaro.schedulegrodno.utils.TimeTickUtils;

import java.util.List;

public class RouteDetailFragment extends DetailFragment implements TimeTickUtils.TickListener {

    /**
     * Stores the transport type, the route id and number, and the starting direction id and name
     * in the arguments; every later step reads them from there.
     */
    public static Fragment newInstance(final int transportType, final int routeId, final String routeNumber,
                                       final int directionId, final String directionName) {
        Fragment fragment = new RouteDetailFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("by.torsaro.schedulegrodno/argument_transport_type", transportType);
        arguments.putInt("argument::route_id", routeId);
        arguments.putString("argument::route_number", routeNumber);
        arguments.putInt("argument::direction_id", directionId);
        arguments.putString("argument::direction_name", directionName);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Lists each direction that has at least one stop on the given route; %1$s takes the route id
     * and the group by gives one row per direction.
     */
    public static final String SQL_SELECT_ALT_DIRECTIONS =
            "select  d.api_id,  d.name from directions as d, stops as s  where  s.route_id = %1$s  and s"
                    + ".direction_id = d.api_id group by direction_id";

    public interface Callback {
        void onStopOnRouteSelected(Timetable timetable);
    }

    private Callback callback;
    private StopOnRouteAdapter adapter;

    /**
     * Holds the route id and number from the start, and after loader 505 finishes also the route's
     * directions and the selected one; header, menu, query and taps all read the direction from
     * here once it is set.
     */
    private RouteItem routeItem;

    private View detailContainerView;
    private TextView routeNumberView;
    private TextView directionNameView;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getArguments();
        // Directions stay empty here and are filled only by loader 505.
        routeItem = new RouteItem();
        routeItem.setRouteId(extra.getInt("argument::route_id"));
        routeItem.setRouteNumber(extra.getString("argument::route_number"));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        callback = (Callback) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_route_detail;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Directions are queried only while routeItem has none, so a view rebuilt on the same
        // fragment instance does not query them again.
        if (!routeItem.hasDirections()) {
            getLoaderManager().restartLoader(505, null, this);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (adapter != null) {
            setupRecyclerView();
        }

        detailContainerView = view.findViewById(R.id.detailContainer);
        detailContainerView.setBackgroundColor(ThemeManager.PRIMARY.getColor());
        routeNumberView = (TextView) view.findViewById(R.id.routeNumber);
        directionNameView = (TextView) view.findViewById(R.id.directionName);

        // The route number badge's background has to be a GradientDrawable for this cast; it gets
        // the accent colour and the text gets the matching text colour.
        GradientDrawable backgroundView = (GradientDrawable) routeNumberView.getBackground();
        backgroundView.setColor(ThemeManager.ACCENT.getColor());
        routeNumberView.setTextColor(ThemeManager.ACCENT.getColorText());

        updateHeader();
    }

    /**
     * Until directions are loaded, the direction name comes from the arguments; after that it
     * follows the selected direction, so a switch shows at once.
     */
    private void updateHeader() {
        routeNumberView.setText(routeItem.getRouteNumber());
        if (routeItem.hasDirections()) {
            directionNameView.setText(routeItem.getSelectedDirectionName());
        } else {
            directionNameView.setText(getArguments().getString("argument::direction_name"));
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The switch-direction menu appears only once directions are known; onLoadFinished
        // invalidates the menu so it is built again at that point.
        if (routeItem.hasDirections()) {
            inflater.inflate(R.menu.route_detail, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menuSwitchDirection) {
            // Toggles the selected direction, then rewrites the header and reloads, and getSql
            // picks up the new direction id.
            routeItem.toggleDirection();
            updateHeader();
            reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Loader 505 runs the directions query for this route; every other id is created by the
        // base class.
        if (id == 505) {
            return new SqlCursorLoader(getActivity(),
                    String.format(SQL_SELECT_ALT_DIRECTIONS, routeItem.getRouteId()));
        }
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // Directions are filled in only once and later direction results are ignored. Any other
        // result is handled by the base class.
        if (loader.getId() == 505 && routeItem.hasDirections()) {
            return;
        }
        // Fills the directions from the cursor: the row count sizes the storage, each row is put
        // at its cursor position, and the row whose api_id equals the argument direction becomes
        // selected. For example, rows with api_id 10 and 11 and argument direction 11 store 10 at
        // 0 and 11 at 1 and select position 1.
        if (loader.getId() == 505
                && !CursorUtils.isEmpty(data) && !routeItem.hasDirections()) {
            // Rewinds to before the first row so the loop starts at row 0 whatever position the
            // cursor was left at.
            data.moveToPosition(-1);
            int count = data.getCount();
            routeItem.initDirections(count);
            int selectedDirectionId = getArguments().getInt("argument::direction_id");
            while (data.moveToNext()) {
                routeItem.putDirection(data.getPosition(),
                        CursorUtils.getInt("api_id", data),
                        CursorUtils.getString("name", data));
                if (selectedDirectionId == CursorUtils.getInt("api_id", data)) {
                    routeItem.setSelectedDirection(data.getPosition());
                }
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Update menu
                activity.invalidateOptionsMenu();
            }
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    protected String getSql() {
        // The direction is the selected one once directions are loaded, otherwise the one from the
        // arguments; both ids go into the query through positional format specifiers.
        int routeId = routeItem.getRouteId();

        int directionId;
        if (routeItem.hasDirections()) {
            directionId = routeItem.getSelectedDirectionId();
        } else {
            directionId = getArguments().getInt("argument::direction_id");
        }

        // Returns each stop of the route in that direction with its weekday and Sunday schedule
        // and favourite flag, plus the stop name joined from stop_names.
        return String.format(
                "select"
                        + " s.api_id, s.weekdays, s.sunday, s.favorite,"
                        + " sn.api_id as s_id, sn.name"
                        + " from stop_names as sn, stops as s "
                        + " where "
                        + " s.route_id = %1$s "
                        + " and s.direction_id = %2$s "
                        + " and sn.api_id = s.stop_name_id", routeId, directionId);
    }

    @Override
    protected void onNotEmptyDataLoaded(final Cursor data) {
        // The adapter and its tap handler are built on the first non-empty load only; later loads
        // only replace the items.
        if (adapter == null) {
            adapter = new StopOnRouteAdapter();
            adapter.setCallback(getCallback());
            adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final int position) {
                    // Route id and number come from the arguments. Direction comes from routeItem
                    // once loaded, so it follows any switch made since the fragment opened.
                    if (callback != null) {
                        StopOnRouteItem stopOnRouteItem = adapter.getItem(position);
                        if (stopOnRouteItem != null) {
                            // The Timetable pairs the tapped stop's ids, name, schedule and
                            // favourite flag with the route and transport type, and is handed to
                            // the host through onStopOnRouteSelected.
                            Bundle arguments = getArguments();
                            Timetable timetable = new Timetable.Builder()
                                    .setStopId(stopOnRouteItem.getApiId())
                                    .setRoute(arguments.getInt("argument::route_id"),
                                            arguments.getString("argument::route_number"))
                                    .setDirection(routeItem.hasDirections() ? routeItem.getSelectedDirectionId()
                                                    : arguments.getInt("argument::direction_id"),
                                            routeItem.hasDirections() ? routeItem.getSelectedDirectionName()
                                                    : arguments.getString("argument::direction_name"))
                                    .setStopName(stopOnRouteItem.getStopId(), stopOnRouteItem.getStopName())
                                    .setSchedule(stopOnRouteItem.getSchedule())
                                    .setFavorite(stopOnRouteItem.isFavorite())
                                    .setTransportType(arguments.getInt("by.torsaro.schedulegrodno/argument_transport_type"))
                                    .build();
                            callback.onStopOnRouteSelected(timetable);
                        }
                    }
                }
            });
            setupRecyclerView();
        }

        List<StopOnRouteItem> stopOnRouteItems = StopOnRouteItem.from(data);
        adapter.setItems(stopOnRouteItems);
    }

    /**
     * Attaches the adapter to the list RecyclerView with a vertical LinearLayoutManager; does
     * nothing without an activity or view, and onViewCreated calls it again for a rebuilt view.
     */
    private void setupRecyclerView() {
        FragmentActivity activity = getActivity();
        View view = getView();
        if (activity == null || view == null) {
            return;
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setUpToolbar(final View rootView, final FragmentActivity activity) {
        activity.setTitle(R.string.title_route);
    }

    @Override
    protected View getDetailContainer() {
        return detailContainerView;
    }

    @Override
    protected SelectableRecyclerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected boolean onActionModeItemClicked(final ActionMode mode, final MenuItem item) {
        if (item.getItemId() == R.id.menuApplyFavoriteChanges) {
            // Favourites are applied only when the selection state has one entry per item; index i
            // pairs the api id of item i with the state at key i. For example, three items with
            // states true, false, true give isSelect {true, false, true}. When the counts differ,
            // false is returned.
            SparseBooleanArray itemsSelectState = adapter.getItemsSelectState();
            List<StopOnRouteItem> items = adapter.getItems();
            int itemCount = itemsSelectState.size();
            if (itemCount == items.size()) {
                int[] ids = new int[itemCount];
                boolean[] isSelect = new boolean[itemCount];
                for (int i = 0; i < itemCount; i++) {
                    ids[i] = items.get(i).getApiId();
                    isSelect[i] = itemsSelectState.get(i);
                }
                // The save runs through FavoriteHelper with a Handler on the main looper; on
                // completion, if the fragment is still attached, the action mode is closed, the
                // stops are reloaded so their favourite flags are current, and a saved toast is
                // shown.
                FavoriteHelper.setFavorite(new Handler(Looper.getMainLooper()), getActivity(), ids, isSelect,
                        new FavoriteHelper.ManageFavoriteCallback() {
                            @Override
                            public void onManaged() {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    mode.finish();
                                    reload();
                                    Toast.makeText(activity, R.string.snackbar_saved, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getActionMenuId() {
        return R.menu.manage_favorite_route;
    }

    @Override
    protected int getSectionPosition() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Time ticks are received only while the fragment is resumed; onPause removes the
        // listener.
        TimeTickUtils.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TimeTickUtils.removeListener(this);
    }

    @Override
    public void onTick() {
        // Rebinds every row on each tick; nothing happens before the first load has created the
        // adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
