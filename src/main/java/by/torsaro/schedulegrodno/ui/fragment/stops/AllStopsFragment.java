/*
 * Shows every stop name as one alphabetical list, with a pinned index letter above it and a fast
 * scroller beside it. getSql supplies the grouped query, and onNotEmptyDataLoaded receives the
 * loaded Cursor, builds the adapter once and replaces its items on each load. Data can arrive
 * before or after the view exists, so setUpRecyclerView is called from both onViewCreated and the
 * first load, and it returns early until both the activity and the view are present. Taps and the
 * search action go to the host activity through Callback, and scrolling moves the index letters
 * through StopIndexScrollListener.
 */
package by.torsaro.schedulegrodno.ui.fragment.stops;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.activity.MainActivity;
import by.torsaro.schedulegrodno.ui.fragment.BaseLoaderFragment;
import by.torsaro.schedulegrodno.ui.fragment.stops.adapters.AllStopsAdapter;
import by.torsaro.schedulegrodno.ui.fragment.stops.adapters.StopItem;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.ui.view.fastscroll.FastScroller;

import java.util.List;

public class AllStopsFragment extends BaseLoaderFragment {

    /**
     * Pinned letter over the top of the list; the scroll listener switches between showing the
     * letter here and inside a row.
     */
    private TextView fixedIndexView;

    private Callback callback;
    private FastScroller fastScroller;
    private AllStopsAdapter adapter;


    /**
     * The arguments bundle stays empty. The click handler reads the transport type from it, and
     * Bundle.getInt returns 0 for a key that was never put.
     */
    public static Fragment newInstance() {
        Fragment fragment = new AllStopsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter can outlive an earlier view. In that case the new view is wired to it here;
        // on a first creation the adapter is null, and wiring waits for the first load.
        if (adapter != null) {
            setUpRecyclerView();
        }

        fixedIndexView = (TextView) view
                .findViewById(R.id.fixedIndex);
        getActivity().setTitle(R.string.title_stops);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement Callback, so
        // any host of this fragment must.
        callback = (Callback) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_stops;
    }

    @Override
    protected String getSql() {
        // Returns one row per upper-cased stop name by joining names to stops to routes. Each
        // MAX(r.type = n) is 1 if any route through a stop of that name has type n, else 0. For
        // example, a name served by routes of types 0 and 2 gives have_bus 1, have_troll 0 and
        // have_tram 1. Grouping and ordering by upper_name makes the list alphabetical without
        // regard to case.
        return String.format("select "
               + "sn.api_id, sn.name, MAX(r.type = 0) as have_bus, "
               + "MAX(r.type = 1) as have_troll, "
               + "MAX(r.type = 2) as have_tram "
               + "from "
               + "stop_names as sn, "
               + "stops as s, "
               + "routes as r "
               + "where  "
               + "sn.api_id = s.stop_name_id "
               + "and r.api_id = s.route_id "
               + "group by sn.upper_name "
               + "order by sn.upper_name");
    }

    @Override
    protected void onNotEmptyDataLoaded(Cursor data) {
        // The adapter and its click listener are built only on the first load. Later loads only
        // swap the items, so the list is not wired a second time.
        if (adapter == null) {
            adapter = new AllStopsAdapter();
            adapter.setItemClickListener(
                    new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Passes the tapped stop's api id and name to the host, along with the
                            // transport type taken from the arguments.
                            if (callback != null) {
                                final StopItem item = adapter.getItem(position);
                                int transportType = getArguments()
                                        .getInt("by.torsaro.schedulegrodno/argument_transport_type");
                                callback.onStopSelected(transportType, item
                                        .getApiId(), item.getName());
                            }
                        }
                    }
            );
            // Wires the list if the view already exists. If it does not, setUpRecyclerView returns
            // early, and onViewCreated wires the list later.
            setUpRecyclerView();
        }
        // Each load replaces the adapter's items with the rows that StopItem.from builds from the
        // cursor.
        List<StopItem> items = StopItem.from(data);
        adapter.setItems(items);
    }

    /**
     * Needs both an activity for the layout manager and the inflated view, and does nothing if
     * either is missing. The list gets a fresh LinearLayoutManager, the shared adapter and a
     * StopIndexScrollListener bound to that same manager. The fast scroller is then pointed at
     * this list and its own index label.
     */
    private void setUpRecyclerView() {
        FragmentActivity activity = getActivity();
        View view = getView();
        if (activity == null || view == null) {
            return;
        }
        fixedIndexView.setVisibility(View.VISIBLE);
        RecyclerView allStopsRecyclerView = (RecyclerView) view
                .findViewById(R.id.allStopsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        allStopsRecyclerView.setLayoutManager(layoutManager);
        allStopsRecyclerView.setVisibility(View.VISIBLE);
        allStopsRecyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter changes don't change the list's own size, so it can skip
        // a full relayout when items change.
        allStopsRecyclerView.setHasFixedSize(true);
        allStopsRecyclerView.addOnScrollListener(
                new StopIndexScrollListener(layoutManager, allStopsRecyclerView));
        fastScroller = (FastScroller) view
                .findViewById(R.id.fastScrollContainer);
        fastScroller.setRecyclerView(allStopsRecyclerView);
        fastScroller
                .setIndexView((TextView) view.findViewById(R.id.fastScrollIndex));
    }

    /**
     * Once data has loaded, calls closeDrawer when the host is MainActivity; other hosts are left
     * alone.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).closeDrawer();
        }
    }

    @Override
    public void onCreateOptionsMenu(
            Menu menu, MenuInflater inflater
    ) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the search item even without a callback, so it never falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_search) {
            if (callback != null) {
                callback.onSearchClick();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked and the search item never appears.
        setHasOptionsMenu(true);
    }

    /**
     * Turns toolbar elevation off while this screen is set up, and clearToolbar turns it back on;
     * both casts require the host to be MainActivity.
     */
    @Override
    protected void setUpToolbar(View view, FragmentActivity activity) {
        ((MainActivity) activity).setToolbarElevation(false);
    }

    @Override
    protected void clearToolbar(FragmentActivity activity) {
        ((MainActivity) activity).setToolbarElevation(true);
    }

    /**
     * Host contract: onStopSelected gets a tapped stop's transport type, api id and name, and
     * onSearchClick fires from the toolbar search item.
     */
    public interface Callback {

        void onStopSelected(int transportType, int stopApiId, String stopName);

        void onSearchClick();
    }

    /**
     * Keeps the pinned letter, the letter inside rows and the fast scroller label in step with the
     * first visible row. For each change of that row, it uses the scroll direction and the
     * isFirstPosition and isLastPosition flags of StopItem to decide where the letter is shown.
     */
    class StopIndexScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Starts at -1, so the first call with a real position runs and takes the downward branch,
         * since any position 0 or above is greater than -1.
         */
        int lastFirstVisiblePosition = -1;

        LinearLayoutManager layoutManager;

        private RecyclerView recyclerView;

        public StopIndexScrollListener(
                LinearLayoutManager manager, RecyclerView recyclerView
        ) {
            layoutManager = manager;
            this.recyclerView = recyclerView;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItemPosition = layoutManager
                    .findFirstVisibleItemPosition();
            // Runs only when the first visible row changes, for example from 3 to 4; pixel scrolls
            // that stay within row 3 return here.
            if (firstVisibleItemPosition == lastFirstVisiblePosition) {
                return;
            }
            boolean shown = false;

            StopItem item1 = adapter.getItem(
                    firstVisibleItemPosition);
            // Moving down: a row flagged last shows the letter in the row and hides the pinned
            // one. A row flagged first shows the pinned letter and hides the row's own letter.
            if (firstVisibleItemPosition > lastFirstVisiblePosition) {
                // SCROLL TO DOWN
                if (item1.isLastPosition()) {
                    showItemIndex(firstVisibleItemPosition, item1.getIndex());
                    shown = true;
                } else if (item1.isFirstPosition()) {
                    showFixedIndex(firstVisibleItemPosition, item1.getIndex());
                    shown = true;
                }
            } else {
                // SCROLL TO UP
                int firstCompletelyVisibleItemPosition = layoutManager
                        .findFirstCompletelyVisibleItemPosition();
                StopItem item2 = adapter.getItem(
                        firstCompletelyVisibleItemPosition);
                if (item1.isLastPosition()) {
                    // show the index next to the first completely visible item
                    showItemIndex(
                            firstCompletelyVisibleItemPosition, item2.getIndex());
                    // for correct anim show index near item going up
                    TextView indexView = getItemIndexView(
                            firstVisibleItemPosition);
                    indexView.setText(item1.getIndex());
                    indexView.setVisibility(View.VISIBLE);
                    shown = true;
                } else if (item2.isLastPosition() && !item2.isFirstPosition()) {
                    // show fixed index near new item
                    showFixedIndex(
                            firstCompletelyVisibleItemPosition, item2.getIndex());
                    shown = true;
                }
                if (item1.isFirstPosition() && !item1.isLastPosition()
                    && firstVisibleItemPosition != firstCompletelyVisibleItemPosition) {
                    // hide the item's own index while the group changes
                    getItemIndexView(firstVisibleItemPosition).setVisibility(View.INVISIBLE);
                }
            }

            // If no branch placed a letter, the pinned view shows the top row's letter, refreshing
            // it for rows with neither flag.
            if (!shown) {
                fixedIndexView.setVisibility(View.VISIBLE);
                fixedIndexView.setText(item1.getIndex());
            }

            // The fast scroller label follows the top row each time the first visible position
            // changes.
            fastScroller.setIndex(item1.getIndex());

            // Saved last, so the next call can find the scroll direction by comparing positions.
            lastFirstVisiblePosition = firstVisibleItemPosition;
        }

        /**
         * Uses INVISIBLE rather than GONE, so the row keeps its height and the list does not shift
         * when its letter is hidden.
         */
        private void showFixedIndex(int itemPosition, String index) {
            TextView indexView = getItemIndexView(itemPosition);
            fixedIndexView.setText(index);
            fixedIndexView.setVisibility(View.VISIBLE);
            indexView.setVisibility(View.INVISIBLE);
        }

        /**
         * The reverse of showFixedIndex: the letter moves into the row and the pinned view is
         * hidden but keeps its space.
         */
        private void showItemIndex(int itemPosition, String index) {
            TextView indexView = getItemIndexView(itemPosition);
            indexView.setText(index);
            indexView.setVisibility(View.VISIBLE);
            fixedIndexView.setVisibility(View.INVISIBLE);
        }

        /**
         * Looks up the bound holder by layout position. The positions passed here come from the
         * layout manager's visible range.
         */
        private TextView getItemIndexView(int itemPosition) {
            AllStopsAdapter.StopsViewHolder stopsViewHolder = (AllStopsAdapter.StopsViewHolder) recyclerView
                    .findViewHolderForLayoutPosition(itemPosition);
            return stopsViewHolder.mStopIndex;
        }

    }
}
