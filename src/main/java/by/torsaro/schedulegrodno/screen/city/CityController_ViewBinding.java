/*
 * Connects CityController's three widget fields to views in the inflated layout, looked up by id
 * with a required type, and clears them again on unbind. Unbind works once per binding, because
 * the target reference is dropped when it runs.
 */
package by.torsaro.schedulegrodno.screen.city;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.city.view.CitiesListView;
import by.torsaro.schedulegrodno.screen.city.view.CityFabView;
import by.torsaro.schedulegrodno.screen.city.view.CityLoadingView;

public class CityController_ViewBinding implements Unbinder {
  public CityController target;

  @UiThread
  public CityController_ViewBinding(CityController target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has the
    // wrong type.
    target.listWidget = Utils.findRequiredViewAsType(source, R.id.viewCitiesList, "field 'listWidget'", CitiesListView.class);
    target.fabWidget = Utils.findRequiredViewAsType(source, R.id.viewCityFab, "field 'fabWidget'", CityFabView.class);
    target.loadingWidget = Utils.findRequiredViewAsType(source, R.id.viewCityLoading, "field 'loadingWidget'", CityLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityController target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listWidget = null;
    target.fabWidget = null;
    target.loadingWidget = null;
  }
}
