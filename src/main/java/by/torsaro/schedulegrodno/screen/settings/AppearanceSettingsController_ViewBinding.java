/*
 * Wires AppearanceSettingsController to its layout and to clicks on its settings rows, and undoes
 * this in unbind. The constructor looks up each view by id, checks its type where a type is given,
 * and stores it in the target's fields. It then keeps nine row views in fields of its own and
 * gives each a DebouncingOnClickListener. Most handlers open a picker or a colour dialog in a
 * child router hosted by target.overlayContainer, while the routes-as-circle row toggles its
 * setting on the spot. unbind can run once; afterwards the target's view fields are null.
 */
package by.torsaro.schedulegrodno.screen.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.RouteNameBgHelper;
import by.torsaro.schedulegrodno.screen.dialog.ListItemsPickerController;
import by.torsaro.schedulegrodno.screen.settings.appearance.ColorsDialogController;
import by.torsaro.schedulegrodno.screen.settings.appearance.SelectAccentController;
import by.torsaro.schedulegrodno.screen.settings.appearance.SelectBusColorController;
import by.torsaro.schedulegrodno.screen.settings.appearance.SelectMetroColorController;
import by.torsaro.schedulegrodno.screen.settings.appearance.SelectPrimaryController;
import by.torsaro.schedulegrodno.screen.settings.appearance.SelectTramColorController;
import by.torsaro.schedulegrodno.screen.settings.appearance.SelectTrollColorController;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

public class AppearanceSettingsController_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value here means the bindings are
     * already gone.
     */
    public AppearanceSettingsController target;

    /**
     * The row views that have click listeners are kept so that unbind can remove those listeners;
     * without these fields it could not reach the rows again.
     */
    public View view7f0901d4;
    public View view7f0901d0;
    public View view7f0901c6;
    public View view7f0901c7;
    public View view7f0901d2;
    public View view7f0901c8;
    public View view7f0901cb;
    public View view7f0901ca;
    public View view7f0901c9;

    /**
     * The handlers capture the target parameter, not this.target, so clearing this.target in
     * unbind does not stop them; only removing the listeners does.
     */
    public AppearanceSettingsController_ViewBinding(final AppearanceSettingsController target, View source) {
        this.target = target;

        // Each lookup throws with the given description, such as "field 'viewStatusBar'", when the
        // layout lacks the id. The AsType variants also cast the view to the field's declared
        // type.
        target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");
        target.overlayContainer = Utils.findRequiredViewAsType(source, R.id.overlayContainer, "field 'overlayContainer'", FrameLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollSettings, "field 'scrollView'", NestedScrollView.class);
        target.listSettings = Utils.findRequiredViewAsType(source, R.id.listSettings, "field 'listSettings'", LinearLayout.class);
        target.textThemeName = Utils.findRequiredViewAsType(source, R.id.textThemeName, "field 'textThemeName'", TextView.class);
        target.textBottomBarBg = Utils.findRequiredViewAsType(source, R.id.textBottomBarBg, "field 'textBottomBarBg'", TextView.class);
        target.checkBoxRoutesAsCircle = Utils.findRequiredViewAsType(source, R.id.checkboxRoutesAsCircle, "field 'checkBoxRoutesAsCircle'", CheckBox.class);
        target.textNavBarColor = Utils.findRequiredViewAsType(source, R.id.textNavBarColor, "field 'textNavBarColor'", TextView.class);
        target.textNavBarTitle = Utils.findRequiredViewAsType(source, R.id.textNavBarTitle, "field 'textNavBarTitle'", TextView.class);
        // The navigation bar row is bound here but gets no listener; onViewsCreated adds one only
        // on its last branch.
        target.settingsItemNavBarColor = Utils.findRequiredView(source, R.id.settingsItemNavBar, "field 'settingsItemNavBarColor'");
        target.viewColorAccent = Utils.findRequiredView(source, R.id.viewColorAccent, "field 'viewColorAccent'");
        target.viewColorPrimary = Utils.findRequiredView(source, R.id.viewColorPrimary, "field 'viewColorPrimary'");
        target.viewColorBus = Utils.findRequiredView(source, R.id.viewColorBus, "field 'viewColorBus'");
        target.viewColorTroll = Utils.findRequiredView(source, R.id.viewColorTroll, "field 'viewColorTroll'");
        target.viewColorTram = Utils.findRequiredView(source, R.id.viewColorTram, "field 'viewColorTram'");
        target.viewColorMetro = Utils.findRequiredView(source, R.id.viewColorMetro, "field 'viewColorMetro'");
        // The theme row opens the generic list picker under the name "ThemeItemsProvider". The
        // primary, accent and vehicle colour rows below open ColorsDialogController instead.
        view7f0901d4 = Utils.findRequiredView(source, R.id.settingsItemThemes, "method 'clickThemes'");
        // DebouncingOnClickListener drops extra clicks that come in quick succession, so a double
        // tap does not open two dialogs.
        view7f0901d4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ListItemsPickerController.show(target.getChildRouter(target.overlayContainer), "ThemeItemsProvider");
            }
        });
        view7f0901d0 = Utils.findRequiredView(source, R.id.settingsItemPrimary, "method 'clickColorPrimary'");
        view7f0901d0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // A new SelectPrimaryController is built on every click, so each dialog starts
                // from a fresh instance.
                ColorsDialogController.show(target.getChildRouter(target.overlayContainer), new SelectPrimaryController());
            }
        });
        view7f0901c6 = Utils.findRequiredView(source, R.id.settingsItemAccent, "method 'clickColorAccent'");
        view7f0901c6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ColorsDialogController.show(target.getChildRouter(target.overlayContainer), new SelectAccentController());
            }
        });
        view7f0901c7 = Utils.findRequiredView(source, R.id.settingsItemBottomBarBackground, "method 'clickBottomBarBg'");
        view7f0901c7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The bottom bar background row uses the list picker with its own provider name,
                // in the same way as the theme row.
                ListItemsPickerController.show(target.getChildRouter(target.overlayContainer), "BottomBarBackgroundProvider");
            }
        });
        // This row toggles the routes-as-circle setting directly instead of opening a dialog.
        view7f0901d2 = Utils.findRequiredView(source, R.id.settingsItemRoutesAsCircle, "method 'clickRoutesAsCircle'");
        view7f0901d2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The new value is the inverse of what the checkbox shows; for example, an
                // unchecked box gives true.
                final boolean isChecked = !target.checkBoxRoutesAsCircle.isChecked();
                RouteNameBgHelper routeName = Core.instance.styleManager.routeName;
                // The shared RouteNameBgHelper is updated in memory first, by bumping checked and
                // setting useCircle, so later reads of styleManager.routeName see the new value.
                routeName.checked++;
                routeName.useCircle = isChecked;
                ((PreferencesSettings) Core.instance.settings).edit().putBoolean("settings_routes_as_circle", isChecked).apply();
                // The checkbox is set only after the value is stored under
                // "settings_routes_as_circle" with apply, which writes in the background, so the
                // row matches the saved preference.
                target.checkBoxRoutesAsCircle.setChecked(isChecked);
            }
        });
        // The bus, troll, tram and metro rows follow the primary row's pattern, each with its own
        // new selection controller.
        view7f0901c8 = Utils.findRequiredView(source, R.id.settingsItemColorBus, "method 'clickColorBus'");
        view7f0901c8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ColorsDialogController.show(target.getChildRouter(target.overlayContainer), new SelectBusColorController());
            }
        });
        view7f0901cb = Utils.findRequiredView(source, R.id.settingsItemColorTroll, "method 'clickColorTroll'");
        view7f0901cb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ColorsDialogController.show(target.getChildRouter(target.overlayContainer), new SelectTrollColorController());
            }
        });
        view7f0901ca = Utils.findRequiredView(source, R.id.settingsItemColorTram, "method 'clickColorTram'");
        view7f0901ca.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ColorsDialogController.show(target.getChildRouter(target.overlayContainer), new SelectTramColorController());
            }
        });
        view7f0901c9 = Utils.findRequiredView(source, R.id.settingsItemColorMetro, "method 'clickColorMetro'");
        view7f0901c9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ColorsDialogController.show(target.getChildRouter(target.overlayContainer), new SelectMetroColorController());
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field, and the rest of the method
        // works on that local.
        AppearanceSettingsController target = this.target;
        // A second call finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the controller's bound fields are null, so any of its code that touches them
        // would fail until a new binding is made.
        target.viewStatusBar = null;
        target.overlayContainer = null;
        target.toolbar = null;
        target.scrollView = null;
        target.listSettings = null;
        target.textThemeName = null;
        target.textBottomBarBg = null;
        target.checkBoxRoutesAsCircle = null;
        target.textNavBarColor = null;
        target.textNavBarTitle = null;
        target.settingsItemNavBarColor = null;
        target.viewColorAccent = null;
        target.viewColorPrimary = null;
        target.viewColorBus = null;
        target.viewColorTroll = null;
        target.viewColorTram = null;
        target.viewColorMetro = null;

        // Each row's listener is removed before its field is cleared. The listeners reference the
        // controller, so this drops those references from the views.
        view7f0901d4.setOnClickListener(null);
        view7f0901d4 = null;
        view7f0901d0.setOnClickListener(null);
        view7f0901d0 = null;
        view7f0901c6.setOnClickListener(null);
        view7f0901c6 = null;
        view7f0901c7.setOnClickListener(null);
        view7f0901c7 = null;
        view7f0901d2.setOnClickListener(null);
        view7f0901d2 = null;
        view7f0901c8.setOnClickListener(null);
        view7f0901c8 = null;
        view7f0901cb.setOnClickListener(null);
        view7f0901cb = null;
        view7f0901ca.setOnClickListener(null);
        view7f0901ca = null;
        view7f0901c9.setOnClickListener(null);
        view7f0901c9 = null;
    }
}
