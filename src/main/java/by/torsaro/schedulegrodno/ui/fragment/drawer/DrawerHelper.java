package by.torsaro.schedulegrodno.ui.fragment.drawer;

import android.app.Activity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import by.torsaro.schedulegrodno.R;

/**
 * Ties the toolbar's navigation icon to the drawer: the icon follows the drawer's slide, from the
 * hamburger (0) to the back arrow (1).
 */
public class DrawerHelper extends ActionBarDrawerToggle {
    private final DrawerLayout drawerLayout;

    public DrawerHelper(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.drawerLayout = drawerLayout;
        drawerLayout.addDrawerListener(this);
        syncState();
    }

    public void open() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void close() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Moves the icon without moving the drawer.
     */
    public void onDrawerSlide(float slideOffset) {
        onDrawerSlide(drawerLayout, slideOffset);
    }
}
