/*
 * Launches outside apps from this one: store listings for this app and for a taxi app, an email
 * composer, and a web page in the browser. Each method does nothing when the context is null.
 */
package by.torsaro.schedulegrodno.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import by.torsaro.schedulegrodno.R;

public class GoAwayUtils {

    /**
     * If no installed app handles the market scheme, startActivity throws and the user sees a
     * toast instead of a crash.
     */
    public static void openMarket(Context context) {
        if (context != null) {
            Intent rate = new Intent(Intent.ACTION_VIEW);
            rate.setData(Uri.parse("market://details?id=by.torsaro.schedulegrodno"));
            try {
                context.startActivity(rate);
            } catch (Exception e) {
                Toast.makeText(context, R.string.toast_error_no_app, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openTaxiMarket(Context context) {
        if (context != null) {
            Intent rate = new Intent(Intent.ACTION_VIEW);
            rate.setData(Uri.parse("market://details?id=by.soft.btaxi.client"));
            try {
                context.startActivity(rate);
            } catch (Exception e) {
                Toast.makeText(context, R.string.toast_error_no_app, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses ACTION_SENDTO with a mailto address so that email apps handle it, and wraps it in a
     * chooser with a localized title. The subject also comes from a string resource.
     */
    public static void sendEmail(Context context) {
        if (context != null) {
            Intent send = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "developer@mail.example", null));
            send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.send_email_subject));
            context.startActivity(Intent.createChooser(send, context.getString(R.string.send_email_chooser_title)));
        }
    }

    public static void openVk(Context context) {
        if (context != null) {
            String url = "https://group.example/";
            Intent browser = new Intent(Intent.ACTION_VIEW);
            browser.setData(Uri.parse(url));
            context.startActivity(browser);
        }
    }

}
