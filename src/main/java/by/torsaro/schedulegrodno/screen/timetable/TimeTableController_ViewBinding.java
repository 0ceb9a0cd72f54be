/*
 * Binds a TimeTableController's views and click handlers from an inflated layout with ButterKnife
 * helpers, and later releases them. The constructor first lets the base binding bind the shared
 * detail views. It then looks up the six fields by id and attaches debounced click listeners to
 * the route-info and stop-info views, which call back into the controller. unbind reverses this:
 * it clears the controller fields, detaches both listeners, then hands over to the base unbind.
 * Each binding may be unbound once; a second call throws.
 */
package by.torsaro.schedulegrodno.screen.timetable;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BaseDetailsController_ViewBinding;

public class TimeTableController_ViewBinding extends BaseDetailsController_ViewBinding {
  public TimeTableController target;

  /**
   * Kept so unbind can detach the route-info click listener.
   */
  public View view7f0901a6;

  /**
   * Kept so unbind can detach the stop-info click listener.
   */
  public View view7f090201;

  public TimeTableController_ViewBinding(final TimeTableController target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired lookup throws if the layout lacks the id, so the layout must contain every
    // view bound here.
    target.routeNumber = Utils.findRequiredViewAsType(source, R.id.routeNumber, "field 'routeNumber'", TextView.class);
    target.directionName = Utils.findRequiredViewAsType(source, R.id.directionName, "field 'directionName'", TextView.class);
    target.stopName = Utils.findRequiredViewAsType(source, R.id.stopName, "field 'stopName'", TextView.class);
    target.stopPointer = Utils.findRequiredViewAsType(source, R.id.stopPointer, "field 'stopPointer'", TextView.class);
    target.daysSpinner = Utils.findRequiredViewAsType(source, R.id.daysSpinner, "field 'daysSpinner'", Spinner.class);
    target.infosContainer = Utils.findRequiredView(source, R.id.infosContainer, "field 'infosContainer'");
    view = Utils.findRequiredView(source, R.id.routeInfo, "method 'clickRouteInfo'");
    view7f0901a6 = view;
    // The debouncing listener ignores further clicks that come in quick succession, so a fast
    // double tap runs clickRouteInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRouteInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopInfo, "method 'clickStopInfo'");
    view7f090201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStopInfo();
      }
    });
  }

  @Override
  public void unbind() {
    TimeTableController target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeNumber = null;
    target.directionName = null;
    target.stopName = null;
    target.stopPointer = null;
    target.daysSpinner = null;
    target.infosContainer = null;

    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
    view7f090201.setOnClickListener(null);
    view7f090201 = null;

    // The base unbind runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
