/*
 * Binds MapHoverController's six view fields to the views in the given layout and sends clicks on
 * the action button to clickAction; unbind undoes both. The button is looked up once and used both
 * as the btnAction field and as the click source.
 */
package by.torsaro.schedulegrodno.screen.maphover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.map.hover.CircleProgressView;

public class MapHoverController_ViewBinding implements Unbinder {
  public MapHoverController target;

  /**
   * The action button view, kept so unbind can detach its click listener.
   */
  public View view7f090071;

  @UiThread
  public MapHoverController_ViewBinding(final MapHoverController target, View source) {
    this.target = target;

    View view;
    target.card = Utils.findRequiredView(source, R.id.card, "field 'card'");
    // One lookup serves both the field and the click method, so the error text for a missing view
    // names both.
    view = Utils.findRequiredView(source, R.id.btnMapHoverAction, "field 'btnAction' and method 'clickAction'");
    // castView checks that the found view is a TextView and throws with the field name if it is
    // not.
    target.btnAction = Utils.castView(view, R.id.btnMapHoverAction, "field 'btnAction'", TextView.class);
    view7f090071 = view;
    // Debounced so a burst of taps normally reaches clickAction once, instead of starting and then
    // cancelling a load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAction();
      }
    });
    target.progressView = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'progressView'", CircleProgressView.class);
    target.imageInfo = Utils.findRequiredViewAsType(source, R.id.imageInfo, "field 'imageInfo'", ImageView.class);
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.textInfo, "field 'textInfo'", TextView.class);
    target.textPercent = Utils.findRequiredViewAsType(source, R.id.textLoadPercent, "field 'textPercent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapHoverController target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card = null;
    target.btnAction = null;
    target.progressView = null;
    target.imageInfo = null;
    target.textInfo = null;
    target.textPercent = null;

    // Removing the listener drops the button's reference to the controller captured by the
    // anonymous class.
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
  }
}
