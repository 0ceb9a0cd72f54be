/*
 * Runs the startup check for a chosen city, then either opens the main screen or shows an error
 * with a tappable link. onViewCreated reads the city from the arguments and starts
 * UpdateModule.checkUpdateServer, passing this fragment as the UpdateCallback. onUpToDate and
 * onUpdated lead to launchSchedule, onNeedAppUpdate leads to a message linking to the store, and
 * network or server failures arrive through LoadErrorCallback. Error messages offer a retry span
 * that calls checkUpdateServer again, while the mirror view starts checkUpdateMirror instead.
 * isValidState guards the steps that can run after the fragment is detached or being removed.
 */
package by.torsaro.schedulegrodno.ui.fragment.cities;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.ViewGroupUtilsApi14;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.torsaro.android.core.http.error.ErrorHandler;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.api.UpdateModule;
import by.torsaro.schedulegrodno.managers.CityManager;
import by.torsaro.schedulegrodno.sync.SyncHelper;
import by.torsaro.schedulegrodno.ui.activity.MainActivity;
import by.torsaro.schedulegrodno.utils.GoAwayUtils;
import by.torsaro.schedulegrodno.utils.PreferencesUtils;
import by.torsaro.schedulegrodno.utils.SpanPartUtils;
import by.torsaro.schedulegrodno.GoesApplication;

public class LoadCityFragment extends Fragment implements UpdateModule.UpdateCallback {

    /**
     * One error callback is kept per fragment and handed out by getErrorCallback, so every failure
     * updates this fragment's views.
     */
    private final ErrorHandler.ErrorCallback errorCallback = new LoadErrorCallback();

    private View sadBusView;
    private View mirrorView;
    private View progressView;
    private TextView statusText;

    private City city;

    /**
     * The city is stored in the arguments as a Serializable, so it is restored when the system
     * recreates the fragment.
     */
    public static Fragment newInstance(City city) {
        final Fragment fragment = new LoadCityFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("by.torsaro.schedulegrodno/argument_city", city);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sadBusView = view.findViewById(R.id.imageSadBus);
        statusText = (TextView) view.findViewById(R.id.appPrepareStatusText);
        progressView = view.findViewById(R.id.google_now_progress);
        mirrorView = view.findViewById(R.id.textMirror);

        mirrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                UpdateModule.checkUpdateMirror(LoadCityFragment.this);
            }
        });

        // The city is read before the check starts, so getCity already returns it once
        // checkUpdateServer runs.
        city = (City) getArguments().getSerializable("by.torsaro.schedulegrodno/argument_city");

        UpdateModule.checkUpdateServer(this);
    }

    private void launchSchedule() {
        final FragmentActivity activity = getActivity();
        if (isValidState()) {
            // The city is saved and the syncs start before MainActivity opens. Weather sync runs
            // unless its preference is switched off, and it defaults to on. Finishing the host
            // activity removes this screen from the back stack.
            CityManager.saveSelectedCity(city);

            if (PreferencesUtils.getBoolean("by.torsaro.schedulegrodno/sp_weather_enabled", true)) {
                SyncHelper.startWeatherSync();
            }

            SyncHelper.startScheduleSync();

            Intent mainIntent = new Intent(activity, MainActivity.class);
            startActivity(mainIntent);
            activity.finish();
        }
    }

    private void showError(int errorDescriptionId, int clickableInfoId, SpanPartUtils.ISpanClickCallback callback) {
        if (isValidState()) {
            final Spannable message = SpanPartUtils.make(errorDescriptionId, clickableInfoId, callback);
            statusText.setText(message);
            // LinkMovementMethod lets the clickable span inside the message receive taps.
            statusText.setMovementMethod(LinkMovementMethod.getInstance());
            // INVISIBLE keeps the progress view's space so the layout does not shift. The sad bus
            // image and the mirror link appear only while an error is shown.
            progressView.setVisibility(View.INVISIBLE);
            sadBusView.setVisibility(View.VISIBLE);
            mirrorView.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        sadBusView.setVisibility(View.GONE);
        statusText.setText(R.string.message_app_preparing);
        mirrorView.setVisibility(View.GONE);
    }

    @Override
    public void onNeedAppUpdate() {
        showError(R.string.message_need_update,
                R.string.message_span_app_update,
                new SpanPartUtils.ISpanClickCallback() {
                    @Override
                    public void onSpanClick() {
                        // The state is checked again because the span can be tapped after the
                        // fragment has left the screen.
                        if (isValidState()) {
                            GoAwayUtils.openMarket(getActivity());
                        }
                    }
                });
    }

    @Override
    public void onUpToDate() {
        launchSchedule();
    }

    @Override
    public void onUpdated() {
        launchSchedule();
    }

    @Override
    public City getCity() {
        return city;
    }

    @Override
    public ErrorHandler.ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public boolean isValidState() {
        return isAdded() && !isRemoving();
    }

    class LoadErrorCallback extends ErrorHandler.ErrorCallback {

        private final SpanPartUtils.ISpanClickCallback retryCallback = new SpanPartUtils.ISpanClickCallback() {
            @Override
            public void onSpanClick() {
                if (isValidState()) {
                    showLoading();
                    UpdateModule.checkUpdateServer(LoadCityFragment.this);
                }
            }
        };

        private LoadErrorCallback() {
        }

        @Override
        public void onNoNetwork() {
            // A failure while the device reports a connection is shown as a server error;
            // otherwise it is shown as a network error. Both offer a retry.
            if (ViewGroupUtilsApi14.isConnected(GoesApplication.getAppContext())) {
                showError(R.string.message_error_server, R.string.message_span_try_again, retryCallback);
            } else {
                showError(R.string.message_error_network, R.string.message_span_try_again, retryCallback);
            }
        }

        @Override
        public void onHttpCode(int code) {
            // The status code is not examined, so every HTTP error gets the same common message.
            showError(R.string.message_error_common, R.string.message_span_try_again, retryCallback);
        }

        @Override
        public void onUnknownError(Exception e) {
            showError(R.string.message_error_server, R.string.message_span_try_again, retryCallback);
        }
    }
}
