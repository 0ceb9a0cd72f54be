/*
 * Shows the favorite stops and opens a FavoriteDetailController for a tapped row.
 * FavoriteStopsLoader lives until the controller's DESTROY event, while the subscription made in
 * onViewsCreated ends at DESTROY_VIEW, so each recreated view subscribes again. Each emitted list
 * either fills the adapter or, when null or empty, hides the list and shows the empty view with
 * the favorite_empty text.
 */
package by.torsaro.schedulegrodno.screen.favorite;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.favorite.detail.FavoriteDetailController;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.widget.BusSadView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import java.util.ArrayList;

public class FavoriteStopsController extends BaseController {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.listFavorite)
    public RecyclerView recyclerView;

    @BindView(R.id.viewEmpty)
    public BusSadView empty;


    /**
     * The listener is initialized before adapter, because field initializers run in order. It
     * reads this.adapter only when a click happens, by which time adapter is set. The tapped row's
     * id, name, pointer, type and excludedIds are then passed in the Bundle under the arg_ keys.
     */
    public BaseRecyclerAdapter.ItemClickListener itemClickListener = position -> {
        FavoriteStopVM stopVM = (FavoriteStopVM) this.adapter.items.get(position);
        int id = stopVM.id;
        String stopName = stopVM.name;
        String pointer = stopVM.pointer;
        int stopType = stopVM.type;
        int[] excludedIds = stopVM.excludedIds;

        Bundle bundle = new Bundle();
        bundle.putInt("arg_stop_id", id);
        bundle.putString("arg_stop_name", stopName);
        bundle.putString("arg_stop_pointer", pointer);
        bundle.putInt("arg_stop_type", stopType);
        bundle.putIntArray("arg_excluded_ids", excludedIds);
        Controller controller = new FavoriteDetailController(bundle);
        getRouter().pushController(RouterTransaction.with(controller));
    };

    public FavoriteStopsAdapter adapter = new FavoriteStopsAdapter(itemClickListener);


    /**
     * The loader is bound to DESTROY rather than DESTROY_VIEW, so its query outlives view teardown
     * and the next view can subscribe to it.
     */
    public FavoriteStopsLoader loader = new FavoriteStopsLoader(bindUntilEvent(ControllerEvent.DESTROY));

    @Override
    public int getLayoutId() {
        return R.layout.favorite;
    }

    @Override
    public void onViewsCreated(@NonNull View view) {
        toolbar.setNavigationOnClickListener((View view1) -> getRouter().handleBack());
        ViewGroupUtilsApi14.colorizeToolbar(toolbar);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        loader.subscribe(new DisposableObserverAdapter() {
            @Override
            public void onNext(Object o) {
                @SuppressWarnings("unchecked") ArrayList<FavoriteStopVM> list = (ArrayList<FavoriteStopVM>) o;
                if (list == null || list.isEmpty()) {
                    empty.setVisibility(View.VISIBLE);
                    empty.setText(R.string.favorite_empty);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The emitted list is stored by reference, and notifyDataSetChanged redraws
                    // every row.
                    adapter.items = list;
                    adapter.notifyDataSetChanged();
                }
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW)
        );
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        // The layout manager and adapter are detached before unbinding. Setting unbinder to null
        // afterwards stops a second unbind on the same binder, which would throw.
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
    }
}
