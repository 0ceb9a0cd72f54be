/*
 * Assigns and clears SelectDirectionController's directionContainer. The constructor looks up
 * containerDirections in the source view as a LinearLayout. unbind nulls the field and drops the
 * target, so a second call throws IllegalStateException.
 */
package by.torsaro.schedulegrodno.screen.routes.directions;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class SelectDirectionController_ViewBinding implements Unbinder {
  private SelectDirectionController target;

  @UiThread
  public SelectDirectionController_ViewBinding(SelectDirectionController target, View source) {
    this.target = target;

    target.directionContainer = Utils.findRequiredViewAsType(source, R.id.containerDirections, "field 'directionContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDirectionController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.directionContainer = null;
  }
}
