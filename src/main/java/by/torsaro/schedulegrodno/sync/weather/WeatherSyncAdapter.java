/*
 * A sync adapter whose work runs on the thread the framework gives it. When a city is selected, it
 * builds that city's forecast URL from Api and passes it to HttpService. ForecastResponseHandler
 * handles the response.
 */
package by.torsaro.schedulegrodno.sync.weather;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import by.torsaro.android.core.http.HttpService;
import by.torsaro.schedulegrodno.api.Api;
import by.torsaro.schedulegrodno.http.response.ForecastResponseHandler;
import by.torsaro.schedulegrodno.managers.CityManager;

/**
 * Replaces the selected city's weather rows with a fresh forecast.
 */
public class WeatherSyncAdapter extends AbstractThreadedSyncAdapter {

    public WeatherSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // With no city selected there is no weather to fetch.
        if (!CityManager.isAnyCitySelected()) return;

        // This method only picks the URL. How the request runs, and what the null last argument
        // means, are decided by HttpService and ForecastResponseHandler.
        HttpService.execute(getContext(), Api.Weather.getForecastUrl(CityManager.getSelectedCity()),
                new ForecastResponseHandler(), null);
    }
}
