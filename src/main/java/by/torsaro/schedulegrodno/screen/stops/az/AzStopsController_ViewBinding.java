/*
 * Fills AzStopsController's five view fields from a view tree and clears them again.
 * findRequiredViewAsType throws when an id is missing or has the wrong type, so the layout must
 * contain all five views. unbind nulls the fields and may run only once per binding.
 */
package by.torsaro.schedulegrodno.screen.stops.az;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.fastscroller.FastScroller;

public class AzStopsController_ViewBinding implements Unbinder {
  public AzStopsController target;

  public AzStopsController_ViewBinding(AzStopsController target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.viewFastScroller, "field 'fastScroller'", FastScroller.class);
    target.fastScrollIndex = Utils.findRequiredViewAsType(source, R.id.textFastScrollIndex, "field 'fastScrollIndex'", TextView.class);
    target.textFixedNameIndex = Utils.findRequiredViewAsType(source, R.id.textFixedNameIndex, "field 'textFixedNameIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    AzStopsController target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.fastScroller = null;
    target.fastScrollIndex = null;
    target.textFixedNameIndex = null;
  }
}
