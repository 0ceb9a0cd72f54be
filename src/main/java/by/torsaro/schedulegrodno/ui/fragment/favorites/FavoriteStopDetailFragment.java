/*
 * Shows the favourite routes at one stop name and opens a timetable when one is tapped. Arguments
 * from newInstance supply the transport type, stop name id and stop name. getSql turns them into a
 * query run by BaseLoaderFragment, which then calls onNotEmptyDataLoaded or onEmptyDataLoaded.
 * While resumed, the fragment listens for time ticks and redraws rows so times stay current. When
 * no favourites remain, it removes itself from the back stack.
 */
package by.torsaro.schedulegrodno.ui.fragment.favorites;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.fragment.BaseLoaderFragment;
import by.torsaro.schedulegrodno.ui.fragment.favorites.adapter.FavoriteRouteOnStopAdapter;
import by.torsaro.schedulegrodno.ui.fragment.stops.adapters.RouteOnStopItem;
import by.torsaro.schedulegrodno.ui.fragment.timetable.Timetable;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.SDKVersionUtils;
import by.torsaro.schedulegrodno.utils.TimeTickUtils;

import java.util.List;

public class FavoriteStopDetailFragment extends BaseLoaderFragment implements TimeTickUtils.TickListener {
    /**
     * Header strip holding the stop name and icon, lifted with elevation on newer platforms.
     */
    private View stopInfoView;
    private FavoriteRouteOnStopAdapter routesAdapter;
    private Callback callback;

    public static Fragment newInstance(int transportType, int stopNameId, String stopName) {
        Fragment fragment = new FavoriteStopDetailFragment();
        Bundle args = new Bundle();
        args.putInt("by.torsaro.schedulegrodno/argument_transport_type", transportType);
        args.putInt("argument::stop_name_id", stopNameId);
        args.putString("argument::stop_name", stopName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (Callback) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stop_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reattaches a surviving adapter when the view is rebuilt after returning from the back
        // stack.
        if (routesAdapter != null)
        {
            setUpRecyclerView();
        }

        stopInfoView = view.findViewById(R.id.stopInfo);
        // View.setElevation exists only from Lollipop, hence the version check.
        if (SDKVersionUtils.isLollipopAndAbove())
        {
            stopInfoView.setElevation(ViewGroupUtilsApi14.dpToPx(4, getContext()));
        }

        View detailContainer = view.findViewById(R.id.detailContainer);
        detailContainer.setBackgroundColor(ThemeManager.PRIMARY.getColor());

        TextView stopName = (TextView) view.findViewById(R.id.stopName);
        stopName.setText(getArguments().getString("argument::stop_name"));

        ImageView stopIcon = (ImageView) view.findViewById(R.id.stopIcon);
        // The cast assumes the layout gives the icon a GradientDrawable background; its fill takes
        // the accent colour and the glyph is tinted with the matching text colour.
        GradientDrawable background = (GradientDrawable) stopIcon.getBackground();
        background.setColor(ThemeManager.ACCENT.getColor());
        stopIcon.setColorFilter(ThemeManager.ACCENT.getColorText(), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected String getSql() {
        Bundle args = getArguments();
        args.getInt("by.torsaro.schedulegrodno/argument_transport_type");
        // The name is upper-cased to match upper_name, and single quotes are doubled so it stays
        // inside the SQL string literal; for example O'Neil becomes O''NEIL.
        String stopNameUpper = args.getString("argument::stop_name").toUpperCase().replace("'", "''");
        // Matching by name rather than id collects favourite routes from every stop row sharing
        // that name. The rows are ordered by transport type and then route order.
        String sql = String.format(" select" +
                "  s.api_id," +
                "  r.api_id as r_id," +
                "  r.number," +
                "  r.type," +
                "  d.api_id as d_id," +
                "  d.name," +
                "  s.weekdays," +
                "  s.sunday," +
                "  s.favorite" +
                " from stop_names as sn, stops as s, routes as r, directions as d " +
                " where " +
                " sn.upper_name = \'%1$s\' AND s.favorite = 1 " +
                " AND sn.api_id = s.stop_name_id AND r.api_id = s.route_id AND d.api_id = s.direction_id" +
                " order by r.type, r.ord"
                , stopNameUpper);
        return sql;
    }

    @Override
    protected void onNotEmptyDataLoaded(Cursor data) {
        // Adapter and listener are created on the first non-empty load only; later loads replace
        // items.
        if (routesAdapter == null)
        {
            routesAdapter = new FavoriteRouteOnStopAdapter();
            routesAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (callback != null) {
                        RouteOnStopItem item = routesAdapter.getItem(position);
                        if (item != null) {
                            Bundle args = getArguments();
                            // Assembles everything the timetable screen needs from the tapped row
                            // plus this fragment's arguments, then hands it to the host.
                            Timetable info = new Timetable.Builder()
                                    .setStopId(item.getApiId())
                                    .setRoute(item.getRouteId(), item.getRouteNumber())
                                    .setDirection(item.getDirectionId(), item.getDirectionName())
                                    .setStopName(args.getInt("argument::stop_name_id"), args.getString("argument::stop_name"))
                                    .setSchedule(item.getSchedule())
                                    .setFavorite(item.isFavorite())
                                    .setTransportType(args.getInt("by.torsaro.schedulegrodno/argument_transport_type"))
                                    .build();
                            callback.onFavoriteRouteOnStopSelected(info);
                        }
                    }
                }
            });
            setUpRecyclerView();
        }
        List<RouteOnStopItem> items = RouteOnStopItem.from(data);
        routesAdapter.setItems(items);
    }

    @Override
    protected void onEmptyDataLoaded() {
        final View root = getView();
        if (isValidState() && root != null) {
            // Posting to the view defers popBackStack until the current loader callback has
            // returned, so the fragment is not removed mid-callback. This happens, for example,
            // when the last favourite at this stop is cleared.
            root.post(new Runnable() {
                @Override
                public void run() {
                    getFragmentManager().popBackStack();
                }
            });
        }
    }

    private void setUpRecyclerView()
    {
        FragmentActivity activity = getActivity();
        View root = getView();
        if (root == null || activity == null)
            return;
        // The list uses the framework list id from the layout, unlike the favourites list screen.
        RecyclerView routeList = (RecyclerView) root.findViewById(android.R.id.list);
        routeList.setVisibility(View.VISIBLE);
        routeList.setHasFixedSize(true);
        routeList.setLayoutManager(new LinearLayoutManager(activity));
        routeList.setAdapter(routesAdapter);
    }

    @Override
    protected void setUpToolbar(View view, FragmentActivity activity) {
        activity.setTitle(R.string.title_stop);
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered in onResume and removed in onPause, so ticks reach the
        // fragment only while it is in the foreground.
        TimeTickUtils.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TimeTickUtils.removeListener(this);
    }

    public interface Callback
    {
        void onFavoriteRouteOnStopSelected(Timetable timetable);
    }

    @Override
    public void onTick() {
        // Ticks can arrive before the first load has created the adapter.
        if (routesAdapter != null)
        {
            // A full redraw lets each row recompute its time-dependent text; the data itself is
            // not reloaded.
            routesAdapter.notifyDataSetChanged();
        }
    }
}
