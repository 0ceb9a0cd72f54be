/*
 * Shows a searchable list of all stops in the options-menu SearchView and reports the chosen stop
 * to the host activity. Stop rows come from the SQL in getSql and arrive in onNotEmptyDataLoaded,
 * which builds the adapter once and then reapplies the stored query. Each text change goes through
 * applyQuery, which saves the text in query, filters the adapter and switches between the list and
 * the empty message. The query field outlives menu rebuilds and data reloads, so the current
 * filter is restored in the SearchView and reapplied to new data. Closing the search view pops
 * this fragment off the back stack.
 */
package by.torsaro.schedulegrodno.ui.fragment.search;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.activity.ToolbarHolder;
import by.torsaro.schedulegrodno.ui.fragment.BaseLoaderFragment;
import by.torsaro.schedulegrodno.ui.fragment.stops.AllStopsFragment;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.ColorFilterUtils;
import by.torsaro.schedulegrodno.utils.KeyboardUtils;
import by.torsaro.schedulegrodno.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.List;

public class SearchFragment extends BaseLoaderFragment {
    private RecyclerView recyclerView;
    private TextView emptyView;

    private SearchAdapter adapter;

    private String query = "";

    private AllStopsFragment.Callback callback;

    private SearchView searchView;

    public static Fragment newInstance() {
        Fragment fragment = new SearchFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_stop;
    }

    @Override
    protected String getSql() {
        // Groups rows by upper_name, so stops whose names match when uppercased become one row.
        // For each type, MAX of the comparison gives 1 when any route through those stops has that
        // type and 0 otherwise. The aliases must match the column names that SearchItem.from
        // reads.
        return "select sn.api_id, sn.name, " +
                "MAX(r.type = 0) as have_bus, " +
                "MAX(r.type = 1) as have_troll, " +
                "MAX(r.type = 2) as have_tram " +
                "from stop_names as sn, stops as s, routes as r where " +
                " sn.api_id = s.stop_name_id and " +
                "r.api_id = s.route_id group by sn.upper_name " +
                "order by sn.upper_name";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on the options menu, which holds the SearchView that drives the filtering.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_expanded, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();

        ColorFilter colorFilter = ColorFilterUtils.getPrimaryTextColorFilter();
        // A missing action view makes the activity rebuild its menu, and this method then runs
        // again.
        if (searchView == null) {
            getActivity().invalidateOptionsMenu();
        } else {
            ((ImageView) searchView.findViewById(R.id.search_button)).setColorFilter(colorFilter);
            ((ImageView) searchView.findViewById(R.id.search_close_btn)).setColorFilter(colorFilter);
            searchView.findViewById(R.id.search_plate).setBackgroundColor(ThemeManager.PRIMARY.getColor());

            EditText searchEdit = ((EditText) searchView.findViewById(R.id.search_src_text));
            searchEdit.setTextColor(ThemeManager.PRIMARY.getColorText());
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                // If the reflection fails, the exception is only printed and the default cursor
                // stays.
                mCursorDrawableRes.set(searchEdit, 0); //This sets the cursor resource ID to 0 or @null
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning true marks submit as handled, so nothing further happens on
                    // submit. Filtering is already done on every change.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    applyQuery(newText);
                    return true;
                }
            });
            searchEdit.setHintTextColor(ThemeManager.PRIMARY.getColorText() == ThemeManager.TC_DARK ? ThemeManager.TCH_DARK : ThemeManager.TCH_WHITE);
            searchEdit.setHint(R.string.hint_search);

            // Opens the search field at once, without waiting for a tap on the search icon.
            searchView.setIconified(false);

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the field leaves the screen, not just the field.
                    exit(searchView, true);
                    return true;
                }
            });

            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // Hides the keyboard whenever the search text loses focus, for example
                        // when the list is touched.
                        KeyboardUtils.hide(v);
                    }
                }
            });

            // Puts a saved query back when the menu is rebuilt, without submitting it.
            if (!StringUtils.isEmpty(query)) {
                searchView.setQuery(query, false);
            }
        }
    }

    /**
     * Always hides the keyboard. It pops the back stack only when anim is true, an activity is
     * attached and isValidState allows it.
     */
    public void exit(View v, boolean anim) {
        KeyboardUtils.hide(v);

        FragmentActivity activity = getActivity();
        if (activity != null && anim && isValidState()) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter outlives the view, so a recreated view whose data is already loaded needs
        // its RecyclerView attached again here.
        if (adapter != null) {
            setUpRecyclerView();
        }
        emptyView = (TextView) view.findViewById(R.id.emptySearch);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AllStopsFragment.Callback, or this cast throws
        // ClassCastException.
        callback = (AllStopsFragment.Callback) activity;
    }

    @Override
    protected void onNotEmptyDataLoaded(Cursor data) {
        // The adapter and its click listener are built on the first load only. Later loads only
        // replace the items.
        if (adapter == null) {
            adapter = new SearchAdapter();
            adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (callback != null) {
                        // The click position is a filtered position, so it is mapped back to the
                        // real item.
                        SearchItem item = adapter.getItemForSearchPosition(position);
                        int type = 0;
                        callback.onStopSelected(type, item.getApiId(), item.getName());
                    }
                }
            });
            setUpRecyclerView();
        }
        List<SearchItem> items = SearchItem.from(data);
        adapter.setItems(items);
        // Reapplies the current filter, so reloaded data keeps what the user has typed.
        applyQuery(query);
    }

    public void applyQuery(final String newQuery) {
        View v = getView();
        // When the fragment is detached or has no view, this step is skipped. The query is still
        // saved below, so the next data load applies it.
        if (adapter == null && isAdded() && !isRemoving() && v != null) {
            // Retry once the data has been loaded
            v.post(new Runnable() {
                @Override
                public void run() {
                    applyQuery(newQuery);
                }
            });
            return;
        }
        this.query = newQuery;
        updateAdapterQuery();
        if (adapter == null) {
            return;
        }

        // The list is shown again only when the empty message is currently showing, so a normal
        // change in results does not touch visibility.
        if (adapter.getItemCount() == 0) {
            showEmptyState();
        } else if (emptyView.getVisibility() == View.VISIBLE) {
            showResults();
        }
    }

    private void updateAdapterQuery() {
        if (adapter != null) {
            adapter.setQuery(this.query);
        }
    }

    private void setUpRecyclerView() {
        FragmentActivity activity = getActivity();
        View v = getView();
        // Without an activity or view this does nothing, and onViewCreated sets up the list later.
        if (activity == null || v == null) {
            return;
        }

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hide(getActivity().getCurrentFocus());
                // Returning false lets the RecyclerView still scroll and take clicks after the
                // keyboard is hidden.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // The no-result string is a format pattern that receives the current query text.
        emptyView.setText(String.format(getString(R.string.search_no_result), query));
    }

    private void showResults() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setUpToolbar(View v, FragmentActivity activity) {
        if (activity instanceof ToolbarHolder) {
            ((ToolbarHolder) activity).setToolbarElevation(false);
        }
    }

    @Override
    protected void clearToolbar(FragmentActivity activity) {
        if (activity instanceof ToolbarHolder) {
            ((ToolbarHolder) activity).setToolbarElevation(true);
        }
    }
}
