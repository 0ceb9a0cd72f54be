/*
 * Screen that lists the saved stops. From here the user can open one stop's details or start
 * adding a new stop. MyStopsLoader delivers a list of MyStopVM, and the observer swaps that list
 * into the adapter and switches between the list and the empty view. Tapping a row pushes
 * MyStopDetailController with the stop id and name. The view fields are bound by
 * MyStopsController_ViewBinding, and onDestroyView releases them. The adapter and loader are
 * fields, so they outlive each view and are reused when the view is created again.
 */
package by.torsaro.schedulegrodno.screen.mystops;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.mystops.details.MyStopDetailController;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class MyStopsController extends BaseController {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.listMyStops)
    public RecyclerView recyclerView;
    @BindView(R.id.textEmpty)
    public View viewEmpty;
    @BindView(R.id.fabAddMyStop)
    public FloatingActionButton fabAddNew;

    /**
     * The listener reads the adapter field only when a click arrives. By then the field is set, so
     * referring to it inside its own initializer works.
     */
    public MyStopsAdapter adapter = new MyStopsAdapter(new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The position indexes the adapter's current items, which are the MyStopVM list most
            // recently delivered by the loader.
            MyStopVM data = (MyStopVM) adapter.items.get(position);
            int id = data.id;
            String name = data.name;
            Bundle bundle = new Bundle();
            // The detail controller reads these two bundle keys, so the key strings must match on
            // both sides.
            bundle.putInt("arg_my_stop_id", id);
            bundle.putString("arg_my_stop_name", name);
            MyStopDetailController controller = new MyStopDetailController(bundle);
            getRouter().pushController(RouterTransaction.with(controller)
                    .popChangeHandler(new VerticalFadeHandler())
                    .pushChangeHandler(new VerticalFadeHandler())
                    .tag("MyStopDetailController"));
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.my_stops;
    }

    @Override
    public void onViewsCreated(View v) {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouter().handleBack();
            }
        });
        ViewGroupUtilsApi14.colorizeToolbar(toolbar);
        // The floating action button takes the selected accent colour as its background and that
        // colour's text colour as its icon tint.
        MyColor paletteColor = Core.instance.styleManager.accentPalette.selected;
        fabAddNew.setBackgroundTintList(ColorStateList.valueOf(paletteColor.color));
        fabAddNew.setColorFilter(paletteColor.textColor, PorterDuff.Mode.MULTIPLY);
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        recyclerView.setAdapter(adapter);
        // When a view is recreated, the adapter may still hold items from the previous view. The
        // list stays as laid out in that case, and only an empty adapter starts on the empty view
        // until the loader emits.
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
        }

        // The DESTROY_VIEW transformer ends this subscription together with the views. The
        // callbacks touch bound views, which are nulled in onDestroyView.
        loader.subscribe(new DisposableObserverAdapter() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull Object o) {
                ArrayList<MyStopVM> items = (ArrayList) o;
                // A null or empty result only toggles visibility and returns early. adapter.items
                // is left as it was, so those earlier items stay in the adapter while hidden.
                if (items == null || items.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    viewEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
                // The list object is replaced as a whole rather than merged, so
                // notifyDataSetChanged must follow.
                adapter.items = items;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                e.printStackTrace();
                // After an error the adapter's items are cleared, and the empty view is shown as
                // if there were no stops.
                adapter.items = null;
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
    }

    /**
     * Field initializers run in textual order, so this is created after adapter. It is bound to
     * the controller's DESTROY event, not the view's.
     */
    public MyStopsLoader loader = new MyStopsLoader(bindUntilEvent(ControllerEvent.DESTROY));

    @Override
    public void onDestroyView(View view) {
        // The adapter outlives the view, so the RecyclerView is detached from it here. Otherwise
        // the adapter would keep a reference to the dead view.
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(null);
        // unbind nulls the bound view fields and throws if called twice. Setting unbinder to null
        // marks the bindings as released.
        unbinder.unbind();
        unbinder = null;
    }
}
