/*
 * Checks a first start with no city chosen. The city chooser must be the bottom controller of the
 * router's back stack, and its list must hold six cities, Grodno's localized name among them.
 */
package by.torsaro.schedulegrodno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.screen.city.CityController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsTheCities() {
        // The chosen city is a static field and can keep a city from an earlier test in the same
        // JVM, so it is cleared to make this a first start.
        CityManager.selectedCity = null;
        assertTrue(RuntimeEnvironment.getApplication() instanceof GoesApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.router.getBackstack().get(0).controller() instanceof CityController);
        RecyclerView list = activity.findViewById(android.R.id.list);
        // The RecyclerView creates its row views only once it is measured and laid out; before
        // that it has no children to read names from.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textCityName)).getText().toString());
        }
        // The count comes from the adapter rather than the laid-out rows, so it holds even if
        // fewer rows fit the 1920-pixel height.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(names.contains(activity.getString(R.string.city_grodno)));
    }
}
