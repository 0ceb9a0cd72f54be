/*
 * Binds the stop detail screen's views onto a StopDetailController and wires up the sort button,
 * on top of the bindings made by BasePickersController_ViewBinding. The constructor looks up each
 * required view in the source view and assigns it to the controller's fields. The sort click flips
 * the controller between a by-name list and a by-arrive list, saves the choice in preferences and
 * hands the previous displayer's data to the new one. unbind reverses the bindings and may be
 * called only once per binding.
 */
package by.torsaro.schedulegrodno.screen.stop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.BasePickersController_ViewBinding;
import by.torsaro.schedulegrodno.screen.stop.arrive.RoutesByArriveAdapter;
import by.torsaro.schedulegrodno.screen.stop.arrive.RoutesByArriveDisplayer;
import by.torsaro.schedulegrodno.screen.stop.name.RoutesByNameAdapter;
import by.torsaro.schedulegrodno.screen.stop.name.RoutesByNameDisplayer;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;
import by.torsaro.schedulegrodno.widget.BusSadView;

public class StopDetailController_ViewBinding extends BasePickersController_ViewBinding {
  public StopDetailController target;

  public View view7f090121;

  public StopDetailController_ViewBinding(StopDetailController target, View source) {
    super(target, source);

    this.target = target;

    target.textStopName = Utils.findRequiredViewAsType(source, R.id.textStopName, "field 'textStopName'", TextView.class);
    target.textPointer = Utils.findRequiredViewAsType(source, R.id.textPointer, "field 'textPointer'", TextView.class);
    target.overlayContainer = Utils.findRequiredViewAsType(source, R.id.overlayContainer, "field 'overlayContainer'", FrameLayout.class);
    // One lookup serves both the field and the click handler, and the view is kept in view7f090121
    // so that unbind can detach the listener.
    View view = Utils.findRequiredView(source, R.id.imageSort, "field 'imageSort' and method 'clickSort'");
    target.imageSort = Utils.castView(view, R.id.imageSort, "field 'imageSort'", ImageView.class);
    view7f090121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This reads the constructor's target parameter, not this.target, so the click acts on the
        // controller captured at bind time.
        final StopDetailController controller = target;
        final BaseDisplayer previousDisplayer = controller.displayer;
        // toggle between ordering by route name and by arrive time
        if (controller.orderType == 1) {
          controller.orderType = 0;
          // orderType 1 means arrive-time order and 0 means name order; each switch builds a fresh
          // adapter and displayer, so nothing of the old displayer survives except the data copied
          // below.
          controller.displayer = new RoutesByNameDisplayer(new RoutesByNameAdapter(new StopDetailController.RoutesListener(target)),
              new StopDetailController.ControllerCallback(target));
        } else {
          controller.orderType = 1;
          controller.displayer = new RoutesByArriveDisplayer(new RoutesByArriveAdapter(new StopDetailController.RoutesListener(target)),
              new StopDetailController.ControllerCallback(target));
        }
        final int sortIcon = controller.orderType == 1
            ? R.drawable.ic_sort_by_order_white_24dp
            : R.drawable.ic_sort_by_time_white_24dp;
        controller.imageSort.setImageResource(sortIcon);
        ((PreferencesSettings) Core.instance.settings).edit().putInt("stop_routes_order_type", controller.orderType).apply();
        controller.recyclerView.setAdapter((RecyclerView.Adapter) controller.displayer.adapter);
        // Day and time are copied before the response because RoutesByArriveDisplayer.setResponse
        // may run onValidUpdate at once, and that method reads dayResponse.day and
        // timeResponse.timeInMinutes.
        controller.displayer.setDayResponse(previousDisplayer.dayResponse);
        controller.displayer.setTimeResponse(previousDisplayer.timeResponse);
        ((BaseDisplayer) controller.displayer).setResponse(previousDisplayer.response);
      }
    });
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", BusSadView.class);
  }

  @Override
  public void unbind() {
    StopDetailController target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textStopName = null;
    target.textPointer = null;
    target.overlayContainer = null;
    target.imageSort = null;
    target.viewEmpty = null;

    // Detaching the listener drops the anonymous class that refers to the controller.
    view7f090121.setOnClickListener(null);
    view7f090121 = null;

    super.unbind();
  }
}
