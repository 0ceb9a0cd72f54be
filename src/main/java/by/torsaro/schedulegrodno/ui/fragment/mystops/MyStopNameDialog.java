/*
 * Shows a modal name-entry dialog, prefilled with the current stop name and tinted with the accent
 * color. The OK handler is replaced after show(). An empty name keeps the dialog open with an
 * error. A non-empty name goes to Callback.saveResult along with the dialog and its input layout,
 * and the dialog is then dismissed. Back and outside taps cannot close it; Cancel simply dismisses
 * it.
 */
package by.torsaro.schedulegrodno.ui.fragment.mystops;

import android.app.Activity;
import android.content.DialogInterface;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.utils.StringUtils;
import by.torsaro.schedulegrodno.utils.UiUtils;

public class MyStopNameDialog {

    public interface Callback {
        void saveResult(AlertDialog dialog, TextInputLayout layout, String name);
    }


    public static void show(String stopName, final Activity activity, final Callback callback) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.view_put_name, (ViewGroup) activity.findViewById(android.R.id.content), false);
        final TextInputLayout l = (TextInputLayout) view.findViewById(R.id.tilName);
        l.setErrorEnabled(true);
        l.performClick();
        final EditText input = l.getEditText();
        int color = ThemeManager.ACCENT.getColor();
        UiUtils.setInputLayoutHintColor(l, color);
        DrawableCompat.setTint(input.getBackground(), color);
        UiUtils.setCursorDrawableColor(input, color);

        // Only a non-empty name is prefilled.
        if (!StringUtils.isEmpty(stopName)) {
            input.setText(stopName);
        }

        int spaceFromEdge = (int) activity.getResources().getDimension(R.dimen.spaceFromEdge);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, null)
                .setView(view, spaceFromEdge, spaceFromEdge, spaceFromEdge, 0)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(color);
        // Setting the listener through getButton after show() replaces the builder's default
        // handler, which would dismiss the dialog on every click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = input.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    // keep the dialog open so the error stays visible
                    l.setError(activity.getString(R.string.empty_stop_name));
                } else {
                    callback.saveResult(dialog, l, name);
                    dialog.dismiss();
                }
            }
        });
    }
}
