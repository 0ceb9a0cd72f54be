/*
 * Reuses the stop search screen, but a tapped result opens the route picker for that stop, passing
 * its id, name, pointer and type.
 */
package by.torsaro.schedulegrodno.screen.constructor;

import by.torsaro.schedulegrodno.screen.constructor.stop.SelectRoutesController;
import by.torsaro.schedulegrodno.screen.stops.search.SearchStopVM;
import by.torsaro.schedulegrodno.screen.stops.search.SearchStopsController;

import com.bluelinelabs.conductor.RouterTransaction;

public class ConstructorSearchController extends SearchStopsController {

    @Override
    public void onStopClicked(SearchStopVM stop) {
        SelectRoutesController controller = SelectRoutesController.newInstance(stop.id, stop.name, stop.pointer, stop.type);
        // Pushed with the default change handlers, without the fades used by
        // ConstructorController.
        getRouter().pushController(RouterTransaction.with(controller));
    }
}
