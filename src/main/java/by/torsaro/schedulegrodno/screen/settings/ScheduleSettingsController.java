/*
 * Shows the schedule settings screen: the schedule version and last check date, the auto-update
 * mode and notification setting from preferences, and a progress overlay while a city load runs.
 * VersionLoader results are stored in version and drawn by showVersion. onViewsCreated also calls
 * showVersion, so a version fetched earlier reappears when the view is rebuilt. handleBack first
 * cancels a running city load, and only leaves the screen when no load is running.
 */
package by.torsaro.schedulegrodno.screen.settings;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.city.City;
import by.torsaro.schedulegrodno.data.city.CityLoader;
import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.settings.update.VersionLoader;
import by.torsaro.schedulegrodno.screen.settings.update.VersionVM;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

public class ScheduleSettingsController extends BaseController {
    @BindView(R.id.viewStatusBar) public View viewStatusBar;
    @BindView(R.id.overlayContainer) public ViewGroup overlayContainer;
    @BindView(R.id.toolbar) public Toolbar toolbar;

    @BindView(R.id.progress) public View progress;

    @BindView(R.id.checkboxUpdateNotifications) public CheckBox checkBoxNotifications;
    @BindView(R.id.progressBar) public ProgressBar progressBar;
    @BindView(R.id.settingsScheduleAutoupdateSummary) public TextView autoUpdateStatusText;

    @BindView(R.id.settingsScheduleItemVersion) public TextView scheduleVersion;
    @BindView(R.id.settingsScheduleItemUpdateDate) public TextView lastCheckUpdateDate;

    /**
     * handleBack and onViewsCreated only read its loading flag and its disposable; nothing in this
     * class starts a load.
     */
    public CityLoader cityLoader = new CityLoader();

    /**
     * Bound to the controller's DESTROY event, while each view's subscription below ends at
     * DESTROY_VIEW.
     */
    public VersionLoader versionLoader = new VersionLoader(bindUntilEvent(ControllerEvent.DESTROY));

    public VersionVM version;
    /**
     * Read once, when the controller is built.
     */
    public City city = CityManager.getSelected();

    @Override
    public int getLayoutId() {
        return R.layout.settings_schedule;
    }

    @Override
    public boolean handleBack() {
        // While a load runs, back cancels it. The flag is cleared, the disposable is disposed
        // unless already done, the overlay is hidden, and returning true keeps the user on this
        // screen.
        if (cityLoader.loading) {
            cityLoader.loading = false;
            if (!cityLoader.disposable.isDisposed()) {
                cityLoader.disposable.dispose();
            }
            progress.setVisibility(View.GONE);
            return true;
        }
        return super.handleBack();
    }

    @Override
    public void onViewsCreated(final View view) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouter().handleBack();
            }
        });
        viewStatusBar.setBackgroundColor(Core.instance.styleManager.primaryPalette.selected.color);
        ViewGroupUtilsApi14.colorizeToolbar(toolbar);

        ViewGroupUtilsApi14.colorizeCheckBox(checkBoxNotifications);

        showVersion();

        // city schedule still loading
        if (cityLoader.loading) {
            // Restores the overlay for a load that outlived the previous view.
            progress.setVisibility(View.VISIBLE);
        }

        // load new schedule version
        versionLoader.subscribe(new DisposableObserverAdapter<VersionVM>() {
            @Override
            public void onNext(final VersionVM version) {
                // The version is stored on the controller, so it survives view recreation and is
                // shown again by the showVersion call above.
                ScheduleSettingsController.this.version = version;
                showVersion();
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));

        // The checkbox only displays the stored value and takes no clicks.
        checkBoxNotifications.setClickable(false);

        // Missing keys read as 0, meaning auto-update enabled, and as true, meaning notifications
        // on.
        setAutoUpdateStatus(((PreferencesSettings) Core.instance.settings).preferences().getInt("schedule_auto_update_select", 0));
        checkBoxNotifications.setChecked(((PreferencesSettings) Core.instance.settings).preferences().getBoolean("schedule_notifications", true));
    }

    /**
     * Maps the stored mode to a label: 1 is Wi-Fi only, 2 is disabled, and 0 or any other value is
     * enabled. For example, 3 shows the enabled text.
     */
    public void setAutoUpdateStatus(int selected) {
        int statusTitle;
        switch (selected) {
            case 1: statusTitle = R.string.settings_schedule_autoupdate_only_wifi; break;
            case 2: statusTitle = R.string.settings_schedule_autoupdate_disabled; break;
            default: statusTitle = R.string.settings_schedule_autoupdate_enabled;
        }
        autoUpdateStatusText.setText(statusTitle);
    }

    public void showVersion() {
        // There is nothing to show until the first VersionLoader result arrives.
        if (version == null) {
            return;
        }

        // getResources can return null, which is checked just below; in that case nothing is
        // drawn.
        final Resources resources = getResources();
        if (version == null || resources == null) {
            return;
        }

        scheduleVersion.setText(version.scheduleVersion);
        // The last check date fills the format argument of the string resource.
        lastCheckUpdateDate.setText(resources.getString(R.string.settings_update_schedule_last_check, version.lastCheckDate));
    }
}
