/*
 * Shows the current weather and up to three forecasts, loading fresh data through a WeatherLoader.
 * When its views exist it shows any models kept from an earlier load, or else the no-weather text.
 * It then asks for a reload if the device is online and subscribes to the loader's results until
 * the view is destroyed. Each non-empty result replaces the kept models and redraws the card; an
 * empty or null result only shows the no-weather text. Models outlive a single view because they
 * sit in a field, and the loader lives until the controller itself is destroyed.
 */
package by.torsaro.schedulegrodno.screen.weather;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.widget.weather.ForecastLayout;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import java.util.ArrayList;
import java.util.Calendar;

public class WeatherController extends BaseController {
  @BindView(R.id.textWeatherTemperature)
  public TextView temperature;
  @BindView(R.id.textWeatherDescription)
  public TextView description;
  @BindView(R.id.iconWeather)
  public ImageView icon;
  @BindView(R.id.buttonUpdateWeather)
  public ImageView updateButton;
  /**
   * The same three layouts are bound both as this array and as the separate fields below.
   */
  @BindViews({R.id.forecastItem1, R.id.forecastItem2, R.id.forecastItem3})
  public ForecastLayout[] forecasts;

  @BindView(R.id.forecastItem1)
  public ForecastLayout forecastLayout1;
  @BindView(R.id.forecastItem2)
  public ForecastLayout forecastLayout2;
  @BindView(R.id.forecastItem3)
  public ForecastLayout forecastLayout3;
  @BindView(R.id.textNoWeather)
  public TextView noWeatherText;

  /**
   * Tied to the controller's DESTROY event rather than DESTROY_VIEW, so it outlives a single view.
   */
  public WeatherLoader loader = new WeatherLoader(bindUntilEvent(ControllerEvent.DESTROY));

  /**
   * Index 0 is the current weather and later entries are forecasts; null until the first non-empty
   * result.
   */
  public ArrayList<WeatherVM> weatherModels;

  @Override
  public int getLayoutId() {
    return R.layout.weather;
  }

  @OnClick(R.id.buttonUpdateWeather)
  public void onUpdateClick() {
    // When offline, the click does nothing and the card keeps its current content.
    if (ViewGroupUtilsApi14.isConnected(getActivity())) {
      loader.load();
    }
  }

  @Override
  public void onViewsCreated(final View view) {
    if (weatherModels != null) {
      showWeatherCard();
    } else {
      noWeatherText.setVisibility(View.VISIBLE);
    }

    // Requests a load at every view creation, under the same connectivity check as the button.
    onUpdateClick();

    loader.subscribe(new DisposableObserverAdapter() {
      @Override
      public void onNext(Object value) {
        @SuppressWarnings("unchecked")
        ArrayList<WeatherVM> weatherVMs = (ArrayList<WeatherVM>) value;
        if (weatherVMs == null || weatherVMs.isEmpty()) {
          noWeatherText.setVisibility(View.VISIBLE);
          return;
        }

        weatherModels = weatherVMs;
        showWeatherCard();
      }
    }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
  }

  public final void showWeatherCard() {
    // weatherModels must be non-empty, as element 0 is read unconditionally.
    noWeatherText.setVisibility(View.GONE);

    WeatherVM weatherModel = weatherModels.get(0);
    // E.g. a temperature of 12 shows as "12°".
    temperature.setText(String.format("%s\u00b0", weatherModel.temperature));
    description.setText(getDescription(weatherModel.code));
    // The current icon uses the present time, while each forecast icon uses that forecast's own
    // time.
    icon.setImageResource(ViewGroupUtilsApi14.getIconByCode(weatherModel.code, System.currentTimeMillis()));

    // Model i fills forecasts[i - 1], so at most four models fit; with fewer, the remaining
    // layouts are left untouched.
    for (int i = 1; i < weatherModels.size(); i++) {
      weatherModel = weatherModels.get(i);
      LinearLayout container = forecasts[i - 1];

      ((TextView) container.findViewById(R.id.textForecastTemp))
        .setText(String.format("%s\u00b0", weatherModel.temperature));

      TextView textForecastTime = container.findViewById(R.id.textForecastTime);

      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(weatherModel.getMillis());
      // Shows only the hour of day in 24-hour form, e.g. a forecast at 15:40 shows "15:00".
      textForecastTime.setText(String.format("%s:00", calendar.get(Calendar.HOUR_OF_DAY)));

      ((ImageView) container.findViewById(R.id.iconForecast))
        .setImageResource(ViewGroupUtilsApi14.getIconByCode(weatherModel.code, weatherModel.getMillis()));
    }
  }

  /**
   * weather_codes and weather_descriptions are parallel arrays. It returns the description at the
   * index of the first code whose text equals code, or the unknown text when none matches.
   */
  private String getDescription(int code) {
    Resources resources = getResources();
    String[] weatherCodes = resources.getStringArray(R.array.weather_codes);
    String[] weatherDescriptions = resources.getStringArray(R.array.weather_descriptions);
    for (int i = 0; i < weatherCodes.length; i++) {
      if (weatherCodes[i].compareTo(String.valueOf(code)) == 0) {
        return weatherDescriptions[i];
      }
    }

    return resources.getString(R.string.weather_unknown);
  }
}
