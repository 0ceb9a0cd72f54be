/*
 * Connects NearbyStopsController's toolbar, list, message text and location button to views in its
 * layout, and sends button clicks to the controller's NearbyGpsHelper. The constructor fills the
 * fields; unbind clears them and the click listener. unbind may run only once per binding: it
 * nulls target, so a second call throws.
 */
package by.torsaro.schedulegrodno.screen.stops.nearby;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class NearbyStopsController_ViewBinding implements Unbinder {
  public NearbyStopsController target;

  public View view7f0900e9;

  @UiThread
  public NearbyStopsController_ViewBinding(final NearbyStopsController target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listNearby, "field 'recyclerView'", RecyclerView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textNearbyMessage, "field 'textMessage'", TextView.class);
    // The button view is kept in view7f0900e9 so that unbind can remove the click listener, which
    // holds target.
    view = Utils.findRequiredView(source, R.id.fabMyLocation, "field 'fabMyLocation' and method 'clickMyLocation'");
    target.fabMyLocation = Utils.castView(view, R.id.fabMyLocation, "field 'fabMyLocation'", FloatingActionButton.class);
    view7f0900e9 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // permission or settings requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gpsHelper.onMyLocationRequested();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyStopsController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.textMessage = null;
    target.fabMyLocation = null;

    view7f0900e9.setOnClickListener(null);
    view7f0900e9 = null;
  }
}
