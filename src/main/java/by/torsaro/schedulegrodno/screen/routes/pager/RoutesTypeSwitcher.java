/*
 * Holds the routes list or grid display mode, seeded from preferences, and shows it on a menu
 * item's icon and title.
 */
package by.torsaro.schedulegrodno.screen.routes.pager;

import android.view.MenuItem;

import androidx.annotation.IntDef;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

public class RoutesTypeSwitcher {

  public RoutesTypeChangeListener listener;

  /**
   * Read once at construction from routes_list_type, defaulting to LIST when the key is unset.
   */
  public int type = ((PreferencesSettings) Core.instance.settings)
      .preferences().getInt("routes_list_type", Type.LIST);

  public RoutesTypeSwitcher(RoutesTypeChangeListener listener) {
    this.listener = listener;
  }

  public void apply(MenuItem menuItem) {
    // Values other than LIST or GRID leave the menu item unchanged.
    switch (type) {
      case Type.LIST:
        menuItem.setIcon(R.drawable.ic_view_list_white_24dp);
        menuItem.setTitle(R.string.routes_content_description_as_list);
        break;
      case Type.GRID:
        menuItem.setIcon(R.drawable.ic_view_grid_white_24dp);
        menuItem.setTitle(R.string.routes_content_description_as_grid);
        break;
    }
  }

  @IntDef({Type.LIST, Type.GRID})
  @interface Type {
    int LIST = 0;
    int GRID = 1;
  }

  public interface RoutesTypeChangeListener {

  }

}
