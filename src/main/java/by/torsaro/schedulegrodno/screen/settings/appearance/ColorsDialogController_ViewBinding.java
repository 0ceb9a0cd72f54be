/*
 * Binds ColorsDialogController's views and clicks: the title, OK text and both lists are assigned
 * to the controller's fields. OK, cancel and the dialog container each get a
 * DebouncingOnClickListener. OK stores the selected palette and tint names under the controller's
 * preference keys, runs onPreferenceSaved, closes the dialog and recreates the activity. Cancel
 * and the container only close the dialog. unbind clears the controller's fields and the
 * listeners, and may run only once.
 */
package by.torsaro.schedulegrodno.screen.settings.appearance;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.settings.Settings;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

public class ColorsDialogController_ViewBinding implements Unbinder {
    public ColorsDialogController target;

    public View textOkView;

    public View containerDialogView;

    public View textCancelView;

    public ColorsDialogController_ViewBinding(final ColorsDialogController target,
            View source) {
        this.target = target;

        target.textDialogTitle = Utils.findRequiredViewAsType(source, R.id.textDialogTitle, "field 'textDialogTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.textOk, "field 'textOk' and method 'clickOk'");
        target.textOk = Utils.castView(view, R.id.textOk, "field 'textOk'", TextView.class);
        textOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Until onViewsCreated has loaded the palettes, OK does nothing at all, not even
                // closing the dialog.
                if (target.palettes != null) {
                    Settings settings = Core.instance.settings;
                    // This cast requires Core.instance.settings to be a PreferencesSettings; any
                    // other Settings implementation throws ClassCastException here.
                    PreferencesSettings preferencesSettings = (PreferencesSettings) settings;
                    preferencesSettings.put(target.getPaletteSettingsName(), target.palettesAdapter.selectedName);
                    preferencesSettings.put(target.getColorSettingsName(), target.tintsAdapter.selectedName);
                    // The subclass hook runs after both values are stored and before the dialog
                    // closes and the activity is recreated.
                    target.onPreferenceSaved();
                    // handleBack can close this root controller only because show set popsLastView
                    // to true.
                    target.getRouter().handleBack();
                    // The activity comes from the clicked view's context, so that context must be
                    // an Activity.
                    ViewGroupUtilsApi14.recreate((Activity) clicked.getContext());
                }
            }
        });
        target.recyclerColors = Utils.findRequiredViewAsType(source, R.id.listColors, "field 'recyclerColors'", RecyclerView.class);
        target.recyclerTints = Utils.findRequiredViewAsType(source, R.id.listTints, "field 'recyclerTints'", RecyclerView.class);
        // A tap on the container closes the dialog without saving, the same as cancel.
        view = Utils.findRequiredView(source, R.id.containerDialog, "method 'clickContainer'");
        containerDialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.getRouter().handleBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.textCancel, "method 'clickCancel'");
        textCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.getRouter().handleBack();
            }
        });
    }

    @Override
    public void unbind() {
        ColorsDialogController target = this.target;
        // The target reference is the only record that the binding is still active, so a second
        // call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textDialogTitle = null;
        target.textOk = null;
        target.recyclerColors = null;
        target.recyclerTints = null;

        // Listeners are removed so the views stop holding handlers that capture target.
        textOkView.setOnClickListener(null);
        textOkView = null;
        containerDialogView.setOnClickListener(null);
        containerDialogView = null;
        textCancelView.setOnClickListener(null);
        textCancelView = null;
    }
}
