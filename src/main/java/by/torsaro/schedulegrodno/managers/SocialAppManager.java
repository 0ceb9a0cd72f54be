/*
 * Counts launches in preferences and, from 20 launches on, allows a prompt whose positive button
 * calls GoAwayUtils.openVk. Positive and negative answers disable the prompt through a stored
 * flag, and the neutral one restarts the count.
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

public class SocialAppManager {

    public static boolean isPossible() {
        // Defaults to true when the flag was never written.
        return PreferencesUtils.getBoolean("sp::social_possible", true);
    }

    public static void setImpossible() {
        PreferencesUtils.put("sp::social_possible", false);
    }

    public static void appLaunched() {
        SharedPreferences sp = PreferencesUtils.getPreferences();
        int currentLaunchCount = sp.getInt("sp::social_launch_counter", 0);
        // Example: a stored 19 becomes 20, the threshold checked by isLaunchCountEnough.
        sp.edit().putInt("sp::social_launch_counter", currentLaunchCount + 1).apply();
    }

    public static void setZeroCount() {
        PreferencesUtils.put("sp::social_launch_counter", 0);
    }

    public static boolean isLaunchCountEnough() {
        // False once setImpossible has run, whatever the counter holds.
        return isPossible() && PreferencesUtils.getInt("sp::social_launch_counter", 0) >= 20;
    }

    public static void showRatePromtDialog(final Activity activity) {
        // The dialog has a message but no title.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.dialog_message_social_app)
                .setPositiveButton(R.string.dialog_positive_social_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GoAwayUtils.openVk(activity);
                        setImpossible();
                    }
                })
                .setNegativeButton(R.string.dialog_negative_social_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setImpossible();
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.dialog_neutral_social_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setZeroCount(); //Напомнить через X итераций
                    }
                })
                .create();
        dialog.show();

        // Button text takes the accent color once the dialog is on screen, replacing the default
        // color.
        int accentColor = ThemeManager.ACCENT.getColor();
        dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(accentColor);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(accentColor);
        dialog.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(accentColor);
    }
}
