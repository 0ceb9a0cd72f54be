/*
 * Binds and clears BaseRevealController's single cover view. The lookup throws if the layout has
 * no view with that id, and a second unbind throws.
 */
package by.torsaro.schedulegrodno.screen;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class BaseRevealController_ViewBinding implements Unbinder {
  public BaseRevealController target;

  @UiThread
  public BaseRevealController_ViewBinding(BaseRevealController target, View source) {
    this.target = target;

    target.viewReveal = Utils.findRequiredView(source, R.id.viewReveal, "field 'viewReveal'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRevealController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewReveal = null;
  }
}
