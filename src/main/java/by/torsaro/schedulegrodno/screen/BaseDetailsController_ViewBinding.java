/*
 * Fills BaseDetailsController's four bound view fields from the inflated view and clears them on
 * unbind. ButterKnife.bind creates this object and returns it as the Unbinder that BaseController
 * keeps.
 */
package by.torsaro.schedulegrodno.screen;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

import com.google.android.material.appbar.AppBarLayout;

public class BaseDetailsController_ViewBinding implements Unbinder {
  public BaseDetailsController target;

  @UiThread
  public BaseDetailsController_ViewBinding(BaseDetailsController target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so
    // every layout used by a subclass must contain all four views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.overlayContainer = Utils.findRequiredViewAsType(source, R.id.overlayContainer, "field 'overlayContainer'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDetailsController target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBarLayout = null;
    target.overlayContainer = null;
    target.recyclerView = null;
  }
}
