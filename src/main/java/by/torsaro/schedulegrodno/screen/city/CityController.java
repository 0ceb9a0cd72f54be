/*
 * Shows a city picker and downloads the chosen city's data, then moves on to the main screen. An
 * int state machine in mState (idle, loading, error, success) drives the FAB click handler and
 * back handling, and lets onViewsCreated rebuild the matching UI after the view is recreated. A
 * load starts 500 ms after the tap through loadCityRunnable and CityLoader. A usable response is
 * saved through CityManager and, 200 ms later, the router root is replaced with
 * PhoneMainController. On Lollipop and later the system bar colors are changed while the view
 * exists, and the navigation color is restored when it is destroyed.
 */
package by.torsaro.schedulegrodno.screen.city;

import android.app.Activity;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.city.City;
import by.torsaro.schedulegrodno.data.city.CityLoadResponse;
import by.torsaro.schedulegrodno.data.city.CityLoader;
import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.city.view.CitiesListView;
import by.torsaro.schedulegrodno.screen.city.view.CityFabView;
import by.torsaro.schedulegrodno.screen.city.view.CityLoadingView;
import by.torsaro.schedulegrodno.screen.city.view.HideOnEndListener;
import by.torsaro.schedulegrodno.screen.city.view.ShowOnStartListener;
import by.torsaro.schedulegrodno.screen.main.PhoneMainController;

import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.HttpException;

public class CityController extends BaseController {

    /**
     * Values for mState; the FAB handler, handleBack and onViewsCreated all switch on them.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_SUCCESS = 3;

    @BindView(R.id.viewCitiesList)
    public CitiesListView listWidget;
    @BindView(R.id.viewCityFab)
    public CityFabView fabWidget;
    @BindView(R.id.viewCityLoading)
    public CityLoadingView loadingWidget;

    public CityRecyclerAdapter adapter;
    /**
     * Kept on the controller rather than the view, so it survives view recreation and
     * onViewsCreated can redraw the matching state.
     */
    public int mState = STATE_IDLE;
    public CityLoader loader;
    /**
     * Navigation bar color read in onViewsCreated before it is overridden, and written back in
     * onDestroyView.
     */
    public int navBarColor;
    /**
     * Set only from a failed response; showError chooses its message by the type of this value.
     */
    public Throwable error;

    @Override
    public int getLayoutId() {
        return R.layout.cities;
    }

    public CityController() {
        // The adapter lives as long as the controller, so the selection survives view recreation.
        adapter = new CityRecyclerAdapter(CityManager.cities);

        final City selectedCity = CityManager.getSelected();

        // Preselects the saved city by matching niceName, so for a saved city equal to the third
        // list entry, selected becomes 2; with no saved city or no match it stays NO_POSITION.
        if (selectedCity != null) {
            final ArrayList<City> cities = adapter.cities;
            for (int i = 0, size = cities.size(); i < size; i++) {
                final City city = cities.get(i);
                if (selectedCity.niceName.equals(city.niceName)) {
                    adapter.selected = i;
                    break;
                }
            }
        }
        loader = new CityLoader();
    }

    @Override
    public void onAttach(@NonNull View view) {
        view.requestLayout();
        // Asks for insets again on each attach so fitsSystemWindows padding is applied to this
        // view.
        view.setFitsSystemWindows(true);
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        // The adapter is not discarded; onViewsCreated hands it back to the list when a new view
        // is built.
        listWidget.setCities(null);

        // Undoes the window changes made in onViewsCreated: the translucent status flag comes back
        // and the saved navigation color is restored.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
            window.setNavigationBarColor(navBarColor);
        }

        unbinder.unbind();
        // Nulled after unbinding; the binding throws if it is unbound a second time.
        unbinder = null;
    }

    @Override
    public void onDestroy() {
        // Disposes any running load and drops a pending start, so no callback runs after the
        // controller is gone.
        stopLoading();
    }

    @Override
    public void onViewsCreated(@NonNull View view) {

        listWidget.setCities(adapter);
        // Tap in idle starts a load only when a city is selected; tap while loading cancels; tap
        // after an error retries. A tap in success matches no case and does nothing.
        fabWidget.setFabClickListener(v -> {
            switch (mState) {
                case STATE_IDLE:
                    if (adapter.getSelectedItem() != null) {
                        loadingWidget.showLoading();
                        showStartLoading(true);
                        mState = STATE_LOADING;
                        // The 500 ms delay gives a window in which cancel or back can remove the
                        // runnable before any request is made.
                        this.getView().postDelayed(loadCityRunnable, 500);
                    }
                    break;
                case STATE_LOADING:
                    stopLoading();
                    fabWidget.setFabState(CitiesFab.State.IDLE);
                    fabWidget.hideProgress();
                    loadingVisibility(false);
                    mState = STATE_IDLE;
                    break;
                case STATE_ERROR:
                    // Retry skips showStartLoading and its reveal animation, because showError has
                    // already left the loading widget visible.
                    loadingWidget.showLoading();
                    fabWidget.setFabState(CitiesFab.State.LOADING);
                    fabWidget.progressView.setVisibility(View.VISIBLE);
                    mState = STATE_LOADING;
                    this.getView().postDelayed(loadCityRunnable, 500);
                    break;
            }
        });

        // The FAB is reset here, then the switch below reapplies the state saved in mState.
        fabWidget.setFabState(CitiesFab.State.IDLE);

        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {

            final Activity activity = getActivity();

            final Window window = activity.getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
            // Read before the color is overridden; onDestroyView restores this value.
            navBarColor = window.getNavigationBarColor();


            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.primaryColorLauncher));
            window.setNavigationBarColor(
                    ContextCompat.getColor(activity, R.color.primaryColorLauncher)
            );
        }

        switch (mState) {
            case STATE_IDLE:
                break;
            case STATE_LOADING:
                // No animation when rebuilding, since the user already saw the reveal before the
                // view was recreated.
                showStartLoading(false);
                break;
            case STATE_ERROR:
                showError();
                break;
            case STATE_SUCCESS:
                showSuccess();
                break;
        }

        final Context context = view.getContext();

        //удаляем файлы БД городов
        try {
            // Uses the application context; any failure is printed and ignored so the screen still
            // finishes setting up.
            Context appCtx = context.getApplicationContext();
            appCtx.deleteDatabase("brest.goes.db");
            appCtx.deleteDatabase("vitebsk.goes.db");
            appCtx.deleteDatabase("gomel.goes.db");
            appCtx.deleteDatabase("grodno.goes.db");
            appCtx.deleteDatabase("minsk.goes.db");
            appCtx.deleteDatabase("mogilev.goes.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleBack() {

        // Back while loading cancels the load, and back after an error returns to the list. In
        // success the event is consumed so the user cannot leave during the move to the main
        // screen. Idle falls through to the superclass.
        boolean handled = false;

        switch (mState) {
            case STATE_IDLE:
                break;
            case STATE_LOADING:
                stopLoading();
                fabWidget.setFabState(CitiesFab.State.IDLE);
                fabWidget.hideProgress();
                loadingVisibility(false);
                mState = STATE_IDLE;
                handled = true;

                break;
            case STATE_ERROR:
                fabWidget.setFabState(CitiesFab.State.IDLE);
                fabWidget.hideProgress();
                loadingVisibility(false);
                mState = STATE_IDLE;
                handled = true;
                break;
            case STATE_SUCCESS:
                handled = true;
                break;
        }
        return handled || super.handleBack();
    }

    /**
     * A single instance held in a field, because removeCallbacks in stopLoading only removes the
     * same Runnable that was posted.
     */
    public Runnable loadCityRunnable = new Runnable() {
        @Override
        public void run() {

            final City city = adapter.getSelectedItem();

            // bindUntilEvent(DESTROY) ends the subscription when the controller is destroyed.
            loader.load(city, new DisposableObserverAdapter<CityLoadResponse>() {
                @Override
                public void onNext(@io.reactivex.annotations.NonNull CityLoadResponse response) {
                    // Only an empty database together with a failure counts as an error. For
                    // example, success false with emptyDb false still saves response.city and goes
                    // to success.
                    if (response.emptyDb &&
                            !response.success) {
                        mState = STATE_ERROR;
                        CityController.this.error = response.error;
                        // mState is updated even while detached, so the result is drawn later by
                        // the state switch in onViewsCreated.
                        if (isAttached()) {
                            showError();
                        }
                    } else {
                        CityManager.save(response.city);
                        mState = STATE_SUCCESS;
                        if (isAttached()) {
                            showSuccess();
                        }
                    }
                }
            }, bindUntilEvent(ControllerEvent.DESTROY));
        }
    };

    public final void stopLoading() {
        // Clears the loader flag, then disposes the subscription if it is still live. The pending
        // delayed start is removed only while attached, because that needs the current view.
        loader.loading = false;
        if (!loader.disposable.isDisposed()) {
            loader.disposable.dispose();
        }

        if (isAttached()) {
            getView().removeCallbacks(this.loadCityRunnable);
        }
    }

    public void showStartLoading(boolean visibilityAnimationNeeded) {
        fabWidget.setFabState(CitiesFab.State.LOADING);
        fabWidget.progressView.setVisibility(View.VISIBLE);
        loadingWidget.setCityName(getSelectedCityName());

        if (visibilityAnimationNeeded) {
            loadingVisibility(true);
        } else {
            // Without animation the widget is shown directly, and only if it is not already
            // visible, so an existing display is not reset.
            if (loadingWidget.getVisibility() != View.VISIBLE) {
                loadingWidget.setVisibility(View.VISIBLE);
                loadingWidget.setCityName(getSelectedCityName());
                loadingWidget.showLoading();
            }
        }
    }

    public void showError() {
        fabWidget.hideProgress();
        fabWidget.setFabState(CitiesFab.State.ERROR);

        if (loadingWidget.getVisibility() != View.VISIBLE) {
            loadingWidget.setVisibility(View.VISIBLE);
            loadingWidget.setCityName(getSelectedCityName());
        }

        // HttpException is Retrofit's error for a non-2xx response, and IOException is a network
        // or read failure. Anything else, including a null error, gets the common message.
        if (error instanceof HttpException) {
            loadingWidget.textLoadingState.setText(R.string.cities_message_error_http);
        } else if (error instanceof IOException) {
            loadingWidget.textLoadingState.setText(R.string.cities_message_error_io);
        } else {
            loadingWidget.textLoadingState.setText(R.string.cities_message_error_common);
        }
    }

    public void showSuccess() {

        fabWidget.hideProgress();
        fabWidget.setFabState(CitiesFab.State.SUCCESS);

        if (loadingWidget.getVisibility() != View.VISIBLE) {
            loadingWidget.setVisibility(View.VISIBLE);
            loadingWidget.setCityName(getSelectedCityName());
        }

        // After a 200 ms pause, setRoot replaces the whole back stack with the main screen, so
        // back does not return to the city list.
        loadingWidget.postDelayed(() -> {
            final PhoneMainController controller = new PhoneMainController();
            getRouter().setRoot(RouterTransaction.with(controller));
        }, 200);
    }

    @StringRes
    public final int getSelectedCityName() {
        // Expects a selected city; every loading path starts from the idle branch, which checks
        // for one first.
        return adapter.getSelectedItem().nameResId;
    }

    public final void loadingVisibility(boolean show) {
        if (show) {
            // Show animates from the selected row's Y and item height to the top and the full list
            // height; hide passes the same values in reverse order.
            loadingWidget.animateVisibility(listWidget.getSelectedViewY(), 0, listWidget.getCityItemHeight(), listWidget.getHeight(), new ShowOnStartListener(loadingWidget));
        } else {
            loadingWidget.animateVisibility(0, listWidget.getSelectedViewY(), listWidget.getHeight(), listWidget.getCityItemHeight(), new HideOnEndListener(loadingWidget));
        }
    }
}
