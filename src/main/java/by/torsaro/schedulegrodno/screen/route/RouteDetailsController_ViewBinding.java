/*
 * Binds the direction name text and the overlay container of RouteDetailsController after the base
 * class binds its own views, and clears them on unbind. findRequiredViewAsType throws if a view is
 * missing or has another type.
 */
package by.torsaro.schedulegrodno.screen.route;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BasePickersController_ViewBinding;

public class RouteDetailsController_ViewBinding extends BasePickersController_ViewBinding {
  public RouteDetailsController target;

  public RouteDetailsController_ViewBinding(RouteDetailsController target, View source) {
    super(target, source);

    this.target = target;

    target.textDirectionName = Utils.findRequiredViewAsType(source, R.id.textDirectionName, "field 'textDirectionName'", TextView.class);
    target.overlayContainer = Utils.findRequiredViewAsType(source, R.id.overlayContainer, "field 'overlayContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RouteDetailsController target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDirectionName = null;
    target.overlayContainer = null;

    super.unbind();
  }
}
