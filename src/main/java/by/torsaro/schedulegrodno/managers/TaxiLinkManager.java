/*
 * Counts launches in preferences under SP_LAUNCH_COUNTER and, from 10 on, allows a titled prompt
 * with an icon whose positive button calls GoAwayUtils.openTaxiMarket. Positive and negative
 * answers clear the stored flag for good, and the neutral one restarts the count.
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

public class TaxiLinkManager {

    /**
     * Key shared by appLaunched, setZeroCount and isLaunchCountEnough.
     */
    public final static String SP_LAUNCH_COUNTER = "sp::taxi_launch_counter";

    public static boolean isPossible() {
        // An absent flag reads as true, so the prompt is allowed until a button clears it.
        return PreferencesUtils.getBoolean("sp::link_possible", true);
    }

    public static void setImpossible() {
        PreferencesUtils.put("sp::link_possible", false);
    }

    public static void appLaunched() {
        SharedPreferences sp = PreferencesUtils.getPreferences();
        int currentLaunchCount = sp.getInt(SP_LAUNCH_COUNTER, 0);
        // Example: a stored 9 becomes 10, the first value that passes isLaunchCountEnough.
        sp.edit().putInt(SP_LAUNCH_COUNTER, currentLaunchCount + 1).apply();
    }

    public static void setZeroCount() {
        PreferencesUtils.put(SP_LAUNCH_COUNTER, 0);
    }

    public static boolean isLaunchCountEnough() {
        // Returns false after setImpossible, no matter how high the counter is.
        return isPossible() && PreferencesUtils.getInt(SP_LAUNCH_COUNTER, 0) >= 10;
    }

    public static void showTaxiPromtDialog(final Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.dialog_message_taxi_link)
                .setIcon(R.drawable.ic_btaxi)
                .setPositiveButton(R.string.dialog_positive_taxi_link, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GoAwayUtils.openTaxiMarket(activity);
                        setImpossible();
                    }
                })
                .setTitle(R.string.dialog_title_taxi)
                .setNegativeButton(R.string.dialog_negative_taxi_link, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setImpossible();
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.dialog_neutral_taxi_link, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setZeroCount(); //Напомнить через X итераций
                    }
                })
                .create();
        dialog.show();

        // The accent color is set on the buttons after show(), overriding their default text
        // color.
        int accentColor = ThemeManager.ACCENT.getColor();
        dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(accentColor);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(accentColor);
        dialog.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(accentColor);
    }
}
