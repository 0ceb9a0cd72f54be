/*
 * Fills the appearance settings screen from the current style and preference values when its views
 * are created. onViewsCreated reads Core.instance.styleManager and the stored preferences, then
 * sets the labels, the routes-as-circle checkbox, the navigation bar row, the status bar, the
 * toolbar, the colour samples and the header tints; it writes nothing back. The @BindView fields
 * must already be filled when it runs, since it uses them directly. Click handlers for the theme,
 * colour, bottom bar and circle rows are attached in AppearanceSettingsController_ViewBinding;
 * only the back arrow and the navigation bar row get listeners here.
 */
package by.torsaro.schedulegrodno.screen.settings;

import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.dialog.ListItemsPickerController;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

public class AppearanceSettingsController extends BaseController {
    @BindView(R.id.viewStatusBar) public View viewStatusBar;
    /**
     * Hosts the child router that shows pickers and colour dialogs above the settings list.
     */
    @BindView(R.id.overlayContainer) public FrameLayout overlayContainer;
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.scrollSettings) public NestedScrollView scrollView;
    @BindView(R.id.listSettings) public LinearLayout listSettings;

    // theme
    @BindView(R.id.textThemeName) public TextView textThemeName;

    // bottom
    @BindView(R.id.textBottomBarBg) public TextView textBottomBarBg;

    // route name
    @BindView(R.id.checkboxRoutesAsCircle) public CheckBox checkBoxRoutesAsCircle;

    // nav bar
    @BindView(R.id.textNavBarColor) public TextView textNavBarColor;
    @BindView(R.id.textNavBarTitle) public TextView textNavBarTitle;
    /**
     * The navigation bar colour row, which gets a click listener only on the last branch of the
     * check in onViewsCreated.
     */
    @BindView(R.id.settingsItemNavBar) public View settingsItemNavBarColor;

    // color samples
    @BindView(R.id.viewColorAccent) public View viewColorAccent;
    @BindView(R.id.viewColorPrimary) public View viewColorPrimary;
    @BindView(R.id.viewColorBus) public View viewColorBus;
    @BindView(R.id.viewColorTroll) public View viewColorTroll;
    @BindView(R.id.viewColorTram) public View viewColorTram;
    @BindView(R.id.viewColorMetro) public View viewColorMetro;

    @Override
    public int getLayoutId() {
        return R.layout.settings_appearance;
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

        // theme
        textThemeName.setText(Core.instance.styleManager.theme.getThemeIndex() == 0
                ? R.string.appearance_themes_light
                : R.string.appearance_themes_dark);

        // bottom bar
        textBottomBarBg.setText(Core.instance.styleManager.bottomBar.getBackgroundColorName());

        // nav bar
        final int textSecondaryColor = Core.instance.styleManager.colors.colorTextHint;
        // On devices with a hardware menu key, the row only shows a notice in the hint colour and
        // gets no listener, so the setting cannot be changed here.
        if (ViewConfiguration.get(view.getContext()).hasPermanentMenuKey()) {
            textNavBarColor.setText(R.string.appearance_nav_hardware);
            textNavBarTitle.setTextColor(textSecondaryColor);
            textNavBarColor.setTextColor(textSecondaryColor);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the row behaves the same way: it shows a notice in the hint colour
            // and gets no listener.
            textNavBarColor.setText(R.string.appearance_nav_lollipop);
            textNavBarTitle.setTextColor(textSecondaryColor);
            textNavBarColor.setTextColor(textSecondaryColor);
        } else {
            // The stored choice is an int, and a missing key reads as 0.
            final int colorNavBar = ((PreferencesSettings) Core.instance.settings).preferences()
                    .getInt("settings_nav_bar_colored", 0);
            // A stored 1 shows the primary label and 2 shows primary dark; 0 or any other value
            // shows the default label. For example, a stored 2 shows appearance_nav_primary_dark.
            switch (colorNavBar) {
                case 1: textNavBarColor.setText(R.string.appearance_nav_primary); break;
                case 2: textNavBarColor.setText(R.string.appearance_nav_primary_dark); break;
                default: textNavBarColor.setText(R.string.appearance_nav_default);
            }
            settingsItemNavBarColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item picker in a child router hosted by overlayContainer, with the
                    // list chosen by the provider name string.
                    ListItemsPickerController.show(getChildRouter(overlayContainer), "NavBarItemsProvider");
                }
            });
        }

        // route name as circle
        checkBoxRoutesAsCircle.setClickable(false);
        // The checkbox takes no clicks itself and only mirrors useRoutesAsCircle. Tapping the
        // whole row toggles it through the handler in the binding class.
        checkBoxRoutesAsCircle.setChecked(Core.instance.styleManager.routeName.useRoutesAsCircle());

        // status bar
        viewStatusBar.setBackgroundColor(Core.instance.styleManager.primaryPalette.selected.color);

        ViewGroupUtilsApi14.colorizeToolbar(toolbar);

        // colors
        ViewGroupUtilsApi14.colorizeView(viewColorPrimary, Core.instance.styleManager.primaryPalette.selected.color);
        // Each sample takes the selected colour of the matching palette, so the rows show the
        // current choices.
        ViewGroupUtilsApi14.colorizeView(viewColorAccent, Core.instance.styleManager.accentPalette.selected.color);
        ViewGroupUtilsApi14.colorizeView(viewColorBus, Core.instance.styleManager.busPalette.selected.color);
        ViewGroupUtilsApi14.colorizeView(viewColorTroll, Core.instance.styleManager.trollPalette.selected.color);
        ViewGroupUtilsApi14.colorizeView(viewColorTram, Core.instance.styleManager.tramPalette.selected.color);
        ViewGroupUtilsApi14.colorizeView(viewColorMetro, Core.instance.styleManager.metroPalette.selected.color);

        // headers
        TextView headerTheme = view.findViewById(R.id.settingsHeaderTheme);
        // All three section headers use the same selected accent colour.
        final int themeColor = Core.instance.styleManager.accentPalette.selected.color;
        headerTheme.setTextColor(themeColor);
        TextView headerNavigation = view.findViewById(R.id.settingsHeaderNavigation);
        final int navigationColor = Core.instance.styleManager.accentPalette.selected.color;
        headerNavigation.setTextColor(navigationColor);
        TextView headerTransport = view.findViewById(R.id.settingsHeaderTransport);
        final int transportColor = Core.instance.styleManager.accentPalette.selected.color;
        headerTransport.setTextColor(transportColor);

        // The checkbox is tinted last, after its checked state has been set above.
        ViewGroupUtilsApi14.colorizeCheckBox(checkBoxRoutesAsCircle);
    }
}
