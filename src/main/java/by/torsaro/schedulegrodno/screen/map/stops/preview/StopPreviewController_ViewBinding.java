/*
 * Binds StopPreviewController's annotated view fields to views found in the given layout and wires
 * the card's click to clickItem. unbind clears both. The constructor runs on the UI thread once
 * per inflated view, and unbind may run only once, since a second call throws.
 */
package by.torsaro.schedulegrodno.screen.map.stops.preview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.stoptype.StopTypeView;

public class StopPreviewController_ViewBinding implements Unbinder {
  public StopPreviewController target;

  /**
   * The card view is kept so unbind can remove its click listener.
   */
  public View view7f0900b0;

  @UiThread
  public StopPreviewController_ViewBinding(final StopPreviewController target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, and the
    // message names the field.
    target.imageStopType = Utils.findRequiredViewAsType(source, R.id.imageStopType, "field 'imageStopType'", StopTypeView.class);
    target.textStopName = Utils.findRequiredViewAsType(source, R.id.textStopName, "field 'textStopName'", TextView.class);
    target.textPointer = Utils.findRequiredViewAsType(source, R.id.textPointer, "field 'textPointer'", TextView.class);
    target.textDistance = Utils.findRequiredViewAsType(source, R.id.textDistance, "field 'textDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.containerStop, "method 'clickItem'");
    view7f0900b0 = view;
    // A debouncing listener ignores clicks that follow a handled click too closely, so a quick
    // double tap normally reaches clickItem only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StopPreviewController target = this.target;
    // Nulling target first makes a repeated unbind fail at once instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageStopType = null;
    target.textStopName = null;
    target.textPointer = null;
    target.textDistance = null;

    // Removing the listener drops the button's reference, through the anonymous class, to the
    // controller.
    view7f0900b0.setOnClickListener(null);
    view7f0900b0 = null;
  }
}
