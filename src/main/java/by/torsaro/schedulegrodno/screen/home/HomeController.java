/*
 * Runs the home screen. It shows the selected city's name, hosts bookmarks and weather child
 * controllers inside two cards, shows the available transport route types and the schedule update
 * state, and opens other screens when a link circle is tapped. The two loaders are created with
 * the controller and bound to its DESTROY event, but they are subscribed again on every view
 * creation with DESTROY_VIEW bindings. Their last results are kept in routeTypes and version, so a
 * recreated view is filled at once, before any new emission arrives. All navigation goes through
 * the first NavigationCallback responder found.
 */
package by.torsaro.schedulegrodno.screen.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;
import butterknife.OnClick;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.city.City;
import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.data.map.MapManager;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.NavigationCallback;
import by.torsaro.schedulegrodno.screen.RevealChangeHandler;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.bookmarks.BookmarksController;
import by.torsaro.schedulegrodno.screen.favorite.FavoriteStopsController;
import by.torsaro.schedulegrodno.screen.main.SectionImpl;
import by.torsaro.schedulegrodno.screen.map.stops.MapStopsController;
import by.torsaro.schedulegrodno.screen.maphover.MapHoverController;
import by.torsaro.schedulegrodno.screen.mystops.MyStopsController;
import by.torsaro.schedulegrodno.screen.routes.pager.RoutesTypeLoader;
import by.torsaro.schedulegrodno.screen.settings.update.VersionLoader;
import by.torsaro.schedulegrodno.screen.settings.update.VersionVM;
import by.torsaro.schedulegrodno.screen.stops.nearby.NearbyStopsController;
import by.torsaro.schedulegrodno.screen.weather.WeatherController;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import java.util.List;

public class HomeController extends BaseController implements SectionImpl {

    @BindView(R.id.scrollHome)
    public NestedScrollView scrollView;

    @BindView(R.id.textCityName)
    public TextView cityNameText;

    @BindView(R.id.containerBookmarks)
    public CardView containerBookmarks;

    @BindView(R.id.containerWeather)
    public CardView containerWeather;

    @BindView(R.id.viewNoUpdateInfo)
    public View viewNoUpdate;

    @BindView(R.id.viewUpdateAvailable)
    public View viewUpdateAvailable;

    @BindView(R.id.textLastCheck)
    public TextView textLastCheck;

    /**
     * Null until the type loader first emits. It outlives the view, so onViewsCreated can reapply
     * it to a recreated layout.
     */
    public List<Integer> routeTypes;

    /**
     * Last non-null VersionVM received. setUpVersionUi reads it without a null check, so that
     * method may run only after this is set.
     */
    public VersionVM version;

    /**
     * Lives for the whole controller (DESTROY), unlike the per-view subscriptions made in
     * onViewsCreated.
     */
    @SuppressWarnings("ConstantConditions")
    public RoutesTypeLoader typeLoader = new RoutesTypeLoader(
            bindUntilEvent(ControllerEvent.DESTROY));

    @SuppressWarnings("ConstantConditions")
    public VersionLoader versionLoader = new VersionLoader(
            bindUntilEvent(ControllerEvent.DESTROY));

    @OnClick({R.id.circleLinkMap, R.id.circleLinkNearby, R.id.circleLinkFavorite, R.id.circleLinkMyStops})
    public void onClick(View view) {
        BaseController controller = null;
        NavigationCallback callback = findFirstResponderFor(NavigationCallback.class);
        String controllerTag = null;
        // Without a navigation responder there is no router to push to, so the tap is ignored.
        if (callback == null) return;
        switch (view.getId()) {
            case R.id.circleLinkMap:
                MapManager mapManager = Core.instance.map;
                City currentCity = CityManager.getSelected();
                Activity context = (Activity) view.getContext();

                // The stops map opens only when map data for the city's niceName is already
                // stored. Otherwise MapHoverController is pushed with a null tag.
                if (mapManager.mapStorage.exists(currentCity.niceName)) {
                    controller = new MapStopsController();
                    controllerTag = "MapStopsController";
                } else {
                    controller = new MapHoverController();
                }

                // Popping fades out over 200 ms instead of reversing the reveal.
                callback.getContentRouter().pushController(RouterTransaction.with(controller)
                        .tag(controllerTag)
                        .pushChangeHandler(new RevealChangeHandler(view.getId()))
                        .popChangeHandler(new FadeChangeHandler(200)));

                return;
            case R.id.circleLinkNearby:
                controller = new NearbyStopsController();
                controllerTag = "NearbyStopsController";
                break;
            case R.id.circleLinkFavorite:
                controller = new FavoriteStopsController();
                controllerTag = "FavoriteStopsController";
                break;
            case R.id.circleLinkMyStops:
                controller = new MyStopsController();
                controllerTag = "MyStopsController";
                break;
            default:
                // Any id outside the four bound links falls back to the favorites screen with a
                // null tag.
                controller = new FavoriteStopsController();
                break;
        }

        callback.getContentRouter().pushController(RouterTransaction.with(controller)
                .tag(controllerTag)
                .pushChangeHandler(new VerticalFadeHandler())
                .popChangeHandler(new VerticalFadeHandler()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.home;
    }

    @Override
    public void onViewsCreated(View view) {
        getSupportActivity().setTitle(R.string.title_home);

        {
            cityNameText.setText(CityManager.getSelected().nameResId);
        }

        // Each card gets its own child router. The hasRootController checks stop a second root
        // from being pushed when the view is recreated and the router already restored its stack.
        Router routerBookmarks = getChildRouter(containerBookmarks);
        Router routerWeather = getChildRouter(containerWeather);

        if (!routerBookmarks.hasRootController()) {
            routerBookmarks.pushController(RouterTransaction.with(new BookmarksController()));
        }

        if (!routerWeather.hasRootController()) {
            routerWeather.pushController(RouterTransaction.with(new WeatherController()));
        }

        // Restores the cached route types right away instead of waiting for the loader.
        if (routeTypes != null) {
            ViewGroupUtilsApi14.applyTransportTypes(view, routeTypes);
        }

        if (version != null) {
            setUpVersionUi();
        }

        // These subscriptions end with the view, while the loaders themselves keep running until
        // the controller is destroyed.
        typeLoader.subscribe(
                new DisposableObserverAdapter<List<Integer>>() {
                    @Override
                    public void onNext(List<Integer> integers) {
                        routeTypes = integers;
                        // Caches first, so a later view recreation can reuse the list.
                        ViewGroupUtilsApi14.applyTransportTypes(getView(), integers);
                    }
                },
                bindUntilEvent(ControllerEvent.DESTROY_VIEW)
        );
        versionLoader.subscribe(
                new DisposableObserverAdapter<VersionVM>() {
                    @Override
                    public void onNext(VersionVM versionVM) {
                        // Null emissions are ignored and keep the previously shown version.
                        if (versionVM != null) {
                            version = versionVM;
                            setUpVersionUi();
                        }
                    }
                },
                bindUntilEvent(ControllerEvent.DESTROY_VIEW)
        );
    }


    @Override
    public void onReselect() {
        // Scrolls back to the top-left origin by passing the negated current offsets over 250 ms.
        // For example, scrollY 800 and scrollX 0 give smoothScrollBy(0, -800, 250).
        scrollView.smoothScrollBy(
                0 - scrollView.getScrollX(),
                0 - scrollView.getScrollY(),
                250
        );
    }

    /**
     * Shows exactly one of the two update views, chosen by scheduleUpdateAvailable, then sets the
     * last-check text. It needs version to be non-null and the views to be bound.
     */
    public final void setUpVersionUi() {
        if (version.scheduleUpdateAvailable) {
            viewUpdateAvailable.setVisibility(View.VISIBLE);
            viewNoUpdate.setVisibility(View.GONE);
        } else {
            viewUpdateAvailable.setVisibility(View.GONE);
            viewNoUpdate.setVisibility(View.VISIBLE);
        }
        textLastCheck.setText(version.lastCheckDate);
    }


}
