/*
 * Shows the top-level settings list. By the time onViewsCreated runs, the binding class must
 * already have filled the annotated fields. It then writes in the current language name, the start
 * page name and the app version, and colours the status bar, toolbar and item icons from the style
 * manager's palettes. Item clicks are handled in the binding class, and getLayoutId names the
 * layout being inflated.
 */
package by.torsaro.schedulegrodno.screen.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.util.LanguageUtil;

/**
 *  Контроллер отображает настройки
 *
 */

public class SettingsController extends BaseController {
	/**
	 * Each annotated field is assigned by SettingsController_ViewBinding and set back to null on
	 * unbind.
	 */
	@BindView(R.id.viewStatusBar)
	public View viewStatusBar;
	@BindView(R.id.overlayContainer)
	public FrameLayout overlayContainer;
	@BindView(R.id.toolbar)
	public Toolbar toolbar;
	@BindView(R.id.scrollSettings)
	public NestedScrollView scrollView;
	@BindView(R.id.listSettings)
	public LinearLayout listSettings;
	// параметры
	@BindView(R.id.textLanguageName)
	public TextView textLanguageName;
	@BindView(R.id.textStartPageName)
	public TextView textStartPageName;
	@BindView(R.id.textVersionInfo)
	public TextView textVersion;
	// views
	@BindView(R.id.settingsItemGroupSchedule)
	public LinearLayout itemSchedule;
	@BindView(R.id.settingsItemGroupAppearance)
	public LinearLayout itemAppear;
	@BindView(R.id.settingsItemLanguage)
	public LinearLayout itemLang;
	@BindView(R.id.settingsItemStartPage)
	public LinearLayout itemStartPage;
	@BindView(R.id.settingsItemPrivacyPolicy)
	public LinearLayout itemPrivacy;
	@BindView(R.id.settingsItemVersion)
	public LinearLayout itemVersion;

	/**
	 * Change the item icon color
	 *
	 * @param item  Item view
	 * @param color Color who applies to icon
	 */
	public final void colorizeItemIcon(View item, int color) {
		// Every item passed here must contain a child with id icon, or findViewById returns null.
		final ImageView icon = item.findViewById(R.id.icon);
		// MULTIPLY scales each icon pixel by the colour, so white areas take the accent colour and
		// black areas stay black.
		icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	@Override
	public void onViewsCreated(final View view) {
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		// The back arrow routes through the router's handleBack, just like the system back key.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				// нажатие на иконку в тулбаре
				// назад
				getRouter().handleBack();
			}
		});

		// ставим кастомные значения
		// ЯЗЫК
		final String selectedLanguage = LanguageUtil.getSelectedLanguage(Core.instance.settings);
		// The stored language code maps to a label: "en" gives the English name, "be" gives
		// settings_language_by, and any other code falls back to the Russian label.
		int languageNameRes;
		// A switch on a String needs getSelectedLanguage to return a non-null value.
		switch (selectedLanguage) {
			case "en":
				languageNameRes = R.string.settings_language_en;
				break;
			case "be":
				languageNameRes = R.string.settings_language_by;
				break;
			default:
				languageNameRes = R.string.settings_language_ru;
				break;
		}
		textLanguageName.setText(languageNameRes);
		// СТАРТОВАЯ СТРАНИЦА
		textStartPageName.setText(ViewGroupUtilsApi14.getIndexName());
		// ВЕРСИЯ
		final Context context = view.getContext();
		String versionName;
		try {
			// The version name is read from the package info of this app's own package, with no
			// extra flags.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package is not found, versionName stays null, and setText(null) leaves the
			// version row empty.
			versionName = null;
		}
		textVersion.setText(versionName);

		// The status bar takes the selected colour of the primary palette, which matches the
		// toolbar colouring applied next.
		viewStatusBar.setBackgroundColor(Core.instance.styleManager.primaryPalette.selected.color);
		ViewGroupUtilsApi14.colorizeToolbar(toolbar);

		// The accent colour is read once and applied to all six item icons.
		final int accentColor = Core.instance.styleManager.accentPalette.selected.color;
		colorizeItemIcon(itemSchedule, accentColor);
		colorizeItemIcon(itemAppear, accentColor);
		colorizeItemIcon(itemLang, accentColor);
		colorizeItemIcon(itemPrivacy, accentColor);
		colorizeItemIcon(itemVersion, accentColor);
		colorizeItemIcon(itemStartPage, accentColor);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings;
	}
}
