/*
 * Shows the about screen as a preference list loaded from XML. The rate and feedback entries are
 * wired to GoAwayUtils, and the installed version name goes into the summary of the app name
 * entry. When attached, the fragment sets the host activity's title and keeps the host as a
 * Callback, which onDestroy calls so the host learns the screen closed. create separately builds a
 * cancelable dialog around an inflated about layout.
 */
package by.torsaro.schedulegrodno.ui.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.fragment.preference.PreferenceFragment;
import by.torsaro.schedulegrodno.utils.GoAwayUtils;

public class AboutAppFragment extends PreferenceFragment {


    private Callback listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference_about);

        // The keys rate, feedback and appname must exist in preference_about, because
        // findPreference results are used without a null check. Returning true marks the click as
        // handled.
        findPreference("rate").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GoAwayUtils.openMarket(getActivity());
                        return true;
                    }
                });


        findPreference("feedback").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        GoAwayUtils.sendEmail(getActivity());
                        return true;
                    }
                });


        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            findPreference("appname").setSummary(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static Fragment newInstance() {
        Fragment res = new AboutAppFragment();
        res.setArguments(new Bundle());
        return res;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        context.setTitle(R.string.title_about);

        // The host activity must implement Callback, or this cast throws ClassCastException.
        listener = (Callback) context;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null)
            listener.onAboutAppClosed();

    }

    public AlertDialog create(Context context) {

        // The inflater comes from getActivity(), so this needs the fragment to be attached, even
        // though the dialog itself is built with the passed context.
        LayoutInflater li = LayoutInflater.from(getActivity());
        View view = li.inflate(R.layout.view_about_dialog, null);

        return new AlertDialog.Builder(context)
                .setCancelable(true)
                .setView(view)
                .setTitle(R.string.settings_title_about)
                .create();
    }

    public interface Callback {

        void onAboutAppClosed();
    }
}
