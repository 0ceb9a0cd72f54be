/*
 * Connects the top-level settings views to a SettingsController and gives five of its rows their
 * click actions: schedule settings, appearance settings, language picker, start page picker and
 * the privacy policy page. The version row is bound as a field only and gets no listener. The
 * unbind method clears the fields and listeners, and it may be called only once. The picker rows
 * open ListItemsPickerController in a child router over overlayContainer, while the group rows
 * push a new controller onto the main router.
 */
package by.torsaro.schedulegrodno.screen.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.dialog.ListItemsPickerController;

public class SettingsController_ViewBinding implements Unbinder {

	/**
	 * The controller being bound; it is set to null by unbind, and a second unbind then throws.
	 */
	public SettingsController target;
	/**
	 * The clickable rows are kept here so that unbind can remove their listeners.
	 */
	public View view7f0901cd;
	public View view7f0901cc;
	public View view7f0901ce;
	public View view7f0901d3;
	public View view7f0901d1;

	public SettingsController_ViewBinding(final SettingsController target, View source) {
		this.target = target;

		View view;
		target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");
		target.overlayContainer = Utils.findRequiredViewAsType(source, R.id.overlayContainer, "field 'overlayContainer'", FrameLayout.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollSettings, "field 'scrollView'", NestedScrollView.class);
		target.listSettings = Utils.findRequiredViewAsType(source, R.id.listSettings, "field 'listSettings'", LinearLayout.class);
		target.textLanguageName = Utils.findRequiredViewAsType(source, R.id.textLanguageName, "field 'textLanguageName'", TextView.class);
		target.textStartPageName = Utils.findRequiredViewAsType(source, R.id.textStartPageName, "field 'textStartPageName'", TextView.class);
		target.textVersion = Utils.findRequiredViewAsType(source, R.id.textVersionInfo, "field 'textVersion'", TextView.class);
		// One lookup serves both the field and the click listener, so the description names both,
		// and an error message points to either use.
		view = Utils.findRequiredView(source, R.id.settingsItemGroupSchedule, "field 'itemSchedule' and method 'clickGroupSchedule'");
		// castView checks that the found view is a LinearLayout and throws IllegalStateException,
		// quoting the description, if it is not.
		target.itemSchedule = Utils.castView(view, R.id.settingsItemGroupSchedule, "field 'itemSchedule'", LinearLayout.class);
		view7f0901cd = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The new controller is pushed onto the same router, so back returns to this list,
				// and the debounce stops a double tap from pushing two copies.
				target.getRouter().pushController(com.bluelinelabs.conductor.RouterTransaction.with(new ScheduleSettingsController()));
			}
		});
		view = Utils.findRequiredView(source, R.id.settingsItemGroupAppearance, "field 'itemAppear' and method 'clickGroupAppearance'");
		target.itemAppear = Utils.castView(view, R.id.settingsItemGroupAppearance, "field 'itemAppear'", LinearLayout.class);
		view7f0901cc = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// Appearance settings are opened the same way, as a new controller on top of this
				// screen.
				target.getRouter().pushController(com.bluelinelabs.conductor.RouterTransaction.with(new AppearanceSettingsController()));
			}
		});
		view = Utils.findRequiredView(source, R.id.settingsItemLanguage, "field 'itemLang' and method 'clickLanguage'");
		target.itemLang = Utils.castView(view, R.id.settingsItemLanguage, "field 'itemLang'", LinearLayout.class);
		view7f0901ce = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The language picker is shown over this screen in the child router of
				// overlayContainer, with its items selected by the provider name.
				ListItemsPickerController.show(target.getChildRouter(target.overlayContainer), "LanguageItemsProvider");
			}
		});
		view = Utils.findRequiredView(source, R.id.settingsItemStartPage, "field 'itemStartPage' and method 'clickStartPage'");
		target.itemStartPage = Utils.castView(view, R.id.settingsItemStartPage, "field 'itemStartPage'", LinearLayout.class);
		view7f0901d3 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The start page picker reuses the same overlay router, with a different provider
				// name.
				ListItemsPickerController.show(target.getChildRouter(target.overlayContainer), "StartPageItemsProvider");
			}
		});
		view = Utils.findRequiredView(source, R.id.settingsItemPrivacyPolicy, "field 'itemPrivacy' and method 'clickPrivacyPolicy'");
		target.itemPrivacy = Utils.castView(view, R.id.settingsItemPrivacyPolicy, "field 'itemPrivacy'", LinearLayout.class);
		view7f0901d1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The clicked view supplies the Context, and the null check skips the launch when
				// none is available.
				final Context context = p0.getContext();
				if (context != null) {
					// ACTION_VIEW with an https Uri lets the system choose an app that can show
					// the web page.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-app.example/privacy")));
				}
			}
		});
		// itemVersion is looked up as a field only, so it has no entry among the stored click
		// views.
		target.itemVersion = Utils.findRequiredViewAsType(source, R.id.settingsItemVersion, "field 'itemVersion'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		SettingsController target = this.target;
		// Clearing target first makes any later unbind call fail immediately.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewStatusBar = null;
		target.overlayContainer = null;
		target.toolbar = null;
		target.scrollView = null;
		target.listSettings = null;
		target.textLanguageName = null;
		target.textStartPageName = null;
		target.textVersion = null;
		target.itemSchedule = null;
		target.itemAppear = null;
		target.itemLang = null;
		target.itemStartPage = null;
		target.itemPrivacy = null;
		target.itemVersion = null;

		// Each listener captures target, so it is removed from its view before the reference is
		// dropped.
		view7f0901cd.setOnClickListener(null);
		view7f0901cd = null;
		view7f0901cc.setOnClickListener(null);
		view7f0901cc = null;
		view7f0901ce.setOnClickListener(null);
		view7f0901ce = null;
		view7f0901d3.setOnClickListener(null);
		view7f0901d3 = null;
		view7f0901d1.setOnClickListener(null);
		view7f0901d1 = null;
	}
}
