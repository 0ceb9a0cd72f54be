/*
 * Builds route models from cursor rows that join routes with their directions, and tracks which
 * direction of a route is currently shown. toModels folds consecutive rows with the same routesid
 * into one model, adding one DirectionVM per row. The rows must therefore arrive grouped by route
 * id. selected() and toggle() both read or move the same index field, which starts at 0.
 */
package by.torsaro.schedulegrodno.screen.routes;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import java.io.Serializable;
import java.util.ArrayList;

public class RouteViewModel implements Serializable {
  public int selected = 0;
  public int id;
  public int type;
  public String name;
  public ArrayList<DirectionVM> directions = new ArrayList<>(2);

  public static ArrayList<RouteViewModel> toModels(Cursor cursor) {
    ArrayList<RouteViewModel> routeModels = new ArrayList<>();
    // Rewinds to before the first row, so that every row is read even if the cursor was moved
    // earlier.
    cursor.moveToPosition(-1);

    int currentKey = -1;
    RouteViewModel routeVM = null;

    while (cursor.moveToNext()) {
      int routeId = ViewGroupUtilsApi14.getInt("routesid", cursor);

      // A new model starts whenever the id changes, and the previous model is added to the list
      // first. For example, ids 5, 5, 7 give two models, holding two directions and one direction.
      if (currentKey != routeId) {
        if (currentKey != -1) routeModels.add(routeVM);

        routeVM = new RouteViewModel();
        routeVM.id = routeId;
        routeVM.type = ViewGroupUtilsApi14.getInt("type", cursor);
        routeVM.name = ViewGroupUtilsApi14.getString("routesname", cursor);
      }

      DirectionVM directionVM = new DirectionVM();
      directionVM.id = ViewGroupUtilsApi14.getInt("directions_id", cursor);
      directionVM.name = ViewGroupUtilsApi14.getString("directions_name", cursor);
      routeVM.directions.add(directionVM);

      // The last model is never followed by an id change, so it is added on the final row instead.
      if (cursor.isLast()) routeModels.add(routeVM);
      currentKey = routeId;
    }

    return routeModels;
  }

  public DirectionVM selected() {
    return directions.get(selected);
  }

  /**
   * Advances the index by one and wraps around: with two directions it goes 0, 1, 0. With an empty
   * list the modulo by zero throws ArithmeticException.
   */
  public String toggle() {
    int size = directions.size();
    selected = (selected + 1) % size;

    return directions.get(selected).name;
  }
}
