/*
 * Offers Russian, English and Belarusian and maps the row index to a language code saved under
 * "app_language". The stored string, not the index, is persisted, so save and selected carry
 * mirror switches that must stay in step with the label order. After saving, the parent's activity
 * is passed to ViewGroupUtilsApi14.recreate.
 */
package by.torsaro.schedulegrodno.screen.dialog.provider;

import androidx.annotation.Nullable;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;
import by.torsaro.schedulegrodno.util.LanguageUtil;

import com.bluelinelabs.conductor.Controller;

public class LanguageItemsProvider extends DialogItemsProvider {

    @Override
    public int title() {
        return R.string.settings_language_dialog_title;
    }

    @Override
    public int[] items() {
        // Row order must match both switches below: 0 is "ru", 1 is "en", 2 is "be".
        return new int[]{
                R.string.settings_language_ru,
                R.string.settings_language_en,
                R.string.settings_language_by
        };
    }

    @Override
    public void save(int selectedValue, @Nullable Controller parentController) {
        final String selectedLanguage;
        // The default label falls through to case 0, so an out-of-range index such as 5 saves
        // "ru".
        switch (selectedValue) {
            default:
            case 0:
                selectedLanguage = "ru";
                break;
            case 1:
                selectedLanguage = "en";
                break;
            case 2:
                selectedLanguage = "be";
                break;
        }

        ((PreferencesSettings) Core.instance.settings).edit()
                .putString("app_language", selectedLanguage)
                .apply();

        ViewGroupUtilsApi14.recreate(parentController.getActivity());
    }

    @Override
    public int selected() {
        final String selectedLanguage = LanguageUtil.getSelectedLanguage(Core.instance.settings);
        // An unrecognised code such as "de" falls to default and checks the first row.
        switch (selectedLanguage) {
            case "ru":
            default:
                return 0;
            case "en":
                return 1;
            case "be":
                return 2;
        }
    }
}
