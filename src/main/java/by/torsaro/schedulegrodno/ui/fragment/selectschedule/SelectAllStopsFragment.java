/*
 * Lists every stop name once, ignoring case, with a flag for each of route types 0, 1 and 2 that
 * serve it. A tapped stop or the search action goes to the host activity through
 * AllStopsFragment.Callback. BaseLoaderFragment runs getSql and passes a non-empty cursor to
 * onNotEmptyDataLoaded, which builds the adapter once and refills it on each load.
 * setupRecyclerView wires the list either on the first load or from onViewCreated when the view is
 * rebuilt. StopIndexScrollListener keeps a pinned section header (fixedIndexView) and the fast
 * scroller in step with the top row.
 */
package by.torsaro.schedulegrodno.ui.fragment.selectschedule;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.fragment.BaseLoaderFragment;
import by.torsaro.schedulegrodno.ui.fragment.stops.AllStopsFragment;
import by.torsaro.schedulegrodno.ui.fragment.stops.adapters.AllStopsAdapter;
import by.torsaro.schedulegrodno.ui.fragment.stops.adapters.StopItem;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.ui.view.fastscroll.FastScroller;

import java.util.List;

public class SelectAllStopsFragment extends BaseLoaderFragment {

    private AllStopsAdapter stopsAdapter;
    /**
     * Set in onAttach by casting the host activity, so an activity that does not implement
     * AllStopsFragment.Callback fails there with ClassCastException.
     */
    private AllStopsFragment.Callback callback;

    /**
     * Pinned header above the list. The scroll listener switches between this view and each row's
     * own index label, so only one copy of a section index is shown.
     */
    private TextView fixedIndexView;
    private FastScroller fastScroller;

    /**
     * The arguments start empty, so the transport type read in the click listener is
     * Bundle.getInt's default of 0 unless a value is stored under that key.
     */
    public static Fragment newInstance() {
        SelectAllStopsFragment selectAllStopsFragment = new SelectAllStopsFragment();
        Bundle bundle = new Bundle();
        selectAllStopsFragment.setArguments(bundle);

        return selectAllStopsFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After the view is rebuilt, the adapter from an earlier load still exists and
        // onNotEmptyDataLoaded will not wire it again, so the new RecyclerView must be set up
        // here.
        if (stopsAdapter != null) {
            setupRecyclerView();
        }
        fixedIndexView = (TextView) view.findViewById(R.id.fixedIndex);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (AllStopsFragment.Callback) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_stops;
    }

    @Override
    protected String getSql() {
        // A comparison yields 0 or 1, so each MAX is 1 when any route through a stop of that name
        // has that type. For example, routes of types 0 and 2 give have_bus 1, have_troll 0 and
        // have_tram 1. Grouping by upper_name merges names that differ only in case, and api_id
        // and name come from one row of the group.
        return String.format("select sn.api_id, sn.name, " +
                "MAX(r.type = 0) as have_bus," +
                " MAX(r.type = 1) as have_troll," +
                " MAX(r.type = 2) as have_tram" +
                " from stop_names as sn, stops as s, routes as r where " +
                " sn.api_id = s.stop_name_id " +
                "and r.api_id = s.route_id " +
                "group by sn.upper_name " +
                "order by sn.upper_name");
    }

    @Override
    protected void onNotEmptyDataLoaded(Cursor cursor) {
        // Created on the first load only. Later loads just replace the items, so the click
        // listener and the RecyclerView wiring are kept.
        if (stopsAdapter == null) {
            stopsAdapter = new AllStopsAdapter();
            stopsAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (callback != null) {
                        StopItem stopItem = stopsAdapter.getItem(position);
                        // The transport type is passed through unchanged, next to the stop's
                        // api_id and name, to whichever activity handles the selection.
                        int value = getArguments().getInt("by.torsaro.schedulegrodno/argument_transport_type");
                        callback.onStopSelected(value,
                                                    stopItem.getApiId(),
                                                    stopItem.getName());
                    }
                }
            });
            setupRecyclerView();
        }
        List<StopItem> list = StopItem.from(cursor);
        stopsAdapter.setItems(list);
    }

    /**
     * Needs both an attached activity and a view. If the first load arrives before onViewCreated,
     * this does nothing and onViewCreated repeats the call. Each call adds a new scroll listener
     * to the RecyclerView in the current view.
     */
    private void setupRecyclerView() {
        FragmentActivity activity = getActivity();
        View view = getView();
        if (activity != null && view != null) {
            fixedIndexView.setVisibility(View.VISIBLE);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.allStopsRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(stopsAdapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.addOnScrollListener(new StopIndexScrollListener(layoutManager, recyclerView));

            fastScroller = (FastScroller) view.findViewById(R.id.fastScrollContainer);
            fastScroller.setRecyclerView(recyclerView);
            fastScroller.setIndexView((TextView) view.findViewById(R.id.fastScrollIndex));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, so the search item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The search item is reported as handled even when no callback is attached, so it never
        // reaches super.
        if (item.getItemId() == R.id.action_search) {
            if (callback != null) {
                callback.onSearchClick();
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Makes section indexes behave like sticky headers. When a section's last row scrolls off, the
     * label travels with that row; otherwise the pinned header shows the index of the section at
     * the top.
     */
    class StopIndexScrollListener extends RecyclerView.OnScrollListener {
        LinearLayoutManager layoutManager;
        /**
         * Starting at -1 makes the first scroll event count as forward movement, because every
         * real position is larger.
         */
        int lastFirstPosition = -1;

        private RecyclerView recyclerView;

        public StopIndexScrollListener(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
            this.layoutManager = layoutManager;
            this.recyclerView = recyclerView;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // Work happens only when the top row changes, not on every scrolled pixel.
            if (firstVisibleItemPosition != lastFirstPosition) {
                boolean isIndexSet = false;

                StopItem firstVisibleStopItem = stopsAdapter.getItem(firstVisibleItemPosition);
                // Scrolling forward: if the top row ends its section, the row shows its own label
                // and the pinned header is hidden, so the label leaves with the row. If the top
                // row starts a section, the pinned header takes the label and the row's copy is
                // hidden.
                if (firstVisibleItemPosition > lastFirstPosition) {
                    if (firstVisibleStopItem.isLastPosition()) {
                        showItemIndex(firstVisibleItemPosition, firstVisibleStopItem.getIndex());
                        isIndexSet = true;
                    } else if (firstVisibleStopItem.isFirstPosition()) {
                        showFixedIndex(firstVisibleItemPosition, firstVisibleStopItem.getIndex());
                        isIndexSet = true;
                    }
                } else {
                    // Scrolling back uses the first fully visible row, because the partly hidden
                    // top row may belong to the section whose label is sliding back in.
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    StopItem firstCompletelyVisibleItem = stopsAdapter.getItem(firstCompletelyVisibleItemPosition);

                    // The top row ends a section. Both it and the fully visible row below show
                    // their own labels, and showItemIndex hides the pinned header. For example,
                    // row 9 last of section A and row 10 fully visible in B show "A" and "B" in
                    // place.
                    if (firstVisibleStopItem.isLastPosition()) {
                        showItemIndex(firstCompletelyVisibleItemPosition, firstCompletelyVisibleItem.getIndex());

                        TextView itemIndexView = getItemIndexView(firstVisibleItemPosition);
                        itemIndexView.setText(firstVisibleStopItem.getIndex());
                        itemIndexView.setVisibility(View.VISIBLE);
                        isIndexSet = true;
                    } else if (firstCompletelyVisibleItem.isLastPosition() && !firstCompletelyVisibleItem.isFirstPosition()) {
                        showFixedIndex(firstCompletelyVisibleItemPosition, firstCompletelyVisibleItem.getIndex());
                        isIndexSet = true;
                    }

                    // A partly hidden row that opens a section of several rows hides its own
                    // label, so the pinned header alone shows it.
                    if (firstVisibleStopItem.isFirstPosition() && !firstVisibleStopItem.isLastPosition()) {
                        if (firstVisibleItemPosition != firstCompletelyVisibleItemPosition) {
                            TextView itemIndexView = getItemIndexView(firstVisibleItemPosition);
                            itemIndexView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // Covers rows in the middle of a section: the pinned header shows the top row's
                // index.
                if (!isIndexSet) {
                    fixedIndexView.setVisibility(View.VISIBLE);
                    fixedIndexView.setText(firstVisibleStopItem.getIndex());
                }

                // The fast scroller's bubble follows the top row's index on every change,
                // whichever branch ran.
                fastScroller.setIndex(firstVisibleStopItem.getIndex());

                // Recording the position is what lets the next event tell forward scrolling from
                // backward.
                lastFirstPosition = firstVisibleItemPosition;
            }
        }

        private void showFixedIndex(int firstCompletelyVisibleItemPosition, String firstCompletelyVisibleStopItem) {
            TextView itemIndexView = getItemIndexView(firstCompletelyVisibleItemPosition);
            fixedIndexView.setText(firstCompletelyVisibleStopItem);
            fixedIndexView.setVisibility(View.VISIBLE);
            itemIndexView.setVisibility(View.INVISIBLE);
        }

        private void showItemIndex(int firstVisibleItemPosition, String firstVisibleStopItem) {
            TextView itemIndexView = getItemIndexView(firstVisibleItemPosition);
            itemIndexView.setText(firstVisibleStopItem);
            itemIndexView.setVisibility(View.VISIBLE);

            fixedIndexView.setVisibility(View.INVISIBLE);
        }

        /**
         * Reads the index label of the row laid out at the given position. Callers pass positions
         * taken from the layout manager in the same scroll callback, so those rows are on screen.
         */
        private TextView getItemIndexView(int position) {
            return ((AllStopsAdapter.StopsViewHolder) recyclerView.findViewHolderForLayoutPosition(position)).mStopIndex;
        }
    }
}
