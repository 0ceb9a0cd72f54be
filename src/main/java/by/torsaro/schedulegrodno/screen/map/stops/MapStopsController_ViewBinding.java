/*
 * Binds the controller's overlay container and the my-location button to the view, and undoes both
 * on unbind. A tap on the button, debounced, asks for the last known location until the controller
 * detaches. The result goes to MapStopsLastLocationObserver, which animates the map there.
 */
package by.torsaro.schedulegrodno.screen.map.stops;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.map.BaseMapController_ViewBinding;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

public class MapStopsController_ViewBinding extends BaseMapController_ViewBinding {

    public MapStopsController target;

    public View imageMyLocationView;

    @UiThread
    public MapStopsController_ViewBinding(final MapStopsController target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout lacks overlayContainer.
        target.overlayContainer = Utils.findRequiredViewAsType(source, R.id.overlayContainer, "field 'overlayContainer'", ViewGroup.class);

        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Core.instance.location.getLastKnownLocation(target)
                        .compose(target.bindUntilEvent(ControllerEvent.DETACH))
                        .subscribe(new MapStopsLastLocationObserver(target));
            }
        };

        imageMyLocationView = Utils.findRequiredView(source, R.id.imageMyLocation, "method 'clickMyLocation'");
        imageMyLocationView.setOnClickListener(listener);
    }

    @Override
    public void unbind() {
        MapStopsController target = this.target;
        // A second unbind fails here, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.overlayContainer = null;

        // The listener is detached so the view no longer holds a reference to the controller.
        imageMyLocationView.setOnClickListener(null);
        imageMyLocationView = null;

        super.unbind();
    }
}
