/*
 * Decides when to ask for a rating and shows the prompt: appLaunched counts launches in
 * preferences, and isLaunchCountEnough turns true at 15 unless the prompt was disabled. The
 * dialog's buttons either disable the prompt for good or restart the count.
 */
package by.torsaro.schedulegrodno.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import androidx.appcompat.app.AlertDialog;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.utils.GoAwayUtils;
import by.torsaro.schedulegrodno.utils.PreferencesUtils;

public class RateAppManager {

    public static boolean isPossible() {
        // An absent flag reads as true, so the prompt is allowed until a button turns it off.
        return PreferencesUtils.getBoolean("sp::rate_possible", true);
    }

    public static void setImpossible() {
        PreferencesUtils.put("sp::rate_possible", false);
    }

    public static void appLaunched() {
        SharedPreferences sp = PreferencesUtils.getPreferences();
        int currentLaunchCount = sp.getInt("sp::rate_launch_counter", 0);
        // Example: a stored 14 becomes 15, the first value at which isLaunchCountEnough returns
        // true.
        sp.edit().putInt("sp::rate_launch_counter", currentLaunchCount + 1).apply();
    }

    public static void setZeroCount() {
        PreferencesUtils.put("sp::rate_launch_counter", 0);
    }

    public static boolean isLaunchCountEnough() {
        // Both conditions must hold; after setImpossible the count no longer matters.
        return isPossible() && PreferencesUtils.getInt("sp::rate_launch_counter", 0) >= 15;
    }

    public static void showRatePromtDialog(final Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title_rate_app)
                .setMessage(R.string.dialog_message_rate_app)
                .setPositiveButton(R.string.dialog_positive_rate_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GoAwayUtils.openMarket(activity);
                        setImpossible();
                    }
                })
                .setNegativeButton(R.string.dialog_negative_rate_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setImpossible();
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.dialog_neutral_rate_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setZeroCount(); //Напомнить через X итераций
                    }
                })
                .create();
        dialog.show();

        // The accent color is applied to all three buttons after the dialog is shown, overriding
        // their default text color.
        int accentColor = ThemeManager.ACCENT.getColor();
        dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(accentColor);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(accentColor);
        dialog.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(accentColor);
    }
}
