/*
 * Shows every route of one transport type together with its directions, as a list or a grid, from
 * a SQL query run by the loader base class. newInstance stores the transport type in the
 * arguments, getSql reads it, and onNotEmptyDataLoaded builds the adapter on the first load and
 * refills it on each load. The layout follows RoutesViewStateManager when the adapter is first
 * built and can be switched later through applyState, which keeps the loaded items. Tapping a
 * route reports it to the host activity through Callback; in grid mode a route with an alternative
 * direction first asks which direction to use.
 */
package by.torsaro.schedulegrodno.ui.fragment.routes;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.GridRowManager;
import by.torsaro.schedulegrodno.managers.RoutesViewStateManager;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.fragment.pager.BasePagerItemFragment;
import by.torsaro.schedulegrodno.ui.fragment.routes.adapters.AllRoutesGridAdapter;
import by.torsaro.schedulegrodno.ui.fragment.routes.adapters.AllRoutesListAdapter;
import by.torsaro.schedulegrodno.ui.fragment.routes.adapters.RouteItem;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;

import java.util.List;

public class AllRoutesFragment extends BasePagerItemFragment {

    /**
     * The transport type is read back from these arguments by both getSql and selectRoute, so a
     * fragment has to be created here to have it.
     */
    public static Fragment newInstance(final int transportType) {
        Fragment fragment = new AllRoutesFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("by.torsaro.schedulegrodno/argument_transport_type", transportType);
        fragment.setArguments(arguments);

        return fragment;
    }

    public interface Callback {
        void onRouteSelected(int transportType, int routeId, String routeNumber, int directionId,
                             String directionName);
    }

    /**
     * Host listener for route selection, kept apart from the callback field of
     * BasePagerItemFragment; the host activity has to implement both interfaces.
     */
    private Callback callback2;

    /**
     * Either a list or a grid adapter, depending on the view state; it outlives the view, so
     * onViewCreated can attach it again.
     */
    private BaseRecyclerAdapter<? extends RecyclerView.ViewHolder, RouteItem> adapter;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            callback2 = (Callback) activity;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the interface the activity is missing.
            throw new ClassCastException("Activity must implement " + Callback.class.getSimpleName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_routes;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the view is rebuilt after data was already loaded, the existing adapter is attached
        // to the new RecyclerView instead of waiting for another load.
        if (adapter != null) {
            setupRecyclerView();
        }
    }

    /**
     * Switches between the list layout (state 0) and the grid layout (any other value): a new
     * adapter of the matching kind gets its click listener and layout manager, and the items of
     * the previous adapter move into it so no reload is needed; with no previous adapter the items
     * passed are null. Does nothing while the fragment is detached, has no view or is being
     * removed.
     */
    public void applyState(final int state) {
        FragmentActivity activity = getActivity();
        View view = getView();
        if (activity == null || view == null || !isAdded() || isRemoving()) {
            return;
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.allRoutesRecyclerView);

        List<RouteItem> routeItems = null;
        if (adapter != null) {
            routeItems = adapter.getItems();
        }
        if (state == 0) {
            adapter = new AllRoutesListAdapter(getActivity());
            adapter.setItemClickListener(createRouteClickListener());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            adapter = new AllRoutesGridAdapter(activity);
            adapter.setItemClickListener(createRouteClickListenerWithDirections());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, GridRowManager.getRowItemCount()));
        }
        adapter.setItems(routeItems);
    }

    @Override
    protected String getSql() {
        // The transport type is written straight into the query text through %s.
        int type = getArguments().getInt("by.torsaro.schedulegrodno/argument_transport_type");
        // Joins stops with routes and directions so only routes that have stops appear, and the
        // group by yields one row per route and direction pair; a route with stops in two
        // directions gives two rows sharing one r_id.
        return String.format(
                " select " +
                        " r.api_id as r_id, " +
                        " r.number, " +
                        " d.api_id as d_id, " +
                        " d.name" +
                        " from stops as s, routes as r, directions as d " +
                        " where " +
                        " r.type = %s " +
                        " AND r.api_id = s.route_id" +
                        " AND d.api_id = s.direction_id" +
                        " group by r.api_id, d.api_id", type);
    }

    @Override
    protected void onNotEmptyDataLoaded(final Cursor data) {
        // The adapter is built only on the first non-empty load; later loads just replace its
        // items.
        if (adapter == null) {
            initAdapter();
            setupRecyclerView();
        }
        List<RouteItem> routeItems = RouteItem.fromCursor(data);
        adapter.setItems(routeItems);
    }

    private void initAdapter() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        int state = RoutesViewStateManager.getState();
        if (state == 0) {
            adapter = new AllRoutesListAdapter(getActivity());
            adapter.setItemClickListener(createRouteClickListener());
        } else {
            adapter = new AllRoutesGridAdapter(activity);
            adapter.setItemClickListener(createRouteClickListenerWithDirections());
        }
    }

    private void setupRecyclerView() {
        FragmentActivity activity = getActivity();
        View view = getView();
        if (activity == null || view == null || !isAdded() || isRemoving()) {
            return;
        }

        // Prepares the RecyclerView each time the adapter is attached: drawing cache with the
        // accent colour as its background, fixed size, and made visible.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.allRoutesRecyclerView);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheBackgroundColor(ThemeManager.ACCENT.getColor());
        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.VISIBLE);

        // The layout manager is chosen from the same stored state that initAdapter used, so it
        // matches the kind of adapter that was built.
        if (RoutesViewStateManager.getState() == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, GridRowManager.getRowItemCount()));
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * List mode: a tap reports the route with whatever direction the item already has selected,
     * without asking.
     */
    private BaseRecyclerAdapter.OnItemClickListener createRouteClickListener() {
        return new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                RouteItem routeItem = adapter.getItem(position);
                selectRoute(routeItem);
            }
        };
    }

    /**
     * Grid mode: a route without an alternative direction is reported at once; otherwise a dialog
     * lists its direction names and the tapped index becomes the selected direction before the
     * route is reported.
     */
    private BaseRecyclerAdapter.OnItemClickListener createRouteClickListenerWithDirections() {
        return new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                FragmentActivity activity = getActivity();
                // Stops when the fragment is detached, since the dialog needs the activity, or
                // when there is no host to report to.
                if (activity == null || callback2 == null) {
                    return;
                }

                final RouteItem routeItem = adapter.getItem(position);
                if (!routeItem.hasAlternative()) {
                    selectRoute(routeItem);
                } else {
                    // The dialog title is the route number followed by the choose-direction text.
                    AlertDialog alertDialog = new AlertDialog.Builder(activity)
                            .setTitle(routeItem.getRouteNumber()
                                    + getString(R.string.dialog_title_choose_direction))
                            .setAdapter(new ArrayAdapter<>(activity, R.layout.adapter_simple_list_item,
                                            android.R.id.text1, routeItem.getDirectionNames()),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            routeItem.setSelectedDirection(which);
                                            selectRoute(routeItem);
                                        }
                                    }).create();
                    alertDialog.show();
                }
            }
        };
    }

    /**
     * Sends the transport type from the arguments, the route id and number, and the selected
     * direction id and name to the host; nothing is sent when there is no host callback.
     */
    private void selectRoute(final RouteItem routeItem) {
        if (callback2 != null) {
            callback2.onRouteSelected(getArguments().getInt("by.torsaro.schedulegrodno/argument_transport_type"),
                    routeItem.getRouteId(), routeItem.getRouteNumber(),
                    routeItem.getSelectedDirectionId(), routeItem.getSelectedDirectionName());
        }
    }
}
