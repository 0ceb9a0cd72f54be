package by.torsaro.schedulegrodno.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.fragment.cities.CitiesFragment;
import by.torsaro.schedulegrodno.ui.fragment.cities.LoadCityFragment;

/**
 * City choice: the city list, then the loading of the chosen city's schedule, which opens
 * MainActivity.
 */
public class CitiesActivity extends AppCompatActivity implements CitiesFragment.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeManager.getTheme());
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, CitiesFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onCitySelected(City city) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, LoadCityFragment.newInstance(city))
                .commit();
    }
}
