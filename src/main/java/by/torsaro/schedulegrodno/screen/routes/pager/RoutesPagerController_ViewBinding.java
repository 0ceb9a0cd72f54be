/*
 * Binds the controller's viewPager from the view tree by id, and clears it again on unbind.
 */
package by.torsaro.schedulegrodno.screen.routes.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class RoutesPagerController_ViewBinding implements Unbinder {

  public RoutesPagerController target;

  public RoutesPagerController_ViewBinding(RoutesPagerController target, View source) {
    this.target = target;

    // Throws if the view tree has no R.id.viewPager or that view is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RoutesPagerController target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }

}
