/*
 * Shows one stop: the routes serving it, ordered either by arrival or by name, with a favorite
 * toggle and navigation to a route's timetable or a trip's timeline. The stop fields come from the
 * Bundle that newInstance builds. handleBundle reads them in the constructor before the loaders
 * are created, because both loaders need stopId. The constructor also records the stop in
 * recently_stops after 500 ms. onViewsCreated subscribes to both loaders for the life of the view.
 * Route responses are kept in response and rendered by showItems, which waits for the enter
 * animation and a non-null response. The favorite filter and the timeline open as the root of a
 * child router on overlayContainer, while a timetable is pushed on the main router.
 */
package by.torsaro.schedulegrodno.screen.stop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.BasePickersController;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.bo.ArriveVM;
import by.torsaro.schedulegrodno.screen.favorite.FavoriteStateLoader;
import by.torsaro.schedulegrodno.screen.favorite.filter.FavoriteFilterController;
import by.torsaro.schedulegrodno.screen.stop.arrive.RoutesByArriveAdapter;
import by.torsaro.schedulegrodno.screen.stop.arrive.RoutesByArriveDisplayer;
import by.torsaro.schedulegrodno.screen.stop.bo.ArrivingRoutesResponse;
import by.torsaro.schedulegrodno.screen.stop.bo.RouteOnStopVM;
import by.torsaro.schedulegrodno.screen.stop.name.RoutesByNameAdapter;
import by.torsaro.schedulegrodno.screen.stop.name.RoutesByNameDisplayer;
import by.torsaro.schedulegrodno.screen.timeline.TimeLineController;
import by.torsaro.schedulegrodno.screen.timeline.TimelineChangeHandler;
import by.torsaro.schedulegrodno.screen.timeline.bo.TimelineConfig;
import by.torsaro.schedulegrodno.screen.timetable.TimeTableController;
import by.torsaro.schedulegrodno.screen.timetable.bo.TimeTable;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;
import by.torsaro.schedulegrodno.widget.BusSadView;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class StopDetailController extends BasePickersController<ArrivingRoutesResponse> {

    /**
     * Bundle keys. newInstance writes them and handleBundle reads them, so the two must stay in
     * sync.
     */
    private static final String ARG_STOP_ID = "arg_stop_id";
    private static final String ARG_STOP_NAME = "arg_stop_name";
    private static final String ARG_STOP_POINTER = "arg_stop_pointer";
    private static final String ARG_STOP_TYPE = "arg_stop_type";

    @BindView(R.id.textStopName)
    public TextView textStopName;
    @BindView(R.id.textPointer)
    public TextView textPointer;
    @BindView(R.id.imageSort)
    public ImageView imageSort;
    @BindView(R.id.overlayContainer)
    public FrameLayout overlayContainer;
    @BindView(R.id.viewEmpty)
    public BusSadView viewEmpty;

    /**
     * Both loaders are built in the constructor and bound until DESTROY, so they outlive view
     * recreation. Their subscriptions, by contrast, end with each view.
     */
    public StopDetailRoutesLoader routesLoader;
    public FavoriteStateLoader favoriteLoader;

    public int stopId;
    public String stopName;
    public String stopPointer;
    public int stopType;

    /**
     * 1 orders routes by arrival and any other value orders them by name. createDisplayer reads it
     * from preferences, and onViewsCreated uses it to pick the sort icon.
     */
    public int orderType;

    /**
     * handleBundle must run before the loaders are constructed. Otherwise they would receive
     * stopId still at its default of 0.
     */
    public StopDetailController(@Nullable Bundle args) {
        super(args);

        handleBundle(args);
        routesLoader = new StopDetailRoutesLoader(stopId, bindUntilEvent(ControllerEvent.DESTROY));
        favoriteLoader = new FavoriteStateLoader(stopId, bindUntilEvent(ControllerEvent.DESTROY));

        // Remember this stop as recently opened after a short delay
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // CONFLICT_REPLACE makes SQLite replace a row that clashes on a unique key
                        // instead of failing. opening_data holds the current time in epoch
                        // milliseconds. The insert runs when the argument to Observable.just is
                        // evaluated, on the thread that delivers the timer tick.
                        ContentValues cv = new ContentValues();
                        cv.put("id", stopId);
                        cv.put("opening_data", System.currentTimeMillis());
                        Observable.just(
                                DatabaseManager.getDb().insert("recently_stops", SQLiteDatabase.CONFLICT_REPLACE, cv)
                        );
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserverAdapter());
    }

    /**
     * Conductor recreates controllers through the Bundle constructor, so every stop field travels
     * in the arguments rather than being set directly.
     */
    public static StopDetailController newInstance(int stopId, String stopName, String stopPointer,
                                                   int stopType) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_STOP_ID, stopId);
        arguments.putString(ARG_STOP_NAME, stopName);
        arguments.putString(ARG_STOP_POINTER, stopPointer);
        arguments.putInt(ARG_STOP_TYPE, stopType);

        return new StopDetailController(arguments);
    }

    @NonNull
    @Override
    public BaseDisplayer<ArrivingRoutesResponse, ? extends RecyclerView.Adapter> createDisplayer() {
        // The order is read again each time a displayer is created, and it defaults to 1 (by
        // arrival) when the preference is unset.
        orderType = ((PreferencesSettings) Core.instance.settings)
                .preferences().getInt("stop_routes_order_type", 1);

        // Both branches share the same listener and callback types. Only the displayer and adapter
        // pair differs.
        if (orderType == 1) {
            return new RoutesByArriveDisplayer(new RoutesByArriveAdapter(new RoutesListener(this)),
                    new ControllerCallback(this));
        } else {
            return new RoutesByNameDisplayer(new RoutesByNameAdapter(new RoutesListener(this)),
                    new ControllerCallback(this));
        }
    }

    /**
     * Returns the stored response unchanged, so showItems passes along exactly what routesLoader
     * delivered.
     */
    public ArrivingRoutesResponse filterResponse() {
        return response;
    }

    public Toolbar.OnMenuItemClickListener getMenuItemListener() {
        return new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the favorite action is consumed. Returning false for any other item leaves
                // it to the default handling.
                switch (item.getItemId()) {
                    case R.id.actionFavorite:
                        updateFavoriteState();
                        return true;
                }

                return false;
            }
        };
    }

    public int getMenuId() {
        return R.menu.stop_details;
    }

    @Override
    public int getLayoutId() {
        return R.layout.stop_details;
    }

    /**
     * Missing keys read back as 0 for the ints and null for the strings.
     */
    public void handleBundle(Bundle bundle) {
        stopId = bundle.getInt(ARG_STOP_ID);
        stopName = bundle.getString(ARG_STOP_NAME);
        stopPointer = bundle.getString(ARG_STOP_POINTER);
        stopType = bundle.getInt(ARG_STOP_TYPE);
    }

    /**
     * Only announces the addition with a snackbar on overlayContainer.
     */
    public void onFavoriteSaved(int[] filteredRoutes) {
        ViewGroupUtilsApi14.colorizeSnackBar(overlayContainer, R.string.favorite_added);
    }

    @Override
    public void onViewsCreated(View view) {
        super.onViewsCreated(view);

        // The header text uses the textColor paired with the selected primary color.
        MyColor primaryColor =  Core.instance.styleManager.primaryPalette.selected;

        textStopName.setTextColor(primaryColor.textColor);
        textPointer.setTextColor(primaryColor.textColor);

        // The menu must be inflated here, before the updateFavoriteUi call at the end. Otherwise
        // findItem would not find actionFavorite.
        toolbar.inflateMenu(getMenuId());
        toolbar.setOnMenuItemClickListener(getMenuItemListener());

        textStopName.setText(stopName);
        // An empty pointer hides its row entirely instead of showing a blank line.
        if (ViewGroupUtilsApi14.empty(stopPointer)) {
            textPointer.setVisibility(View.GONE);
        } else {
            textPointer.setText(stopPointer);
        }

        // Bound until DESTROY_VIEW, so this subscription ends with the view and a new one is made
        // the next time onViewsCreated runs.
        routesLoader.subscribe(new DisposableObserverAdapter() {
            @Override
            public void onNext(Object response) {
                ArrivingRoutesResponse arrivingRoutesResponse = (ArrivingRoutesResponse) response;
                // Stored on the controller so that a later showItems call can still render it if
                // the enter animation has not finished yet.
                StopDetailController.this.response = arrivingRoutesResponse;
                showItems();
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
        favoriteLoader.subscribe(new DisposableObserverAdapter() {
            @Override
            public void onNext(Object response) {
                // The emitted value itself goes unread. updateFavoriteUi takes the state from
                // favoriteLoader.isFavorite.
                Boolean favoriteState = (Boolean) response;
                updateFavoriteUi();
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));

        // The icon reflects the current order: order 1 shows the by-order icon, any other value
        // the by-time icon.
        int imageSortDrawable =  orderType == 1 ? R.drawable.ic_sort_by_order_white_24dp
                : R.drawable.ic_sort_by_time_white_24dp;
        imageSort.setImageResource(imageSortDrawable);

        // Sets the star right away from the loader's current state, without waiting for its first
        // emission.
        updateFavoriteUi();
    }

    @Override
    public void showItems() {
        // Either guard may stop rendering. Then nothing is shown until a later showItems call
        // passes both guards.
        if (!enterAnimationFinished) {
            return;
        }

        if (response == null) {
            return;
        }

        response = filterResponse();

        super.showItems();
    }

    public void updateFavoriteState() {
        // The removal runs on the io scheduler, and the snackbar appears right away without
        // waiting for it to finish. Adding a favorite instead opens the filter screen for this
        // stop with an empty route array.
        if (favoriteLoader.isFavorite) {
            Observable.fromCallable(favoriteLoader.removeFavoriteCallback)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserverAdapter());
            ViewGroupUtilsApi14.colorizeSnackBar(overlayContainer, R.string.favorite_removed);
        } else {
            Router router = getChildRouter(overlayContainer);
            // Lets back pop even the root, so closing the overlay leaves the child router empty
            // and the stop list visible again.
            router.setPopsLastView(true);
            FavoriteFilterController controller = FavoriteFilterController
                    .newInstance(true, stopId, new int[0]);
            RouterTransaction transaction = RouterTransaction.with(controller);
            router.setRoot(transaction);
        }
    }

    public final void updateFavoriteUi() {
        // findItem finds nothing unless the stop_details menu has been inflated, so this must run
        // after onViewsCreated inflates it.
        MenuItem action = toolbar.getMenu().findItem(R.id.actionFavorite);
        if (favoriteLoader.isFavorite) {
            //noinspection ConstantConditions
            action.setIcon(R.drawable.ic_star_white_24dp);
            action.setTitle(R.string.favorite_content_description_delete);
        } else {
            //noinspection ConstantConditions
            action.setIcon(R.drawable.ic_star_border_white_24px);
            action.setTitle(R.string.favorite_content_description_add);
        }

        // Applied after setIcon, so the coloring acts on the icon just set.
        ViewGroupUtilsApi14.colorizeToolbarMenuIcon(toolbar, R.id.actionFavorite);
    }

    /**
     * Route and arrival-time clicks of the stop detail lists, for both orders (arrival and name).
     */
    public static class RoutesListener implements StopDetailRoutesListener {
        public final StopDetailController stopDetail;

        public RoutesListener(StopDetailController stopDetail) {
            this.stopDetail = stopDetail;
        }

        @Override
        public void onArriveTimeClicked(RouteOnStopVM routeOnStopVM, ArriveVM arrivePoint,
                                        View arrivePointView) {
            // The day comes from the displayer's current dayResponse, so the displayer must
            // already hold a day response when a time is clicked.
            TimelineConfig tlCfg = new TimelineConfig();
            tlCfg.day = stopDetail.displayer.dayResponse.day;
            tlCfg.idDirection = routeOnStopVM.directionId;
            tlCfg.activeStopIndex = routeOnStopVM.pointPosition;
            tlCfg.tripIndex = arrivePoint.tripIndex;
            tlCfg.routeName = routeOnStopVM.routeName;
            tlCfg.directionName = routeOnStopVM.directionName;

            TimeLineController timeLineController = TimeLineController.newInstance(tlCfg);

            Router router = stopDetail.getChildRouter(stopDetail.overlayContainer);
            router.setPopsLastView(true);
            RouterTransaction transaction = RouterTransaction.with(timeLineController);
            // The push animation starts from the clicked arrival view, and the pop fades out over
            // 150 ms.
            transaction.pushChangeHandler(new TimelineChangeHandler(arrivePointView));
            transaction.popChangeHandler(new FadeChangeHandler(150));

            // setRoot replaces whatever the child router holds, so overlayContainer shows at most
            // one overlay at a time.
            router.setRoot(transaction);
        }

        @Override
        public void onRouteClicked(RouteOnStopVM routeClicked, int index) {
            TimeTable.Builder builder = new TimeTable.Builder();
            builder.routeId = routeClicked.routeId;
            builder.routeName = routeClicked.routeName;
            builder.routeType = routeClicked.routeType;
            builder.directionId = routeClicked.directionId;
            builder.directionName = routeClicked.directionName;
            builder.stopPosition = routeClicked.pointPosition;
            builder.stopName = stopDetail.stopName;
            builder.stopId = stopDetail.stopId;
            builder.stopPointer = stopDetail.stopPointer;
            builder.stopType = stopDetail.stopType;
            builder.currentDay = stopDetail.displayer.dayResponse.day;
            // index selects an entry of the displayer's arriveTimes list and must be within that
            // list's bounds.
            builder.dayArrives = stopDetail.displayer.response.arriveTimes.get(index).dayArrives;

            TimeTable timeTable = builder.build();

            Router router = stopDetail.getRouter();

            TimeTableController controller = TimeTableController.newInstance(timeTable, 2);
            RouterTransaction transaction = RouterTransaction.with(controller);
            transaction.popChangeHandler(new VerticalFadeHandler());
            transaction.pushChangeHandler(new VerticalFadeHandler());
            // Pushed on the controller's own router, so the timetable goes onto the main back
            // stack instead of into the overlay.
            router.pushController(transaction);
        }
    }

    /**
     * Displayer callback of the stop detail; RoutesByArriveDisplayer reaches the controller's views
     * through stopDetail.
     */
    public static class ControllerCallback implements BaseDisplayer.DisplayerCallback {
        public final StopDetailController stopDetail;

        public ControllerCallback(StopDetailController stopDetail) {
            this.stopDetail = stopDetail;
        }
    }
}
