/*
 * Runs the stop search screen: a loader supplies all active stops, and search text, debounced by
 * 300 ms, filters them into the adapter. Both streams call handleSearch, so the latest query and
 * loaded list are kept as shared fields. Matches are ranked by where the query occurs in the name,
 * and tapping a row pushes the stop's detail screen. The adapter, loader and list outlive the
 * view.
 */
package by.torsaro.schedulegrodno.screen.stops.search;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class SearchStopsController extends BaseController {
    @BindView(R.id.viewStatusBar)
    public View viewStatusBar;
    @BindView(R.id.editSearch)
    public EditText editSearch;
    @BindView(R.id.textSearchMessage)
    public TextView textEmpty;
    @BindView(R.id.listSearch)
    public RecyclerView recyclerView;

    /**
     * Kept across view recreation so onViewsCreated can put the previous query back into the
     * field.
     */
    public String query = "";
    public SearchStopsAdapter adapter = new SearchStopsAdapter(new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int i) {
            SearchStopVM stop = (SearchStopVM) adapter.items.get(i);
            onStopClicked(stop);
        }
    });

    /**
     * Bound until the controller is destroyed, so the load outlives a recreated view; the
     * subscription below ends with the view.
     */
    public SearchStopsLoader loader = new SearchStopsLoader(bindUntilEvent(ControllerEvent.DESTROY));

    // Earlier match position first, then alphabetical by name
    public Comparator<SearchStopVM> comparator = new Comparator<SearchStopVM>() {
        @Override
        public int compare(SearchStopVM stop1, SearchStopVM stop2) {
            // For query "ul", a name starting with it (index 0) sorts before one matching at index
            // 6; equal indexes fall back to case-insensitive name order.
            return stop1.searchIndex == stop2.searchIndex ? stop1.name.toUpperCase().compareTo(stop2.name.toUpperCase()) : stop1.searchIndex > stop2.searchIndex ? 1 : -1;
        }
    };

    /**
     * Null until the loader first emits.
     */
    public ArrayList<SearchStopVM> stopVMs;

    @Override
    public int getLayoutId() {
        return R.layout.stops_search;
    }

    @Override
    public void onViewsCreated(View view) {
        viewStatusBar.setBackgroundColor(Core.instance.styleManager.primaryPalette.selected.color);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        editSearch.setText(query);
        // Restores results for the saved query; if stops are not loaded yet, a query of three or
        // more characters stops early.
        handleSearch(query);

        int color = Core.instance.styleManager.colors.colorTextSecondary;
        ((ImageView) view.findViewById(R.id.imageBack)).setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        ((ImageView) view.findViewById(R.id.imageClear)).setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        loader.subscribe(new DisposableObserverAdapter<ArrayList<SearchStopVM>>() {
            @Override
            public void onNext(ArrayList<SearchStopVM> searchStopVMs) {
                stopVMs = searchStopVMs;
                handleSearch(query);
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));

        ViewGroupUtilsApi14.create(editSearch)
                .compose(this.<String>bindUntilEvent(ControllerEvent.DESTROY_VIEW))
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserverAdapter<String>() {
                    @Override
                    public void onNext(String s) {
                        // Saved even before loading finishes, so the loader callback can apply it.
                        query = s;
                        if (stopVMs != null)
                            handleSearch(s);
                    }
                });
    }

    @Override
    public void onDestroyView(View view) {
        // The adapter outlives the view; detaching it releases the destroyed RecyclerView, and
        // onViewsCreated attaches it again.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        // Unbinding nulls the bound views, which is why handleSearch checks recyclerView for null.
        unbinder.unbind();
        unbinder = null;
    }

    public final void handleSearch(String s) {
        if (getView() == null || recyclerView == null) return;
        if (ViewGroupUtilsApi14.empty(s)) {
            recyclerView.scrollToPosition(0);
            recyclerView.setVisibility(View.GONE);
            textEmpty.setVisibility(View.VISIBLE);
            textEmpty.setText("");
            return;
        }
        // One or two characters show a hint instead of searching.
        if (s.length() < 3) {
            recyclerView.scrollToPosition(0);
            recyclerView.setVisibility(View.GONE);
            textEmpty.setText(R.string.stops_search_least);
            textEmpty.setVisibility(View.VISIBLE);
            return;
        }

        ArrayList<SearchStopVM> stopVMs = this.stopVMs;
        if (stopVMs == null) return;
        // Lowercased to match searchName, which the loader stores lowercase, making the match
        // case-insensitive.
        s = s.toLowerCase();
        ArrayList<SearchStopVM> stops = new ArrayList<>();
        for (SearchStopVM stop : stopVMs) {
            int index = stop.searchName.indexOf(s);
            if (index < 0)
                continue;
            // Written onto the shared objects and read only by the comparator for this pass.
            stop.searchIndex = index;
            stops.add(stop);
        }
        Collections.sort(stops, this.comparator);
        if (stops.isEmpty()) {
            recyclerView.scrollToPosition(0);
            recyclerView.setVisibility(View.GONE);
            textEmpty.setText(R.string.stops_search_empty);
            textEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // A fresh list replaces the items each time, so the whole list is rebound.
            adapter.items = stops;
            adapter.notifyDataSetChanged();
            textEmpty.setText(R.string.stops_search_empty);
            textEmpty.setVisibility(View.GONE);
        }
    }

    public void onStopClicked(SearchStopVM stop) {
        getRouter().pushController(RouterTransaction.with(StopDetailController.newInstance(stop.id, stop.name, stop.pointer, stop.type)));
    }

    @Override
    public void onChangeStarted(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
        // ViewGroupUtilsApi14.hide runs on the field when leaving by push or pop; show runs only
        // after entering by push, not when returning by pop.
        if (changeType == ControllerChangeType.PUSH_EXIT || changeType == ControllerChangeType.POP_EXIT)
            ViewGroupUtilsApi14.hide(editSearch);
    }

    @Override
    public void onChangeEnded(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
        if (changeType == ControllerChangeType.PUSH_ENTER)
            ViewGroupUtilsApi14.show(editSearch);
    }
}
