/*
 * Shows one saved stop group: each stop it contains, the routes through that stop and their
 * upcoming arrivals. The constructor reads the group id and name from args and creates a loader
 * bound to controller destruction. onViewsCreated sets up the toolbar and subscribes to that
 * loader for the view's lifetime, storing each response and redrawing. Clicks in the list open the
 * stop detail, the route timetable or a timeline overlay. The toolbar menu deletes the group,
 * opens the constructor to edit it, or opens the rename task.
 */
package by.torsaro.schedulegrodno.screen.mystops.details;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseDisplayer;
import by.torsaro.schedulegrodno.screen.BasePickersController;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.constructor.ConstructorController;
import by.torsaro.schedulegrodno.screen.constructor.bo.ConstructorTarget;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorTaskController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.screen.timeline.TimeLineController;
import by.torsaro.schedulegrodno.screen.timeline.TimelineChangeHandler;
import by.torsaro.schedulegrodno.screen.timeline.bo.TimelineConfig;
import by.torsaro.schedulegrodno.screen.timetable.TimeTableController;
import by.torsaro.schedulegrodno.screen.timetable.bo.TimeTable;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;
import com.squareup.sqlbrite3.BriteDatabase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MyStopDetailController extends BasePickersController<MyStopDetailResponse> {

	/**
	 * Created in the constructor and bound to controller destruction, so its query survives view
	 * recreation and each new view only resubscribes.
	 */
	public MyStopDetailLoader loader;
	public int myStopId;
	public String myStopName;
	/**
	 * Handles the menu inflated in onViewsCreated; returns true for the three known items and
	 * false otherwise, so the toolbar keeps its default handling for anything else.
	 */
	public Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			final int id = item.getItemId();
			switch (id) {
				case R.id.actionDelete:
					// Deletes the group, its bindings and its bookmarks inside one transaction on
					// the io scheduler; the result is delivered on the main thread and dropped
					// once the controller is destroyed.
					Observable.create(new ObservableOnSubscribe<Boolean>() {
						@Override
						public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
							final BriteDatabase db = DatabaseManager.getDb();
							BriteDatabase.Transaction transaction = db.newTransaction();
							try {
								db.delete("my_stops", "id = ? ", String.valueOf(myStopId));
								db.delete("my_stops_binds", "id_my_stop = ? ", String.valueOf(myStopId));
								db.delete("bookmarks", "id_entity = ? AND type = 1", String.valueOf(myStopId));
								// If the subscription was disposed meanwhile, the transaction ends
								// without markSuccessful, so all three deletes roll back together
								// and no completion is emitted.
								if (!e.isDisposed()) {
									transaction.markSuccessful();
									e.onComplete();
								}
							} finally {
								transaction.end();
							}
						}

					})
							.compose(MyStopDetailController.this.<Boolean>bindUntilEvent(ControllerEvent.DESTROY))
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new DisposableObserverAdapter<Boolean>() {
								@Override
								public void onComplete() {
									// Leaves the deleted group's screen by popping this
									// controller.
									getRouter().handleBack();
								}

								@Override
								public void onError(Throwable e) {
									e.printStackTrace();
									// The controller may already be detached when the error
									// arrives, so the toast is shown only while an activity
									// exists.
									if (getActivity() != null) {
										Toast.makeText(getActivity(), R.string.home_bookmarks_error, Toast.LENGTH_SHORT).show();
									}
								}
							});
					return true;
				case R.id.actionEdit: {
					// The constructor receives this group's id and name in a serializable target,
					// plus a task key, both under fixed bundle keys.
					ConstructorTarget target = new ConstructorTarget();
					target.id = myStopId;
					target.name = myStopName;
					target.type = 0;
					Bundle bundle = new Bundle();
					bundle.putSerializable("argument_constructor_target", target);
					bundle.putString("argument_constructor_task", "task_my_stop_update");
					getRouter().pushController(RouterTransaction.with(new ConstructorController(bundle))
							.popChangeHandler(new VerticalFadeHandler())
							.pushChangeHandler(new VerticalFadeHandler())
							.tag("ConstructorController"));
					return true;
				}
				case R.id.actionRename: {
					// Only the task key is passed; this screen gives the rename task no id or
					// name.
					Bundle bundle = new Bundle();
					bundle.putString("argument_constructor_task_execute", "task_my_stop_rename");
					getRouter().pushController(RouterTransaction.with(new ConstructorTaskController(bundle))
							.pushChangeHandler(new FadeChangeHandler(200L))
							.popChangeHandler(new FadeChangeHandler(150L)));
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * A missing id reads as 0 and a missing name as null. The loader is created here with a
	 * DESTROY-bound transformer, so loading starts before any view exists.
	 */
	public MyStopDetailController(Bundle args) {
		super(args);
		this.myStopId = args.getInt("arg_my_stop_id");
		this.myStopName = args.getString("arg_my_stop_name");
		this.loader = new MyStopDetailLoader(this.myStopId, bindUntilEvent(ControllerEvent.DESTROY));
	}



	@Override
	public BaseDisplayer<MyStopDetailResponse, ? extends RecyclerView.Adapter> createDisplayer() {
		return new MyStopDetailDisplayer(new MyStopDetailAdapter(new MyStopDetailClickListener() {
			@Override
			public void onStopClicked(MyStopHeaderVM stop) {
				StopDetailController controller = StopDetailController.newInstance(stop.stopId, stop.name, stop.pointer, stop.type);
				getRouter().pushController(RouterTransaction.with(controller)
						.pushChangeHandler(new VerticalFadeHandler())
						.popChangeHandler(new VerticalFadeHandler()));
			}

			@Override
			public void onStopRouteClicked(MyStopRouteVM route, MyStopHeaderVM stop) {
				// The timetable gets the route's direction, the stop's position in that direction,
				// the header's stop and the day the displayer is showing, so it opens on the same
				// day and stop.
				TimeTable.Builder builder = new TimeTable.Builder();
				builder.routeId = route.routeId;
				builder.routeName = route.routeName;
				builder.routeType = route.routeType;
				builder.directionId = route.directionId;
				builder.directionName = route.directionName;
				builder.stopPosition = route.directionPointPosition;
				builder.stopId = stop.stopId;
				builder.stopName = stop.name;
				builder.stopPointer = stop.pointer;
				builder.stopType = stop.type;
				builder.currentDay = displayer.dayResponse.day;
				builder.dayArrives = route.dayArrives;
				// Neither from a route nor from a stop: both info rows of the timetable open their
				// screens.
				TimeTableController controller = TimeTableController.newInstance(builder.build(), 0);
				getRouter().pushController(RouterTransaction.with(controller)
						.pushChangeHandler(new VerticalFadeHandler())
						.popChangeHandler(new VerticalFadeHandler()));
			}

			@Override
			public void onArriveTimeClicked(MyStopRouteVM route, View view) {
				// The timeline is aimed at the route's direction, the stop's position in it and
				// the trip of the next arrival that the displayer computed.
				TimelineConfig config = new TimelineConfig();
				config.day = displayer.dayResponse.day;
				config.idDirection = route.directionId;
				config.activeStopIndex = route.directionPointPosition;
				config.tripIndex = route.arrive.tripIndex;
				config.routeName = route.routeName;
				config.directionName = route.directionName;

				// The timeline opens as an overlay, like on the stop detail.
				Router router = getChildRouter(overlayContainer);
				// Lets the child router pop its only controller, so back can close the overlay by
				// popping its root.
				router.setPopsLastView(true);
				router.setRoot(RouterTransaction.with(TimeLineController.newInstance(config))
						.pushChangeHandler(new TimelineChangeHandler(view))
						.popChangeHandler(new FadeChangeHandler(150)));
			}
		}), null);
	}

	@Override
	public void onViewsCreated(View rootView) {
		super.onViewsCreated(rootView);
		toolbar.setTitle(myStopName);
		toolbar.inflateMenu(R.menu.my_stop_detail);
		toolbar.setOnMenuItemClickListener(menuItemListener);
		// tint the overflow menu icon, found by its content description
		String overflowDescription = toolbar.getResources().getString(R.string.abc_action_menu_overflow_description);
		ArrayList<View> overflowViews = new ArrayList<>();
		toolbar.findViewsWithText(overflowViews, overflowDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// The lookup relies on the overflow button's content description; if nothing matches, the
		// icon keeps its default tint.
		if (!overflowViews.isEmpty()) {
			((AppCompatImageView) overflowViews.get(0))
					.setColorFilter(Core.instance.styleManager.primaryPalette.selected.textColor);
		}
		// Each loader emission replaces the response and redraws the list; this subscription ends
		// with the view, while the loader itself lives until DESTROY.
		loader.subscribe(new DisposableObserverAdapter() {
			@Override
			public void onNext(Object o) {
				response = (MyStopDetailResponse) o;
				showItems();
			}
		}, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
	}

	@Override
	public int getLayoutId() {
		return R.layout.my_stop_detail;
	}

}
