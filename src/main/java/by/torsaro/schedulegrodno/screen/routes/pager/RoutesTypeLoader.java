/*
 * Supplies the distinct transport type codes of active routes as a list observable for the routes
 * pager.
 */
package by.torsaro.schedulegrodno.screen.routes.pager;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.List;

public class RoutesTypeLoader extends BaseLoader<List<Integer>> {

  public RoutesTypeLoader(LifecycleTransformer<List<Integer>> lifecycleTransformer) {
    super(lifecycleTransformer);
  }

  @Override
  public Observable<List<Integer>> buildObservable() {
    // GROUP BY type yields each active type once; the query itself does not fix the row order.
    return DatabaseManager.getDb().createQuery("routes", "SELECT type FROM routes WHERE active = 1 GROUP BY type")
        .mapToList(cursor -> ViewGroupUtilsApi14.getInt("type", cursor));
  }

}
