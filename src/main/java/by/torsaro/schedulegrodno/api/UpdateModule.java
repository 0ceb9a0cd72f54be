/*
 * Runs a two-step schedule update. It first downloads update metadata from either the mirror or
 * the server. Depending on that result, it then asks for an app update, reports that the data is
 * current, or downloads the city's schedule. Both requests go through HttpService, each with a
 * response handler that processes the body and a receiver that gets the result Bundle. HTTP errors
 * are routed through ErrorHandler to the callback's error callback.
 */
package by.torsaro.schedulegrodno.api;

import android.content.Context;
import android.os.Bundle;

import by.torsaro.android.core.http.HttpReceiver;
import by.torsaro.android.core.http.HttpService;
import by.torsaro.android.core.http.error.ErrorHandler;
import by.torsaro.schedulegrodno.Constants;
import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.gson.models.metadata.MetadataModel;
import by.torsaro.schedulegrodno.http.request.SimpleRequestBuilder;
import by.torsaro.schedulegrodno.http.response.MetadataResponseHandler;
import by.torsaro.schedulegrodno.http.response.schedule.ScheduleResponseHandler;
import by.torsaro.schedulegrodno.managers.AppVersionManager;

public class UpdateModule {
    /**
     * Supplies the city to check and the error sink, and receives the outcome of a check.
     */
    public interface UpdateCallback {
        City getCity();
        ErrorHandler.ErrorCallback getErrorCallback();

        void onUpToDate();

        void onNeedAppUpdate();

        void onUpdated();
    }

    /**
     * The mirror and server variants differ only in which metadata and schedule URLs they pass to
     * checkMetadata.
     */
    public static void checkUpdateMirror(final UpdateCallback callback) {
        String url = Api.getMirrorMetadata();
        String scheduleUrl = Api.getMirrorSchedule(callback.getCity());
        checkMetadata(callback, url, scheduleUrl);
    }

    public static void checkUpdateServer(final UpdateCallback callback) {
        String url = Api.getUrlMetadata();
        String scheduleUrl = Api.getUrlSchedule(callback.getCity());
        checkMetadata(callback, url, scheduleUrl);
    }

    private static void checkMetadata(final UpdateCallback callback,
                                      String url, String scheduleUrl) {
        final Context context = GoesApplication.getAppContext();
        HttpService.execute(context,
                SimpleRequestBuilder.create(url),
                new MetadataResponseHandler(callback.getCity()),
                new HttpReceiver() {
                    @Override
                    public void onDone(Bundle resultData) {
                        // The parsed metadata is read from the result Bundle under this key. A
                        // missing model is reported as an unknown error, and the check stops
                        // there.
                        MetadataModel model = (MetadataModel) resultData
                                .getSerializable("key::metadata");
                        if (model == null) {
                            callback.getErrorCallback().onUnknownError(new IllegalArgumentException("wrong something"));
                            return;
                        }

                        // Records the server's critical and latest app versions before the update
                        // state is read.
                        AppVersionManager.setCriticalVersion(model.getCritical());
                        AppVersionManager.setLastVersion(model.getLatest());

                        int state = AppVersionManager.getUpdateState();
                        // 2: the installed app version is too old and must be updated
                        if (state == 2) {
                            callback.onNeedAppUpdate();
                        } else {
                            // The local schedule version comes from the same result Bundle, and
                            // getInt gives 0 if the key is absent. Any difference from the
                            // server's version for this city, higher or lower, triggers a
                            // download. For example, server 12 against local 11 or local 13 both
                            // download, while 12 against 12 calls onUpToDate.
                            int dbScheduleVersion = resultData.getInt(Constants.EXTRA_VERSION);
                            if (model.getVersionFor(callback.getCity()) != dbScheduleVersion) {
                                downloadSchedule(context, callback, scheduleUrl);
                            } else {
                                callback.onUpToDate();
                            }
                        }
                    }

                    @Override
                    public void onError(Bundle resultData) {
                        ErrorHandler.handle(resultData, callback.getErrorCallback());
                    }
                });
    }

    /**
     * On success the receiver ignores the result Bundle and only signals onUpdated; errors go to
     * the callback's error callback.
     */
    private static void downloadSchedule(Context context, final UpdateCallback callback, String scheduleUrl) {
        HttpService.execute(context,
                SimpleRequestBuilder.create(scheduleUrl),
                new ScheduleResponseHandler(),
                new HttpReceiver() {
                    @Override
                    public void onDone(Bundle resultData) {
                        callback.onUpdated();
                    }

                    @Override
                    public void onError(Bundle resultData) {
                        ErrorHandler.handle(resultData, callback.getErrorCallback());
                    }
                });
    }
}
