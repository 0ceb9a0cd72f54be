/*
 * Shows stops near the device, ordered by distance, and opens a stop's detail screen on tap. Fixes
 * from NearbyGpsHelper arrive in onLocationChanged and go into NearbyStopsLoader. The adapter
 * shows the loader's lists once the view is subscribed in onChangeEnded; until then, the helper
 * shows status text in textMessage. The loader lives as long as the controller, while the
 * subscription ends with each view, so viewNeedsSubscription makes a recreated view subscribe
 * again. The location button and the settings dialog result both feed back into the helper's
 * flags.
 */
package by.torsaro.schedulegrodno.screen.stops.nearby;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class NearbyStopsController extends BaseController implements LocationListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.listNearby)
    public RecyclerView recyclerView;

    @BindView(R.id.textNearbyMessage)
    public TextView textMessage;

    @BindView(R.id.fabMyLocation)
    public FloatingActionButton fabMyLocation;

    @Override
    public void onLocationChanged(Location location) {
        // The field must be set before onNext, because the loader's query step reads it to compute
        // distances instead of using the emitted value.
        loader.location = location;
        loader.locationSubject.onNext(location);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nearby;
    }

    @Override
    public void onAttach(@NonNull View view) {

    }

    @Override
    public void onDetach(@NonNull View view) {

    }

    @Override
    public void onViewsCreated(@NonNull View view) {
        ViewGroupUtilsApi14.colorizeToolbar(toolbar);
        MyColor color = Core.instance.styleManager.accentPalette.selected;
        fabMyLocation.setBackgroundTintList(ColorStateList.valueOf(color.color));
        fabMyLocation.setColorFilter(color.textColor, PorterDuff.Mode.MULTIPLY);

        toolbar.setNavigationOnClickListener((onClick) -> getRouter().handleBack());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addOnScrollListener(scrollListener);
        // Status is checked only for an empty list, so a recreated view that already has stops
        // does not bring back a message or re-request permission.
        if (adapter.getItemCount() == 0) gpsHelper.checkStatus();
        viewNeedsSubscription = true;
    }

    private boolean viewNeedsSubscription;

    @Override
    public void onDestroyView(@NonNull View view) {
        // The adapter and scroll listener outlive the view, so they are detached here to keep the
        // old RecyclerView from holding them.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView.removeOnScrollListener(scrollListener);
        // Clears the four bound view fields on this controller and the location button's click
        // listener.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onChangeEnded(@NonNull ControllerChangeHandler changeHandler,
                              @NonNull ControllerChangeType changeType) {
        // Subscribes once per created view, on the enter that follows it, so a view recreated on
        // pop subscribes again and a kept view does not add a second subscriber.
        if (!changeType.isEnter || !viewNeedsSubscription) return;
        viewNeedsSubscription = false;
        loader.subscribe(new DisposableObserverAdapter<ArrayList<NearbyStopVM>>() {
                    @Override
                    public void onNext(ArrayList<NearbyStopVM> stops) {
                        // Each emission replaces the whole list and swaps the message for the
                        // list, including when the list is empty.
                        adapter.items = stops;
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        textMessage.setVisibility(View.GONE);
                    }
                },
                bindUntilEvent(ControllerEvent.DESTROY_VIEW));
    }

    public NearbyStopsAdapter adapter = new NearbyStopsAdapter((position) -> {
        // The item is read at tap time, so the position indexes the list currently shown.
        NearbyStopVM item = (NearbyStopVM) this.adapter.items.get(position);
        StopDetailController controller = StopDetailController
                .newInstance(item.id, item.name, item.pointer, item.type);
        RouterTransaction transaction = RouterTransaction.with(controller);
        transaction.pushChangeHandler(new VerticalFadeHandler());
        transaction.popChangeHandler(new VerticalFadeHandler());
        getRouter().pushController(transaction);
    });

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            // Scrolling down hides the button and scrolling up shows it; a dy of 0 leaves it as it
            // is.
            if (dy > 0) {
                fabMyLocation.hide();
            } else if (dy < 0) {
                fabMyLocation.show();
            }
        }
    };

    public NearbyStopsLoader loader = new NearbyStopsLoader(
            bindUntilEvent(ControllerEvent.DESTROY));

    public NearbyGpsHelper gpsHelper;

    {
        // The instance initializer runs after adapter, scrollListener and loader are created, so
        // the helper's callbacks can reach them. The field is assigned in the same expression.
        addLifecycleListener(gpsHelper = new NearbyGpsHelper(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code NearbyGpsHelper passes to startResolutionForResult. After the
        // user accepts, the unforced update starts location updates only when no stops are listed
        // and permission is held.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            gpsHelper.locationEnabled = true;
            gpsHelper.updateView(false);
        }
    }
}
