/*
 * Maps drawer positions to sections. Routes, stops, favorites and my stops keep fixed positions
 * 0–3, while getDrawerItems assigns Taxi, Settings and About per city. getDrawerItems must run
 * before those three fields are compared, because until then they read 0, the same value as
 * SECTION_ROUTES. getRootFragment builds the root fragment for a content section and records it as
 * selected.
 */
package by.torsaro.schedulegrodno.ui.activity;

import androidx.fragment.app.Fragment;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.managers.CityManager;
import by.torsaro.schedulegrodno.ui.fragment.drawer.DrawerItem;
import by.torsaro.schedulegrodno.ui.fragment.favorites.AllFavoritesFragment;
import by.torsaro.schedulegrodno.ui.fragment.mystops.MyStopsFragment;
import by.torsaro.schedulegrodno.ui.fragment.routes.RoutesPagerFragment;
import by.torsaro.schedulegrodno.ui.fragment.stops.AllStopsFragment;

public class SectionHelper {
    public static final int SECTION_ROUTES = 0;

    public static final int SECTION_STOPS = 1;

    public static final int SECTION_FAVORITES = 2;

    public static final int SECTION_MY_STOPS = 3;

    /**
     * Stays -1 until getRootFragment first runs. MainActivity compares it with a picked position
     * to detect reselecting the current section.
     */
    protected static int sSelectedSection = -1;

    public static int SECTION_TAXI;

    public static int SECTION_SETTINGS;
    public static int SECTION_ABOUT;

    public static DrawerItem[] getDrawerItems() {
        DrawerItem[] DRAWER_ITEMS;
        // Grodno gets 7 items, with Taxi at 4, Settings at 5 and About at 6. Other cities get 6
        // items, with Settings at 4, About at 5 and Taxi at -1, so no Taxi slot is written.
        if(CityManager.getSelectedCity() == City.GRODNO) {
            SECTION_TAXI = 4;
            SECTION_SETTINGS = 5;
            SECTION_ABOUT = 6;
            DRAWER_ITEMS = new DrawerItem[7];
            DRAWER_ITEMS[SECTION_TAXI] = new DrawerItem(R.drawable.ic_btaxi, R.string.title_taxi, true);
        } else {
            SECTION_TAXI = -1;
            SECTION_SETTINGS = 4;
            SECTION_ABOUT = 5;
            DRAWER_ITEMS = new DrawerItem[6];
        }
        DRAWER_ITEMS[SECTION_ROUTES] = new DrawerItem(R.drawable.ic_bus_24dp, R.string.title_routes);
        DRAWER_ITEMS[SECTION_STOPS] = new DrawerItem(R.drawable.ic_bench_24dp, R.string.title_stops);
        DRAWER_ITEMS[SECTION_FAVORITES] = new DrawerItem(R.drawable.ic_star_white_24dp, R.string.title_favorites);
        DRAWER_ITEMS[SECTION_MY_STOPS] = new DrawerItem(R.drawable.ic_puzzle_24dp, R.string.title_my_stops);
        DRAWER_ITEMS[SECTION_SETTINGS] = new DrawerItem(R.drawable.ic_settings_white_24dp,
                R.string.title_settings, true);
        DRAWER_ITEMS[SECTION_ABOUT] = new DrawerItem(R.drawable.ic_help_white_24dp, R.string.title_about);
        return DRAWER_ITEMS;
    }

    public static Fragment getRootFragment(int position) {
        // The position is stored before the switch, so an unknown position still overwrites
        // sSelectedSection before the exception is thrown.
        sSelectedSection = position;
        Fragment fragment;
        switch (position) {
            case SECTION_ROUTES:
                fragment = RoutesPagerFragment.newInstance();
                break;
            case SECTION_STOPS:
                fragment = AllStopsFragment.newInstance();
                break;
            case SECTION_FAVORITES:
                fragment = AllFavoritesFragment.newInstance();
                break;
            case SECTION_MY_STOPS:
                fragment = MyStopsFragment.newInstance();
                break;
            default:
                // Only positions 0–3 have root fragments. Taxi, Settings, About and any other
                // value end up here.
                throw new IllegalArgumentException("Section in position " + position + " doesn't exists!");
        }
        return fragment;
    }
}
