/*
 * Binds PhoneMainController's tab bar, elevation view and overlay container from an inflated view,
 * after the parent binding has bound the inherited fields. unbind clears these three fields before
 * handing over to the parent's unbind.
 */
package by.torsaro.schedulegrodno.screen.main;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.MainController_ViewBinding;

import com.google.android.material.tabs.TabLayout;

public class PhoneMainController_ViewBinding extends MainController_ViewBinding {
  public PhoneMainController target;

  public PhoneMainController_ViewBinding(PhoneMainController target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception naming the field if the id is missing from the view or has the wrong
    // type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabRoutes, "field 'tabLayout'", TabLayout.class);
    target.appElevation = Utils.findRequiredView(source, R.id.elevationApp, "field 'appElevation'");
    target.overlayContainer = Utils.findRequiredViewAsType(source, R.id.overlayContainer, "field 'overlayContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PhoneMainController target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.appElevation = null;
    target.overlayContainer = null;

    super.unbind();
  }
}
