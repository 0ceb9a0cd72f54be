/*
 * Binds WeatherController's views and its update-button handler from an inflated layout with
 * ButterKnife helpers, and releases them in unbind. The update button is looked up once. It serves
 * both as the updateButton field, after a cast to ImageView, and as the target of a debounced
 * listener that calls onUpdateClick. The three forecast layouts are bound twice, as single fields
 * and as the forecasts array. unbind clears every field, detaches the listener and marks the
 * binding cleared, so calling it again throws.
 */
package by.torsaro.schedulegrodno.screen.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.weather.ForecastLayout;

public class WeatherController_ViewBinding implements Unbinder {
  public WeatherController target;

  /**
   * Kept so unbind can detach the update-button listener.
   */
  public View view7f090075;

  public WeatherController_ViewBinding(final WeatherController target, View source) {
    this.target = target;

    View view;
    target.temperature = Utils.findRequiredViewAsType(source, R.id.textWeatherTemperature, "field 'temperature'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.textWeatherDescription, "field 'description'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iconWeather, "field 'icon'", ImageView.class);
    // One lookup serves both the field and the click handler; castView throws if the view is not
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.buttonUpdateWeather, "field 'updateButton' and method 'onUpdateClick'");
    target.updateButton = Utils.castView(view, R.id.buttonUpdateWeather, "field 'updateButton'", ImageView.class);
    view7f090075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
    target.forecastLayout1 = Utils.findRequiredViewAsType(source, R.id.forecastItem1, "field 'forecastLayout1'", ForecastLayout.class);
    target.forecastLayout2 = Utils.findRequiredViewAsType(source, R.id.forecastItem2, "field 'forecastLayout2'", ForecastLayout.class);
    target.forecastLayout3 = Utils.findRequiredViewAsType(source, R.id.forecastItem3, "field 'forecastLayout3'", ForecastLayout.class);
    target.noWeatherText = Utils.findRequiredViewAsType(source, R.id.textNoWeather, "field 'noWeatherText'", TextView.class);
    // The array order, forecastItem1 to forecastItem3, is the order showWeatherCard fills with
    // forecasts.
    target.forecasts = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.forecastItem1, "field 'forecasts'", ForecastLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.forecastItem2, "field 'forecasts'", ForecastLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.forecastItem3, "field 'forecasts'", ForecastLayout.class));
  }

  @Override
  public void unbind() {
    WeatherController target = this.target;
    // A null target means this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temperature = null;
    target.description = null;
    target.icon = null;
    target.updateButton = null;
    target.forecastLayout1 = null;
    target.forecastLayout2 = null;
    target.forecastLayout3 = null;
    target.noWeatherText = null;
    target.forecasts = null;

    // Detaching the listener stops clicks from reaching the controller after it is unbound.
    view7f090075.setOnClickListener(null);
    view7f090075 = null;
  }
}
