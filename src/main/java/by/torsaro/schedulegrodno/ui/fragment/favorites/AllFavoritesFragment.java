/*
 * Lists every stop name that has at least one favourite route, with flags for which transport
 * kinds those favourites cover. The SQL from getSql is run by the BaseLoaderFragment machinery,
 * which then calls onEmptyDataLoaded or onNotEmptyDataLoaded. The adapter is created on first data
 * and kept across view recreation, so onViewCreated reattaches it. Taps go to the host activity
 * through Callback, which the host must implement.
 */
package by.torsaro.schedulegrodno.ui.fragment.favorites;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.activity.MainActivity;
import by.torsaro.schedulegrodno.ui.fragment.BaseLoaderFragment;
import by.torsaro.schedulegrodno.ui.fragment.stops.adapters.AllStopsAdapter;
import by.torsaro.schedulegrodno.ui.fragment.stops.adapters.StopItem;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;

import java.util.List;

public class AllFavoritesFragment extends BaseLoaderFragment {
    /**
     * Outlives the view; a non-null adapter means data has already been loaded once.
     */
    private AllStopsAdapter adapter;
    private Callback callback;
    private View emptyView;

    public static Fragment newInstance()
    {
        Fragment fragment = new AllFavoritesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_favorites);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the fragment returns from the back stack, its view is rebuilt but the adapter
        // survives, so the new RecyclerView must be given it again.
        if (adapter != null)
        {
            setUpRecyclerView();
        }
        emptyView = view.findViewById(R.id.emptyText);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the hosting activity does not implement
        // Callback.
        callback = (Callback) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_stops;
    }

    @Override
    protected String getSql() {
        getArguments().getInt("by.torsaro.schedulegrodno/argument_transport_type");
        // Groups all favourite stop rows by stop name. MAX over each boolean comparison yields 1
        // if any favourite route at that name has that type; for example, favourites on types 0
        // and 2 give have_bus 1, have_troll 0, have_tram 1. Names are ordered by their upper-case
        // form.
        String sql = String.format("select sn.api_id, sn.name, MAX(r.type = 0) as have_bus, MAX(r.type = 1) as have_troll, MAX(r.type = 2) as have_tram " +
                "from stops as s, routes as r, stop_names as sn  where  s.favorite = 1  " +
                "AND r.api_id = s.route_id AND sn.api_id = s.stop_name_id group by sn.api_id order by sn.upper_name");
        return sql;
    }

    @Override
    protected void onEmptyDataLoaded() {
        View root = getView();
        // The loader can finish after the view is gone, in which case there is nothing to toggle.
        if (root == null)
            return;
        emptyView.setVisibility(View.VISIBLE);
        root.findViewById(R.id.allStopsRecyclerView).setVisibility(View.GONE);
    }

    @Override
    protected void onNotEmptyDataLoaded(Cursor c) {
        emptyView.setVisibility(View.GONE);
        // The adapter and its click listener are built only once; later loads only replace the
        // items.
        if (adapter == null)
        {
            adapter = new AllStopsAdapter();
            adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (callback != null) {
                        StopItem item = adapter.getItem(position);
                        // newInstance stores no transport type in the arguments, so Bundle.getInt
                        // returns its default of 0 here.
                        int transportType = getArguments().getInt("by.torsaro.schedulegrodno/argument_transport_type");
                        callback.onFavoriteStopSelected(transportType, item.getApiId(), item.getName());
                    }
                }
            });
            setUpRecyclerView();
        }
        // Each load rebuilds the whole item list from the cursor and hands it to the existing
        // adapter.
        List<StopItem> items = StopItem.from(c);
        adapter.setItems(items);
    }

    private void setUpRecyclerView()
    {
        FragmentActivity activity = getActivity();
        View root = getView();
        // Guards calls made from a loader callback after the view or activity has gone.
        if (activity == null || root == null)
        {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.allStopsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Undoes the GONE set by onEmptyDataLoaded when favourites reappear.
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    public interface Callback
    {
        void onFavoriteStopSelected(int transportType, int stopId, String stopName);
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    /**
     * Assumes the host is MainActivity; the toolbar shadow is turned off while this screen is
     * shown and restored by clearToolbar.
     */
    @Override
    protected void setUpToolbar(View view, FragmentActivity activity) {
        ((MainActivity) activity).setToolbarElevation(false);
    }

    @Override
    protected void clearToolbar(FragmentActivity activity) {
        ((MainActivity) activity).setToolbarElevation(true);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The drawer is closed once the favourites have loaded, and only when the host is
        // MainActivity.
        super.onLoadFinished(loader, data);

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity)
        {
            ((MainActivity)activity).closeDrawer();
        }
    }
}
