/*
 * Handles the result of a city schedule load for ScheduleSettingsController. The progress overlay
 * is hidden on both a response and an error. A response shows a success or failure snackbar, while
 * an error is only printed.
 */
package by.torsaro.schedulegrodno.screen.settings;

import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.city.CityLoadResponse;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;

public class CityLoadObserver extends DisposableObserverAdapter<CityLoadResponse> {
    public final ScheduleSettingsController controller;

    public CityLoadObserver(final ScheduleSettingsController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(final Throwable e) {
        e.printStackTrace();
        controller.progress.setVisibility(View.GONE);
    }

    @Override
    public void onNext(final CityLoadResponse response) {
        int textMessage;
        controller.progress.setVisibility(View.GONE);
        final View root = controller.getView();
        // The message is picked by the response's success flag alone; no other field is read.
        if (response.success) {
            textMessage = R.string.settings_update_success;
        } else {
            textMessage = R.string.settings_update_failure;
        }
        ViewGroupUtilsApi14.colorizeSnackBar(root, textMessage);
    }
}
