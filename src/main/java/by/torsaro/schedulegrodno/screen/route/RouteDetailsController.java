/*
 * Screen showing the stops of one route direction. It has a toolbar title chosen by transport
 * type, the selected direction's name, and a menu action that switches direction. The route model
 * arrives serialized in the arguments. The constructor creates two loaders, one for the selected
 * direction's stops and one for the route's active directions, both bound until the controller is
 * destroyed. Each time the view is created, it subscribes to both until the view is destroyed:
 * stop results go to the displayer through showItems, and direction results are merged into the
 * route model.
 */
package by.torsaro.schedulegrodno.screen.route;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.BasePickersController;
import by.torsaro.schedulegrodno.screen.route.bo.DirectionStopResponse;
import by.torsaro.schedulegrodno.screen.routes.DirectionVM;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class RouteDetailsController extends BasePickersController<DirectionStopResponse> {

    @BindView(R.id.textDirectionName) public TextView textDirectionName;

    @BindView(R.id.overlayContainer) public FrameLayout overlayContainer;

    public RouteDetailsStopLoader loaderSchedule;

    public AltDirectionsLoader loaderDirections;

    /**
     * Shared with the adapter through the listener, so its selected direction is the one that row
     * clicks pass on.
     */
    public RouteViewModel routeModel;

    public RouteDetailsController(Bundle args) {
        super(args);
        // Expects the key written by newInstance.
        routeModel = (RouteViewModel) args.getSerializable("arg_route_model");
        // Both loader constructors call load here, before any view exists. Results reach the
        // screen only after onViewsCreated subscribes.
        loaderSchedule = new RouteDetailsStopLoader(
                routeModel.selected().id,
                bindUntilEvent(ControllerEvent.DESTROY));
        loaderDirections = new AltDirectionsLoader(
                routeModel.id,
                bindUntilEvent(ControllerEvent.DESTROY));
    }

    public static RouteDetailsController newInstance(RouteViewModel route) {
        Bundle args = new Bundle();
        args.putSerializable("arg_route_model", route);
        return new RouteDetailsController(args);
    }

    @Override
    public BaseDisplayer<DirectionStopResponse, ? extends RecyclerView.Adapter> createDisplayer() {
        // The listener wraps this controller so that adapter clicks can reach routeModel,
        // displayer, router and overlayContainer. No displayer callback is passed.
        return new DirectionStopDisplayer(
                new DirectionStopAdapter(new RouteDetailsStopListenerImpl(this)),
                null);
    }

    @Override
    public void onViewsCreated(View view) {
        super.onViewsCreated(view);
        textDirectionName.setTextColor(Core.instance.styleManager.primaryPalette.selected.textColor);

        toolbar.inflateMenu(R.menu.route_details);
        // title depends on the transport type
        int titleId;
        // Types 0 to 3 map to the bus, trolleybus, tram and metro titles, and any other value gets
        // the unknown title. Each title string is formatted with the route name.
        switch (routeModel.type) {
            case 0:
                titleId = R.string.route_details_bus;
                break;
            case 1:
                titleId = R.string.route_details_trolleybus;
                break;
            case 2:
                titleId = R.string.route_details_tram;
                break;
            case 3:
                titleId = R.string.route_details_metro;
                break;
            default:
                titleId = R.string.route_details_unknown;
                break;
        }
        Resources resources = getResources();
        // Without resources the title is left empty.
        toolbar.setTitle(resources == null ? "" : resources.getString(titleId, routeModel.name));
        toolbar.setOnMenuItemClickListener(menuClick);
        ViewGroupUtilsApi14.colorizeToolbarMenuIcon(toolbar, R.id.actionSwitchDirection);
        textDirectionName.setText(routeModel.selected().name);

        loaderSchedule.subscribe(new DisposableObserverAdapter<DirectionStopResponse>() {
            @Override
            public void onNext(DirectionStopResponse directionStopResponse) {
                response = directionStopResponse;
                showItems();
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
        loaderDirections.subscribe(new DisposableObserverAdapter<ArrayList<DirectionVM>>() {
            @Override
            public void onNext(ArrayList<DirectionVM> directions) {
                // Adds only directions whose id is not yet in routeModel.directions, so repeated
                // emissions create no duplicates. The options menu is rebuilt afterwards.
                if(directions != null) {
                    for (DirectionVM direction : directions) {
                        boolean isContain = false;
                        for (DirectionVM model : routeModel.directions) {
                            if (model.id == direction.id) {
                                isContain = true;
                            }
                        }
                        if (!isContain) {
                            routeModel.directions.add(direction);
                        }
                    }
                    getActivity().invalidateOptionsMenu();
                }
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
    }

    @Override
    public int getLayoutId() {
        return R.layout.route_detail;
    }

    public Toolbar.OnMenuItemClickListener menuClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if(menuItem.getItemId() == R.id.actionSwitchDirection) {
                routeModel.toggle();
                textDirectionName.setText(routeModel.selected().name);
                LifecycleTransformer<DirectionStopResponse> lifecycle = bindUntilEvent(ControllerEvent.DESTROY);
                // reload stops for the new direction
                loaderSchedule.directionId = routeModel.selected().id;
                Disposable sourceSubscription = loaderSchedule.sourceSubscription;
                if(sourceSubscription != null && !sourceSubscription.isDisposed()) {
                    sourceSubscription.dispose();
                }
                loaderSchedule.load(lifecycle);
                return true;
            }
            // Other menu items are left for other handlers.
            return false;
        }
    };
}
