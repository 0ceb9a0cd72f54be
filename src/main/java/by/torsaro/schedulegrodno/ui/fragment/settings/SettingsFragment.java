/*
 * Builds the settings screen from a preference XML resource and wires each entry to a manager
 * class. List entries open single-choice dialogs whose pick is stored in the manager and shown in
 * the summary, and color entries open a picker. Changes to theme, colors and language finish and
 * relaunch MainActivity so they take effect. The host activity must implement Callback, which is
 * told when the weather toggle changes and when the fragment is destroyed. The update entry shows
 * a non-cancelable progress dialog and starts a server check; UpdateResultHandler closes the
 * dialog and reports the outcome in a Snackbar while the view still exists.
 */
package by.torsaro.schedulegrodno.ui.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.transition.ViewGroupUtilsApi14;
import android.view.View;
import android.view.ViewConfiguration;
import android.util.TypedValue;

import by.torsaro.android.core.http.error.ErrorHandler;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.api.UpdateModule;
import by.torsaro.schedulegrodno.managers.CityManager;
import by.torsaro.schedulegrodno.managers.GridRowManager;
import by.torsaro.schedulegrodno.managers.GridViewTypeManager;
import by.torsaro.schedulegrodno.managers.HomeScreenManager;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.activity.CitiesActivity;
import by.torsaro.schedulegrodno.ui.activity.MainActivity;
import by.torsaro.schedulegrodno.ui.fragment.preference.PreferenceFragment;
import by.torsaro.schedulegrodno.ui.view.ColorPickerView;
import by.torsaro.schedulegrodno.ui.view.GoesProgressDialog;
import by.torsaro.schedulegrodno.ui.view.themed.ThemedDialogSingleChoiceAdapter;
import by.torsaro.schedulegrodno.utils.GlowColorUtils;
import by.torsaro.schedulegrodno.utils.GoAwayUtils;
import by.torsaro.schedulegrodno.utils.LanguageUtils;
import by.torsaro.schedulegrodno.utils.PreferencesUtils;

import java.util.Arrays;
import java.util.Locale;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Host activity, cast in onAttach; the null checks before each use cover the time before
     * attachment.
     */
    private Callback callback;
    /**
     * Progress dialog for the update check, created on each click of the update entry.
     * dismissProgressDialog sets it back to null, so later result callbacks and onDestroyView find
     * nothing left to close.
     */
    private GoesProgressDialog progressDialog;

    public static Fragment newInstance() {
        final Fragment fragment = new SettingsFragment();
        // An empty bundle is set so getArguments() returns a bundle instead of null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Held in a final local so the anonymous listeners below can use it; it is the activity
        // the fragment had when it was created.
        final Activity activity = getActivity();

        // Must run before any findPreference call, since every lookup below resolves a key defined
        // in this XML.
        addPreferencesFromResource(R.xml.preference_settings);

        Preference preference = findPreference(getString(R.string.key_navbar));

        // Window.setNavigationBarColor exists only from API 21, so on older versions the option is
        // disabled and forced unchecked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When the device reports a permanent menu key, the option is shown as unavailable
            // with an explanatory summary, disabled, and unchecked.
            if (ViewConfiguration.get(activity).hasPermanentMenuKey()) {
                preference.setSummary(R.string.summary_no_nav_key);
                preference.setEnabled(false);
                preference.setSelectable(false);
                ((CheckBoxPreference) preference).setChecked(false);
            } else {
                // Applies the color to the current window at once and records the choice in
                // ThemeManager, so no restart is needed. Returning true lets the checkbox persist
                // its new state.
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        if ((boolean) newValue) {
                            activity.getWindow().setNavigationBarColor(ThemeManager.PRIMARY.getColor());
                            ThemeManager.setNavBarColored(true);
                        } else {
                            // Turning the option off returns the bar to plain black rather than to
                            // any theme color.
                            activity.getWindow().setNavigationBarColor(getResources().getColor(android.R.color.black));
                            ThemeManager.setNavBarColored(false);
                        }

                        return true;
                    }
                });
            }
        } else {
            preference.setEnabled(false);
            preference.setSelectable(false);
            ((CheckBoxPreference) preference).setChecked(false);
        }


        // The stored view type indexes this array directly, so the order must match
        // GridViewTypeManager's values: 0 is circle, 1 is rectangle.
        final String[] gridTypes = new String[] {getString(R.string.summary_grid_type_circle), getString(R.string.summary_grid_type_rect)};

        preference = findPreference(getString(R.string.key_grid_type));
        preference.setSummary(gridTypes[GridViewTypeManager.getViewType()]);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // The dialog preselects the stored type. On a pick it saves the new index,
                // refreshes the summary and closes. Returning true marks the click as handled.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.dialog_title_choose_grid_type)
                        .setSingleChoiceItems(new ThemedDialogSingleChoiceAdapter(gridTypes),
                                GridViewTypeManager.getViewType(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        GridViewTypeManager.setViewType(which);
                                        // The summary is read back from the manager instead of
                                        // using which, so it shows the value that was actually
                                        // stored.
                                        preference.setSummary(gridTypes[GridViewTypeManager.getViewType()]);
                                        dialog.dismiss();
                                    }
                                })
                        .create()
                        .show();

                return true;
            }
        });

        preference = findPreference(getString(R.string.key_weather));
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                final boolean enabled = (boolean) newValue;
                // The flag is also written under a fixed key through PreferencesUtils, next to the
                // checkbox's own persisted value. The host is told at once so it can show or hide
                // weather without a restart.
                PreferencesUtils.put("by.torsaro.schedulegrodno/sp_weather_enabled", enabled);

                if (callback != null)
                    callback.onWeatherStateChanged(enabled);

                return true;
            }
        });

        preference = findPreference(getString(R.string.key_city));
        preference.setSummary(getString(CityManager.getSelectedCity().getNameResId()));
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // The extra tells CitiesActivity it was opened from settings. Finishing the
                // current activity right after starting it removes it from the back stack, so the
                // user does not come back to a screen built for the old city.
                Intent intent = new Intent(activity, CitiesActivity.class);
                intent.putExtra("extra::from_settings", true);
                startActivity(intent);
                activity.finish();

                return true;
            }
        });

        // HomeScreenManager's stored index selects from this array, so the order must stay routes,
        // stops, favorites, my stops (0 to 3).
        final String[] pages = new String[] {getString(R.string.title_routes), getString(R.string.title_stops),
                getString(R.string.title_favorites), getString(R.string.title_my_stops)};

        preference = findPreference(getString(R.string.key_start_page));
        preference.setSummary(pages[HomeScreenManager.getHomeScreen()]);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // Same single-choice pattern as the grid type: preselect the stored page, save the
                // picked index, and re-read the summary from the manager.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.dialog_title_choose_start_page)
                        .setSingleChoiceItems(new ThemedDialogSingleChoiceAdapter(pages),
        HomeScreenManager.getHomeScreen(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HomeScreenManager.setHomeScreen(which);
                                    preference.setSummary(pages[HomeScreenManager.getHomeScreen()]);
                                    dialog.dismiss();
                                }
                            })
                        .create()
                        .show();

                return true;
            }
        });

        // The checkbox is unchecked whenever the active configuration language is not "be", so it
        // follows the language actually in use and not only its stored value.
        if (!getResources().getConfiguration().locale.getLanguage().equals("be"))
            ((CheckBoxPreference) findPreference(getString(R.string.key_bel_language))).setChecked(false);

        preference = findPreference(getString(R.string.key_bel_language));
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Checking switches the locale to "be"; unchecking falls back to the language of
                // Locale.getDefault(). MainActivity is then restarted so its screens load strings
                // in the new language.
                final boolean check = (boolean) newValue;

                if (check)
                    LanguageUtils.setLocale("be", getResources());
                else
                    LanguageUtils.setLocale(Locale.getDefault().getLanguage(), getResources());

                restartMainActivity();

                return true;
            }
        });

        // Allowed per-row item counts. The dialog lists these numbers, and the stored count is
        // expected to be one of them.
        final int[] possibleItemCount = GridRowManager.getPossibleItemCount();

        preference = findPreference(getString(R.string.key_grid_count));
        // The summary format takes the current count as its only argument; for example, a stored
        // count of 4 fills the placeholder with 4.
        String summary = String.format(getString(R.string.summary_grid_count), GridRowManager.getRowItemCount());
        preference.setSummary(summary);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // Arrays.binarySearch needs possibleItemCount sorted in ascending order to find
                // the index of the stored count. For example, with {2, 3, 4, 5} and a stored 4,
                // item 2 is preselected.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.dialog_title_choose_count)
                        .setSingleChoiceItems(new ThemedDialogSingleChoiceAdapter(possibleItemCount),
                                Arrays.binarySearch(possibleItemCount, GridRowManager.getRowItemCount()),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Stores the number at the chosen position, not the
                                        // position itself, unlike the grid-type and start-page
                                        // dialogs. The summary is formatted from the same number.
                                        GridRowManager.setRowItemCount(possibleItemCount[which]);
                                        final String summary = String.format(getString(R.string.summary_grid_count), possibleItemCount[which]);
                                        preference.setSummary(summary);
                                        dialog.dismiss();
                                    }
                                })
                        .create()
                        .show();

                return true;
            }
        });

        // ThemeManager's selected position indexes this array, so the order must stay light, dark,
        // black (0 to 2).
        final String[] themes = new String[] {getString(R.string.theme_light), getString(R.string.theme_dark),
                getString(R.string.theme_black)};

        preference = findPreference(getString(R.string.key_theme));
        preference.setSummary(themes[ThemeManager.getThemeSelectedPosition()]);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                new AlertDialog.Builder(activity)
                        .setTitle(preference.getTitle())
                        .setSingleChoiceItems(new ThemedDialogSingleChoiceAdapter(themes),
                                ThemeManager.getThemeSelectedPosition(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The new theme is recorded first and the dialog is
                                        // dismissed while its window is still valid. Only then is
                                        // MainActivity restarted to apply the theme.
                                        ThemeManager.onThemeSelected(which);
                                        dialog.dismiss();
                                        restartMainActivity();
                                    }
                                })
                        .create()
                        .show();

                return true;
            }
        });

        // Each color entry gets its own listener bound to one ColorManager. The five listeners
        // differ only in which manager stores the picked position.
        preference = findPreference(getString(R.string.key_primary));
        preference.setOnPreferenceClickListener(new ColorPickerClickListener(activity, ThemeManager.PRIMARY));

        preference = findPreference(getString(R.string.key_accent));
        preference.setOnPreferenceClickListener(new ColorPickerClickListener(activity, ThemeManager.ACCENT));

        preference = findPreference(getString(R.string.key_bus));
        preference.setOnPreferenceClickListener(new ColorPickerClickListener(activity, ThemeManager.BUS));

        preference = findPreference(getString(R.string.key_trolleybus));
        preference.setOnPreferenceClickListener(new ColorPickerClickListener(activity, ThemeManager.TROLLEYBUS));

        preference = findPreference(getString(R.string.key_tram));
        preference.setOnPreferenceClickListener(new ColorPickerClickListener(activity, ThemeManager.TRAM));

        preference = findPreference(getString(R.string.key_update));
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A new dialog is made on each click. Because it is non-cancelable, it stays up
                // until a result callback or onDestroyView dismisses it.
                progressDialog = new GoesProgressDialog(activity);
                progressDialog.setMessage(getString(R.string.dialog_message_check_update));
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The handler's callbacks can arrive after the user has left the screen, which is
                // why each one checks isValidState before touching views.
                UpdateModule.checkUpdateServer(new UpdateResultHandler());

                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreate because the list view exists only once the fragment's
        // view has been created.
        GlowColorUtils.colorizeList(getActivity(), getListView(), ThemeManager.PRIMARY.getColor());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.setTitle(R.string.title_settings);
        // The host activity must implement Callback; any other host fails here with a
        // ClassCastException during attachment.
        callback = (Callback) activity;
    }

    @Override
    public void onDestroy() {
        // The host is notified after the fragment's own teardown has run.
        super.onDestroy();

        if (callback != null)
            callback.onSettingsClosed();
    }

    /**
     * Finishing and then starting MainActivity with the from-settings extra rebuilds it, so theme,
     * color and language changes reach all its views. If the fragment is already detached,
     * getActivity() is null and nothing happens.
     */
    private void restartMainActivity() {
        final FragmentActivity activity = getActivity();

        if (activity != null) {
            activity.finish();
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("extra::from_settings", true);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before super.onDestroyView, while its window is still attached to
        // the activity.
        dismissProgressDialog();
        super.onDestroyView();
    }

    /**
     * A second call does nothing because the field has been cleared. cancel runs only if the
     * dialog is still on screen.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.cancel();

            progressDialog = null;
        }
    }

    /**
     * True only while the fragment has a view, is attached and is not being removed. The update
     * callbacks check this before calling getView() or getActivity(), which can be null once the
     * fragment is gone.
     */
    public boolean isValidState() {
        return getView() != null && isAdded() && !isRemoving();
    }

    /**
     * Contract the host activity implements. onAttach casts the activity to this type, and the
     * fragment calls it for weather toggles and on destroy.
     */
    public interface Callback {
        void onSettingsClosed();
        void onWeatherStateChanged(boolean enabled);
    }

    /**
     * A non-static inner class, so its picker callback can call restartMainActivity on the
     * enclosing fragment.
     */
    class ColorPickerClickListener implements Preference.OnPreferenceClickListener {
        private Context context;
        private ThemeManager.ColorManager colorManager;

        ColorPickerClickListener(final Activity activity, ThemeManager.ColorManager colorManager) {
            this.context = activity;
            this.colorManager = colorManager;
        }


        @Override
        public boolean onPreferenceClick(final Preference preference) {
            // The dialog is created before the picker so the picker's callback can dismiss it. Its
            // content view is attached afterwards.
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_title_choose_color)
                    .create();

            // The picker reads its palette and the current selection from the ColorManager through
            // this callback, and hands back the index the user picks.
            ColorPickerView colorPickerView = new ColorPickerView(context, new ColorPickerView.Callback() {
                @Override
                public void onColorPicked(int position) {
                    // Only the palette position is stored; the restart that follows applies the
                    // color across the rebuilt activity.
                    colorManager.setColorPosition(position);
                    dialog.dismiss();
                    restartMainActivity();
                }

                @Override
                public ThemeManager.ThemeColor[] getColors() {
                    return colorManager.getPossibleColors();
                }

                @Override
                public int getSelectedPosition() {
                    return colorManager.getColorPosition();
                }
            });

            dialog.setView(colorPickerView);
            dialog.show();
            return true;
        }
    }

    /**
     * Receives the results of the update check. Every outcome, including the errors from
     * getErrorCallback, first checks isValidState, then dismisses the progress dialog, then shows
     * a Snackbar themed from the backgroundSnackbar attribute.
     */
    class UpdateResultHandler implements UpdateModule.UpdateCallback {

        private UpdateResultHandler() {}

        @Override
        public void onNeedAppUpdate() {
            if (isValidState()) {
                dismissProgressDialog();
                // Uses a long duration and adds an action that opens the app's market page through
                // GoAwayUtils.
                Snackbar snackbar = Snackbar.make(getView(), R.string.snackbar_error_app_update,
                        Snackbar.LENGTH_LONG);
                // The background color is resolved from the current theme's backgroundSnackbar
                // attribute, so it matches light, dark or black themes.
                snackbar.getView().setBackgroundColor(ViewGroupUtilsApi14.resolveColor(new TypedValue(), getActivity().getTheme(), R.attr.backgroundSnackbar));
                // The action text uses the accent color the user picked.
                snackbar.setActionTextColor(ThemeManager.ACCENT.getColor());
                snackbar.setAction(R.string.snackbar_action_update, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoAwayUtils.openMarket(getActivity());
                    }
                });
                snackbar.show();
            }
        }

        @Override
        public void onUpToDate() {
            if (isValidState()) {
                dismissProgressDialog();
                Snackbar snackbar = Snackbar.make(getView(), R.string.snackbar_no_update,
                        Snackbar.LENGTH_SHORT);
                snackbar.getView().setBackgroundColor(ViewGroupUtilsApi14.resolveColor(new TypedValue(), getActivity().getTheme(), R.attr.backgroundSnackbar));
                snackbar.show();
            }
        }

        @Override
        public void onUpdated() {
            if (isValidState()) {
                dismissProgressDialog();
                Snackbar snackbar = Snackbar.make(getView(), R.string.snackbar_updated,
                        Snackbar.LENGTH_SHORT);
                snackbar.getView().setBackgroundColor(ViewGroupUtilsApi14.resolveColor(new TypedValue(), getActivity().getTheme(), R.attr.backgroundSnackbar));
                snackbar.show();
            }
        }

        @Override
        public City getCity() {
            return CityManager.getSelectedCity();
        }

        @Override
        public ErrorHandler.ErrorCallback getErrorCallback() {
            // A new error callback is built on each call. Network, unknown and HTTP failures each
            // dismiss the progress dialog in the same way.
            return new ErrorHandler.ErrorCallback() {
                @Override
                public void onNoNetwork() {
                    if (isValidState()) {
                        dismissProgressDialog();
                        Snackbar snackbar = Snackbar.make(getView(), R.string.snackbar_error_network,
                                Snackbar.LENGTH_SHORT);
                        snackbar.getView().setBackgroundColor(ViewGroupUtilsApi14.resolveColor(new TypedValue(), getActivity().getTheme(), R.attr.backgroundSnackbar));
                        snackbar.show();
                    }
                }

                @Override
                public void onUnknownError(Exception e) {
                    if (isValidState()) {
                        dismissProgressDialog();
                        Snackbar snackbar = Snackbar.make(getView(), R.string.snackbar_error,
                                Snackbar.LENGTH_SHORT);
                        snackbar.getView().setBackgroundColor(ViewGroupUtilsApi14.resolveColor(new TypedValue(), getActivity().getTheme(), R.attr.backgroundSnackbar));
                        snackbar.show();
                    }
                }

                @Override
                public void onHttpCode(int code) {
                    if (isValidState()) {
                        dismissProgressDialog();
                        Snackbar snackbar = Snackbar.make(getView(), R.string.snackbar_error,
                                Snackbar.LENGTH_SHORT);
                        snackbar.getView().setBackgroundColor(ViewGroupUtilsApi14.resolveColor(new TypedValue(), getActivity().getTheme(), R.attr.backgroundSnackbar));
                        snackbar.show();
                    }
                }
            };
        }
    }

}
