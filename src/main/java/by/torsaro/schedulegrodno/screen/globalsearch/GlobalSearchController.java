/*
 * Searches three loaded lists—my stops, routes and stops—by a typed query and shows the matches.
 * Each loader fills a full list field, and handleSearch filters and sorts each list and hands the
 * results to the adapter. handleSearch runs when the view is created, on each loader delivery and
 * on each query that settles after a 300 ms pause in typing. Tapping a row is resolved to its item
 * and passed to an empty hook for subclasses to override. The query is kept on the controller, so
 * it survives view recreation.
 */
package by.torsaro.schedulegrodno.screen.globalsearch;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.BaseGlobalSearchVM;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchMyStopVM;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchMyStopVMComparator;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchRouteVM;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchRouteVMComparator;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchStopVM;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchStopVMComparator;
import by.torsaro.schedulegrodno.screen.globalsearch.loader.GlobalSearchMyStopsLoader;
import by.torsaro.schedulegrodno.screen.globalsearch.loader.GlobalSearchRoutesLoader;
import by.torsaro.schedulegrodno.screen.globalsearch.loader.GlobalSearchStopsLoader;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class GlobalSearchController extends BaseController {
    /**
     * Full, unfiltered lists; null until the matching loader delivers. handleSearch gives the
     * adapter filtered copies and leaves these intact.
     */
    public ArrayList<GlobalSearchMyStopVM> myStops;
    public ArrayList<GlobalSearchRouteVM> routes;
    public ArrayList<GlobalSearchStopVM> stops;

    /**
     * Reads the adapter's current lists, which are the filtered ones set by handleSearch, so a
     * position maps to the item on screen; sections are resolved as in GlobalSearchAdapter.
     */
    public GlobalSearchAdapter adapter = new GlobalSearchAdapter(new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            int myStopsCount = adapter.getMyStopsCount();
            int routesCount = adapter.getRoutesCount();

            if (position < myStopsCount) {
                GlobalSearchMyStopVM vm = adapter.myStops.get(position);
                onMyStopClicked(vm);

            } else if (position - myStopsCount < routesCount) {
                GlobalSearchRouteVM vm = adapter.routes.get(position - myStopsCount);
                onRouteClicked(vm);

            } else {
                GlobalSearchStopVM vm = adapter.stops.get(position - routesCount - myStopsCount);
                onStopClicked(vm);
            }
        }
    });

    /**
     * Loaders live until the controller is destroyed, while each view's subscription below ends at
     * DESTROY_VIEW, so a result arriving after the view is gone is not applied to unbound widgets.
     */
    public GlobalSearchMyStopsLoader loaderMyStops = new GlobalSearchMyStopsLoader(bindUntilEvent(ControllerEvent.DESTROY));
    public GlobalSearchRoutesLoader loaderRoutes = new GlobalSearchRoutesLoader(bindUntilEvent(ControllerEvent.DESTROY));
    public GlobalSearchStopsLoader loaderStops = new GlobalSearchStopsLoader(bindUntilEvent(ControllerEvent.DESTROY));


    @BindView(R.id.viewStatusBar)
    public View viewStatusBar;
    @BindView(R.id.textSearchMessage)
    public TextView textEmpty;
    @BindView(R.id.listSearch)
    public RecyclerView recyclerView;
    @BindView(R.id.editSearch)
    public EditText editSearch;

    /**
     * Put back into the search field in onViewsCreated after view recreation.
     */
    public String query = "";

    public GlobalSearchController() {
    }

    public GlobalSearchController(Bundle args) {
        super(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_search;
    }

    @Override
    public void onViewsCreated(final View view) {
        int colorTextSecondary = Core.instance.styleManager.colors.colorTextSecondary;
        ((ImageView) view.findViewById(R.id.imageBack)).setColorFilter(colorTextSecondary, PorterDuff.Mode.MULTIPLY);
        ((ImageView) view.findViewById(R.id.imageClear)).setColorFilter(colorTextSecondary, PorterDuff.Mode.MULTIPLY);


        viewStatusBar.setBackgroundColor(Core.instance.styleManager.primaryPalette.selected.color);

        RecyclerView.LayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(lm);

        // Restores the text and shows the state for it with whatever lists are already loaded;
        // each loader delivery below reruns the search with the current query.
        editSearch.setText(query);
        handleSearch(query);

        loaderMyStops.subscribe(new DisposableObserverAdapter<ArrayList<GlobalSearchMyStopVM>>() {
            @Override
            public void onNext(ArrayList<GlobalSearchMyStopVM> myStopModels) {
                myStops = myStopModels;
                handleSearch(query);
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));


        loaderRoutes.subscribe(new DisposableObserverAdapter<ArrayList<GlobalSearchRouteVM>>() {
            @Override
            public void onNext(ArrayList<GlobalSearchRouteVM> globalSearchRouteVMS) {
                routes = globalSearchRouteVMS;
                handleSearch(query);
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));

        loaderStops.subscribe(new DisposableObserverAdapter<ArrayList<GlobalSearchStopVM>>() {
            @Override
            public void onNext(ArrayList<GlobalSearchStopVM> globalSearchStopVMS) {
                stops = globalSearchStopVMS;
                handleSearch(query);
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));


        // A string becomes the query only after 300 ms with no newer one. debounce emits off the
        // main thread, so observeOn is needed before views are touched. The view binding comes
        // after both, so a text still pending when the view goes is dropped, not delivered.
        ViewGroupUtilsApi14.create(editSearch)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindUntilEvent(ControllerEvent.DESTROY_VIEW))
                .subscribe(new DisposableObserverAdapter<String>() {
                    @Override
                    public void onNext(String s) {
                        query = s;
                        // Until at least one list has arrived, the new query is only stored; the
                        // next loader delivery applies it.
                        if (myStops != null || routes != null || stops != null) {
                            handleSearch(query);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView(View view) {
        // The adapter is a field that outlives the view, so it is detached here to drop its link
        // to the old RecyclerView before the bound views are released.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onChangeStarted(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        // The search field is hidden while the screen leaves by push or pop, and shown only after
        // it arrives by push, not on returning by pop.
        if (changeType == ControllerChangeType.POP_EXIT || changeType == ControllerChangeType.PUSH_EXIT) {
            ViewGroupUtilsApi14.hide(editSearch);
        }
    }

    @Override
    public void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        if (changeType == ControllerChangeType.PUSH_ENTER) {
            ViewGroupUtilsApi14.show(editSearch);
        }
    }


    /**
     * The three click hooks do nothing here; BookmarkSearchController overrides them.
     */
    public void onStopClicked(GlobalSearchStopVM stop) {

    }

    public void onMyStopClicked(GlobalSearchMyStopVM myStop) {

    }

    public void onRouteClicked(GlobalSearchRouteVM route) {

    }

    /**
     * An empty query shows the default hint and leaves the adapter's old data behind the hidden
     * list. Otherwise each list is filtered and sorted separately, and the adapter gets all three
     * at once before one full refresh. Scrolling to 0 before hiding makes the list start at the
     * top when it is next shown.
     */
    @SuppressWarnings("ConstantConditions")
    public final void handleSearch(String query) {
        if (ViewGroupUtilsApi14.empty(query)) {
            recyclerView.scrollToPosition(0);
            recyclerView.setVisibility(View.GONE);
            textEmpty.setVisibility(View.VISIBLE);
            textEmpty.setText(R.string.global_search_default);
            return;
        }

        ArrayList<GlobalSearchMyStopVM> myStops = filterEntity(this.myStops, query);
        Collections.sort(myStops, new GlobalSearchMyStopVMComparator());

        ArrayList<GlobalSearchRouteVM> routes = filterEntity(this.routes, query);
        Collections.sort(routes, new GlobalSearchRouteVMComparator());

        ArrayList<GlobalSearchStopVM> stops = filterEntity(this.stops, query);
        Collections.sort(stops, new GlobalSearchStopVMComparator());

        // A null list filters to an empty one, so this message also shows when nothing has loaded
        // yet.
        if (myStops.isEmpty() && routes.isEmpty() && stops.isEmpty()) {
            recyclerView.scrollToPosition(0);
            recyclerView.setVisibility(View.GONE);
            textEmpty.setText(R.string.global_search_empty);
            textEmpty.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.myStops = myStops;
            adapter.routes = routes;
            adapter.stops = stops;
            adapter.notifyDataSetChanged();
            textEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Only the query is lowercased; searchName is matched as stored. For query "Len" and
     * searchName "abc lenina" the match starts at 4. That offset is written into the shared
     * model's searchIndex, so a model keeps the offset from the latest query that matched it.
     */
    private <T extends BaseGlobalSearchVM> ArrayList<T> filterEntity(ArrayList<T> models, String query) {
        query = query.toLowerCase();
        ArrayList<T> result = new ArrayList<>();

        // a loader that hasn't delivered yet counts as no matches
        if (models == null) return result;

        for (T model : models) {
            int idx = model.searchName.indexOf(query);
            if (idx < 0) continue;

            model.searchIndex = idx;
            result.add(model);
        }

        return result;
    }
}
