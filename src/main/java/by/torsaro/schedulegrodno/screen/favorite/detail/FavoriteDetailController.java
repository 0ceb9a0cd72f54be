/*
 * Shows a stop's arrival screen for a favorite, hiding the route directions whose ids are in
 * excludedIds, which handleBundle reads from the arguments. filterResponse builds a reduced
 * response from the base class's response and keeps routes and arrive times aligned. The
 * edit-filter menu item opens FavoriteFilterController over overlayContainer with the current ids.
 * When the filter saves, it calls onFavoriteSaved, which stores the new ids, replays the loader's
 * last value so the screen refreshes, and shows a snackbar.
 */
package by.torsaro.schedulegrodno.screen.favorite.detail;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.favorite.filter.FavoriteFilterController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.screen.stop.bo.ArrivingRoutesResponse;
import by.torsaro.schedulegrodno.screen.stop.bo.RouteArriveTimes;
import by.torsaro.schedulegrodno.screen.stop.bo.RouteOnStopVM;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class FavoriteDetailController extends StopDetailController {

    public int[] excludedIds;

    public FavoriteDetailController(Bundle bundle) {
        super(bundle);
    }

    @Override
    public ArrivingRoutesResponse filterResponse() {
        int size = response.routes.size();
        ArrivingRoutesResponse result = new ArrivingRoutesResponse(size);
        for (int i = 0, routePosition = 0; i < size; i++) {
            RouteOnStopVM route = response.routes.get(i);
            boolean excluded = false;
            for (int id : excludedIds) {
                if (id == route.directionId) {
                    excluded = true;
                    break;
                }
            }
            if (!excluded) {
                result.routes.add(route);
                RouteArriveTimes arriveTimes = response.arriveTimes.get(i);
                //position of the route in the filtered response
                arriveTimes.routePosition = routePosition;

                result.arriveTimes.add(arriveTimes);
                routePosition++;
            }
        }
        return result;
    }

    @Override
	public Toolbar.OnMenuItemClickListener getMenuItemListener() {
        return new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.actionEditFilter:
                        // The filter becomes the root of a child router on overlayContainer and
                        // replaces any filter already shown there. setPopsLastView lets the
                        // handleBack call made by the filter remove that root.
                        Router router = getChildRouter(overlayContainer);
                        router.setPopsLastView(true);
                        // Passing false tells the filter that the favorite row already exists, so
                        // saving updates it instead of inserting one.
                        FavoriteFilterController filterController = FavoriteFilterController.newInstance(false, stopId, excludedIds);
                        final RouterTransaction rootTransaction = RouterTransaction.with(filterController);
                        router.setRoot(rootTransaction);

                        return true;
                    case R.id.actionFavorite:
                        updateFavoriteState();
                        return true;
                    default:
                        return false;
                }
            }
        };
    }

    @Override
    public void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);
        excludedIds = bundle.getIntArray("arg_excluded_ids");
    }

    @Override
    public void onViewsCreated(View view) {
        super.onViewsCreated(view);
        ViewGroupUtilsApi14.colorizeToolbarMenuIcon(toolbar, R.id.actionEditFilter);
    }

    @Override
    public int getMenuId() {
        return R.menu.favorite_details;
    }

    @Override
    public void onFavoriteSaved(int[] excludedIds) {
        // The ids are stored before the replay so that filtering of the re-emitted data uses the
        // new set.
        this.excludedIds = excludedIds;
        //re-emit the last loaded data so the loader delivers it again as changed
        BaseLoader routesLoader = this.routesLoader;
        Subject subject = routesLoader.subject;
        // Only a ReplaySubject with a cached value can be replayed. Otherwise nothing reloads here
        // and only the snackbar is shown.
        if (subject instanceof ReplaySubject) {
            ReplaySubject replaySubject = (ReplaySubject) subject;
            Object lastValue = replaySubject.getValue();
            if (lastValue != null) {
                routesLoader.changed = true;
                replaySubject.onNext(lastValue);
            }
        }

        ViewGroupUtilsApi14.colorizeSnackBar(overlayContainer, R.string.favorite_updated);
    }
}
