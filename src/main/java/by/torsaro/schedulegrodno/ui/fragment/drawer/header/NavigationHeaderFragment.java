/*
 * Shows the navigation drawer header: a city picture, a link to the city's btrans.by site, and the
 * current weather. Weather rows for the selected city are read through a CursorLoader. The loader
 * is restarted on each resume and whenever weather is switched back on. onLoadFinished shows the
 * newest cached row that is recent enough, and asks HttpService for fresh data when the row is
 * approximate, ageing, or absent. onWeatherStateChanged starts or destroys loader 0 and shows or
 * hides the weather views together.
 */
package by.torsaro.schedulegrodno.ui.fragment.drawer.header;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import by.torsaro.android.core.http.HttpService;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.api.Api;
import by.torsaro.schedulegrodno.content.GoesContract;
import by.torsaro.schedulegrodno.http.response.WeatherResponseHandler;
import by.torsaro.schedulegrodno.managers.CityManager;
import by.torsaro.schedulegrodno.ui.view.WeatherIconView;
import by.torsaro.schedulegrodno.utils.BitmapUtils;
import by.torsaro.schedulegrodno.utils.CursorUtils;
import by.torsaro.schedulegrodno.utils.PreferencesUtils;
import by.torsaro.schedulegrodno.utils.StringUtils;

/**
 * The loader delivers its cursor to this fragment itself, which is why restartLoader and
 * destroyLoader pass this.
 */
public class NavigationHeaderFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private TextView tempView;
    private TextView windView;
    private TextView descriptionView;
    private TextView btransView;

    private WeatherIconView iconView;

    public static NavigationHeaderFragment newInstance() {
        NavigationHeaderFragment fragment = new NavigationHeaderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_header, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tempView = (TextView) view.findViewById(R.id.tempTextView);
        windView = (TextView) view.findViewById(R.id.windTextView);
        descriptionView = (TextView) view.findViewById(R.id.descriptionTextView);
        btransView = (TextView) view.findViewById(R.id.btransTextView);
        iconView = (WeatherIconView) view.findViewById(R.id.iconWeatherImage);
        // The host name is built once and captured by the click listener, so the label and the
        // opened URL always match, for example a nice name of grodno gives grodno.btrans.by.
        final String text = CityManager.getSelectedCity().getNiceName() + ".btrans.by";
        btransView.setText(text);
        btransView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The scheme is prepended because the label holds only the host name; ACTION_VIEW
                // hands the URL to whatever app handles http links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + text));
                startActivity(intent);
            }
        });

        ImageView cityImage = (ImageView) view.findViewById(R.id.cityImage);
        int image;
        // Cities without a dedicated picture fall through to the generic menu header drawable.
        switch (CityManager.getSelectedCity()) {
            case GRODNO:
                image = R.drawable.grodno_header;
                break;
            case BREST:
                image = R.drawable.brest_header;
                break;
            case VITEBSK:
                image = R.drawable.vitebsk_header;
                break;
            default:
                image = R.drawable.menu_header;
                break;
        }
        // BitmapUtils is asked for the resource decoded against a 1000 by 500 target rather than
        // inflated straight into the ImageView.
        Bitmap decodedBitmap = BitmapUtils.decodeBitmapFromResource(getResources(), image, 1000, 500);
        cityImage.setImageBitmap(decodedBitmap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The weather preference defaults to enabled, so the loader runs until the user turns it
        // off; when it is off nothing is queried or fetched on resume.
        if (PreferencesUtils.getBoolean("by.torsaro.schedulegrodno/sp_weather_enabled", true)) {
            // restartLoader rather than initLoader forces a fresh query each time the drawer
            // header becomes visible again, so the age check below is rerun.
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String city = CityManager.getSelectedCity().getNiceName();
        CursorLoader loader = new CursorLoader(
                getActivity(), GoesContract.createUri(city, "weather"),
                null, null, null, "_id DESC");
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        final FragmentActivity activity = getActivity();
        // The loader can deliver after the fragment has been detached; without an activity there
        // is nothing to start HttpService with and no resources for getString.
        if (activity == null)
            return;

        if (!CursorUtils.isEmpty(data)) {
            // Rewinds to before the first row so the following moveToNext loop starts at row 0
            // whatever position the emptiness check left it at.
            data.moveToPosition(-1);

            // Both values are in seconds: the clock is divided down from milliseconds to match the
            // stored timestamp column.
            long now = System.currentTimeMillis() / 1000L;
            while (data.moveToNext()) {
                int diff = (int) Math.abs(now - CursorUtils.getInt("timestamp", data));
                // Rows more than 5400 seconds away from now are skipped. For example, a row 6000
                // seconds old is passed over, and if no row qualifies the loop ends and the fetch
                // after it runs.
                if (diff <= 5400) {
                    // Cached row is usable, but refresh it when it is only approximate or getting old
                    if (CursorUtils.getInt("is_exact", data) == 0
                            || diff >= 1800) {
                        // A row 2400 seconds old, or an inexact row of any age within the window,
                        // is still displayed, but a fresh request is started as well. An exact row
                        // 1000 seconds old is shown with no request.
                        HttpService.execute(activity, Api.Weather.getCurrentUrl(CityManager.getSelectedCity()),
                                new WeatherResponseHandler(), null);
                    }
                    tempView.setText(CursorUtils.getInt("temp", data) + "°");
                    windView.setText(String.format(getString(R.string.meters_per_second), CursorUtils.getInt("wind", data)));
                    descriptionView.setText(capitalize(CursorUtils.getString("description", data)));
                    iconView.setIconResource(getWeatherDescription(CursorUtils.getString("icon", data)));
                    // Returning here stops at the first qualifying row and skips the unconditional
                    // fetch below.
                    return;
                }
            }
        }
        // Reached when the cursor is empty or every row is too old.
        HttpService.execute(activity, Api.Weather.getCurrentUrl(CityManager.getSelectedCity()),
                new WeatherResponseHandler(), null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Only the first character is upper-cased; null or empty descriptions become an empty string
     * instead of failing on substring.
     */
    private String capitalize(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Maps the cached icon code to a glyph string for WeatherIconView; paired codes share a
     * resource where no separate day or night glyph is used. Any unlisted code throws
     * IllegalArgumentException, which surfaces from onLoadFinished.
     */
    private String getWeatherDescription(String iconCode) {
        String value;
        switch (iconCode) {
            case "01d":
                value = getString(R.string.wi_day_sunny);
                break;
            case "01n":
                value = getString(R.string.wi_night_clear);
                break;
            case "02d":
            case "03d":
                value = getString(R.string.wi_day_cloudy);
                break;
            case "02n":
            case "03n":
                value = getString(R.string.wi_night_cloudy);
                break;
            case "04d":
            case "04n":
                value = getString(R.string.wi_cloudy);
                break;
            case "09d":
            case "09n":
                value = getString(R.string.wi_rain);
                break;
            case "10d":
                value = getString(R.string.wi_day_rain);
                break;
            case "10n":
                value = getString(R.string.wi_night_rain);
                break;
            case "11d":
            case "11n":
                value = getString(R.string.wi_day_thunderstorm);
                break;
            case "13d":
            case "13n":
                value = getString(R.string.wi_snow);
                break;
            case "50d":
            case "50n":
                value = getString(R.string.wi_fog);
                break;
            default:
                throw new IllegalArgumentException("Weather icon doesn't exists!");
        }
        return value;
    }

    /**
     * Must be called only after the view exists, since it touches the view fields directly.
     */
    public void onWeatherStateChanged(boolean enabled) {
        int visibility;
        if (enabled) {
            getLoaderManager().restartLoader(0, null, this);
            visibility = View.VISIBLE;
        } else {
            // Destroying loader 0 stops further callbacks, so a disabled header neither updates
            // nor triggers weather requests.
            getLoaderManager().destroyLoader(0);
            visibility = View.GONE;
        }
        tempView.setVisibility(visibility);
        windView.setVisibility(visibility);
        descriptionView.setVisibility(visibility);
        iconView.setVisibility(visibility);
    }
}
