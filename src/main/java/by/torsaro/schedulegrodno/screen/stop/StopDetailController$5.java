package by.torsaro.schedulegrodno.screen.stop;

import android.view.View;

import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.bo.ArriveVM;
import by.torsaro.schedulegrodno.screen.stop.bo.RouteOnStopVM;
import by.torsaro.schedulegrodno.screen.timeline.TimeLineController;
import by.torsaro.schedulegrodno.screen.timeline.TimelineChangeHandler;
import by.torsaro.schedulegrodno.screen.timeline.bo.TimelineConfig;
import by.torsaro.schedulegrodno.screen.timetable.TimeTableController;
import by.torsaro.schedulegrodno.screen.timetable.bo.TimeTable;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

/**
 * Route and arrival-time clicks of the stop detail lists, for both orders (arrival and name).
 */
public class StopDetailController$5 implements StopDetailRoutesListener {
    public final StopDetailController this$0;

    public StopDetailController$5(StopDetailController controller) {
        this$0 = controller;
    }

    @Override
    public void onArriveTimeClicked(RouteOnStopVM routeOnStopVM, ArriveVM arrivePoint,
                                    View arrivePointView) {
        TimelineConfig tlCfg = new TimelineConfig();
        int timeInMinutes = this$0.displayer.timeResponse.timeInMinutes;
        tlCfg.day = this$0.displayer.dayResponse.day;
        tlCfg.idDirection = routeOnStopVM.directionId;
        tlCfg.activeStopIndex = routeOnStopVM.pointPosition;
        tlCfg.tripIndex = arrivePoint.tripIndex;
        tlCfg.routeName = routeOnStopVM.routeName;
        tlCfg.directionName = routeOnStopVM.directionName;

        TimeLineController timeLineController = TimeLineController.newInstance(tlCfg);

        // The timeline opens as an overlay in overlayContainer. setRoot replaces any
        // overlay already there, and setPopsLastView lets back remove it.
        Router router = this$0.getChildRouter(this$0.overlayContainer);
        router.setPopsLastView(true);
        RouterTransaction transaction = RouterTransaction.with(timeLineController);
        // Opens from the tapped arrival time and fades out over 150 ms when closed.
        transaction.pushChangeHandler(new TimelineChangeHandler(arrivePointView));
        transaction.popChangeHandler(new FadeChangeHandler(150));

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
        builder.stopName = this$0.stopName;
        builder.stopId = this$0.stopId;
        builder.stopPointer = this$0.stopPointer;
        builder.stopType = this$0.stopType;
        builder.currentDay = this$0.displayer.dayResponse.day;
        // index must be the row's position in response.arriveTimes.
        builder.dayArrives = this$0.displayer.response.arriveTimes.get(index).dayArrives;

        TimeTable timeTable = builder.build();

        // Unlike the timeline, the timetable is pushed onto this controller's own
        // router rather than the overlay, so it opens as a full screen.
        Router router = this$0.getRouter();

        TimeTableController controller = TimeTableController.newInstance(timeTable, 2);
        RouterTransaction transaction = RouterTransaction.with(controller);
        transaction.popChangeHandler(new VerticalFadeHandler());
        transaction.pushChangeHandler(new VerticalFadeHandler());
        router.pushController(transaction);
    }
}
