package by.torsaro.schedulegrodno.screen;

import android.os.Bundle;

import by.torsaro.schedulegrodno.screen.globalsearch.GlobalSearchController;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchMyStopVM;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchRouteVM;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchStopVM;
import by.torsaro.schedulegrodno.screen.mystops.details.MyStopDetailController;
import by.torsaro.schedulegrodno.screen.route.RouteDetailsController;
import by.torsaro.schedulegrodno.screen.routes.DirectionVM;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;

/**
 * The bottom bar's search: a tapped result opens its screen over the search, in the same router
 * (the shown section's stack), so back returns to the search.
 */
public class SearchController extends GlobalSearchController {
    private static final String ARG_FLAG = "SearchController_arg_flag";

    /**
     * The flag is kept in the args, from which Conductor rebuilds the controller.
     */
    public SearchController(boolean flag) {
        this(flagArgs(flag));
    }

    public SearchController(Bundle args) {
        super(args);
    }

    private static Bundle flagArgs(boolean flag) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_FLAG, flag);
        return args;
    }

    @Override
    public void onStopClicked(GlobalSearchStopVM stop) {
        open(StopDetailController.newInstance(stop.id, stop.name, stop.pointer, stop.type), null);
    }

    @Override
    public void onMyStopClicked(GlobalSearchMyStopVM myStop) {
        Bundle args = new Bundle();
        args.putInt("arg_my_stop_id", myStop.id);
        args.putString("arg_my_stop_name", myStop.name);
        open(new MyStopDetailController(args), "MyStopDetailController");
    }

    /**
     * The route opens on the tapped direction alone, as a bookmarked route does.
     */
    @Override
    public void onRouteClicked(GlobalSearchRouteVM route) {
        RouteViewModel selectedRoute = new RouteViewModel();
        selectedRoute.id = route.routeId;
        selectedRoute.name = route.routeName;
        selectedRoute.type = route.routeType;

        DirectionVM direction = new DirectionVM();
        direction.id = route.directionId;
        direction.name = route.directionName;
        selectedRoute.directions.add(direction);
        open(RouteDetailsController.newInstance(selectedRoute), null);
    }

    private void open(Controller controller, String tag) {
        getRouter().pushController(RouterTransaction.with(controller)
                .tag(tag)
                .pushChangeHandler(new VerticalFadeHandler())
                .popChangeHandler(new VerticalFadeHandler()));
    }
}
