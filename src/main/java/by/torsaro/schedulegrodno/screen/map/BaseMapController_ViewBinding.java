/*
 * Binds BaseMapController's map view and zoom control after the parent binding has run. unbind
 * nulls them first and then hands over to the parent's unbind.
 */
package by.torsaro.schedulegrodno.screen.map;

import android.view.View;

import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BaseRevealController_ViewBinding;
import by.torsaro.schedulegrodno.widget.map.ZoomControlView;

import org.mapsforge.map.android.view.MapView;

public class BaseMapController_ViewBinding extends BaseRevealController_ViewBinding {
  public BaseMapController target;

  public BaseMapController_ViewBinding(BaseMapController target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception naming the field if the layout lacks mapView or that view isn't a
    // MapView.
    target.map = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'map'", MapView.class);
    target.zoomControl = Utils.findRequiredViewAsType(source, R.id.viewZoomControl, "field 'zoomControl'", ZoomControlView.class);
  }

  @Override
  public void unbind() {
    BaseMapController target = this.target;
    // Rejects a second unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map = null;
    target.zoomControl = null;

    super.unbind();
  }
}
