/*
 * Connects the schedule settings screen's views to a ScheduleSettingsController and gives its four
 * rows their click actions: quick update, full update, notification toggle and auto-update picker.
 * The constructor looks up each view in source, stores it in a field of target, and attaches a
 * listener. The unbind method reverses this, and it may be called only once. Both update rows show
 * the progress overlay, set the loader's fullUpdate flag and start a load whose subscription ends
 * when the controller is destroyed.
 */
package by.torsaro.schedulegrodno.screen.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.dialog.ListItemsPickerController;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

public class ScheduleSettingsController_ViewBinding implements Unbinder {

	/**
	 * The controller being bound; it stays set until unbind, and null marks the bindings as
	 * cleared.
	 */
	public ScheduleSettingsController target;
	/**
	 * The clickable rows are kept here so that unbind can detach their listeners later.
	 */
	public View view7f0901d9;
	public View view7f0901db;
	public View view7f0901dd;
	public View view7f0901d6;

	public ScheduleSettingsController_ViewBinding(final ScheduleSettingsController target, View source) {
		this.target = target;

		View view;
		// A required lookup throws IllegalStateException, quoting the given description, if the
		// layout lacks the id, so a missing view fails here rather than later.
		target.overlayContainer = Utils.findRequiredViewAsType(source, R.id.overlayContainer, "field 'overlayContainer'", ViewGroup.class);
		target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		target.scheduleVersion = Utils.findRequiredViewAsType(source, R.id.settingsScheduleItemVersion, "field 'scheduleVersion'", TextView.class);
		target.lastCheckUpdateDate = Utils.findRequiredViewAsType(source, R.id.settingsScheduleItemUpdateDate, "field 'lastCheckUpdateDate'", TextView.class);
		target.autoUpdateStatusText = Utils.findRequiredViewAsType(source, R.id.settingsScheduleAutoupdateSummary, "field 'autoUpdateStatusText'", TextView.class);
		target.checkBoxNotifications = Utils.findRequiredViewAsType(source, R.id.checkboxUpdateNotifications, "field 'checkBoxNotifications'", CheckBox.class);
		view = Utils.findRequiredView(source, R.id.settingsScheduleItemCheckUpdate, "method 'clickUpdate'");
		view7f0901d9 = view;
		// The debouncing listener drops a repeat click that arrives before the previous one has
		// finished, so one tap cannot start two loads.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.progress.setVisibility(View.VISIBLE);
				// fullUpdate is shared state on cityLoader and is read by load, so it must be set
				// right before each call; this row always requests the quick mode.
				target.cityLoader.fullUpdate = false;
				// bindUntilEvent(DESTROY) ties the load's subscription to the controller's
				// lifetime, so CityLoadObserver stops receiving results once the screen is
				// destroyed.
				target.cityLoader.load(target.city, new CityLoadObserver(target),
						target.bindUntilEvent(ControllerEvent.DESTROY));
			}
		});
		view = Utils.findRequiredView(source, R.id.settingsScheduleItemFullUpdate, "method 'clickUpdateFull'");
		view7f0901db = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.progress.setVisibility(View.VISIBLE);
				// This is the same flow as the quick update, but with fullUpdate set to true, so
				// the flag reflects whichever row was tapped last.
				target.cityLoader.fullUpdate = true;
				target.cityLoader.load(target.city, new CityLoadObserver(target),
						target.bindUntilEvent(ControllerEvent.DESTROY));
			}
		});
		view = Utils.findRequiredView(source, R.id.settingsScheduleItemNotification, "method 'clickNotifications'");
		view7f0901dd = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The whole row acts as the toggle: a checked box becomes false, the box is
				// updated, and that same value is written under "schedule_notifications".
				final boolean newVal = !target.checkBoxNotifications.isChecked();
				target.checkBoxNotifications.setChecked(newVal);
				((PreferencesSettings) Core.instance.settings).edit().putBoolean("schedule_notifications", newVal).apply();
			}
		});
		view = Utils.findRequiredView(source, R.id.settingsScheduleAutoupdateItem, "method 'clickAutoUpdate'");
		view7f0901d6 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The picker is shown in a child router hosted in overlayContainer, so it is drawn
				// over this screen, and its items are chosen by the provider name string.
				ListItemsPickerController.show(target.getChildRouter(target.overlayContainer), "AutoUpdateItemsProvider");
			}
		});
	}

	@Override
	public void unbind() {
		ScheduleSettingsController target = this.target;
		// A second unbind throws because target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields stops the controller from holding views after its layout is gone.
		target.overlayContainer = null;
		target.viewStatusBar = null;
		target.toolbar = null;
		target.progress = null;
		target.progressBar = null;
		target.scheduleVersion = null;
		target.lastCheckUpdateDate = null;
		target.autoUpdateStatusText = null;
		target.checkBoxNotifications = null;

		// The listeners capture target, so they are removed before the view references are
		// dropped.
		view7f0901d9.setOnClickListener(null);
		view7f0901d9 = null;
		view7f0901db.setOnClickListener(null);
		view7f0901db = null;
		view7f0901dd.setOnClickListener(null);
		view7f0901dd = null;
		view7f0901d6.setOnClickListener(null);
		view7f0901d6 = null;
	}
}
