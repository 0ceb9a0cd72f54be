/*
 * Loads one stop group's contents as a reactive database query and turns each result into a
 * MyStopDetailResponse. The query joins the group's bindings with their direction points, active
 * stops, directions, active routes, arrival times and trip marks. Rows are grouped into headers by
 * binding position, and each row becomes one route under its header. The routes of each header are
 * then sorted by type and route number. The constructor stores the id and hands the lifecycle
 * transformer to load.
 */
package by.torsaro.schedulegrodno.screen.mystops.details;

import android.database.Cursor;
import android.util.SparseArray;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.bo.DayArrives;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyStopDetailLoader extends BaseLoader<MyStopDetailResponse> {

	public int myStopId;

	public MyStopDetailLoader(int myStopId, LifecycleTransformer<MyStopDetailResponse> lifecycleTransformer) {
		super(lifecycleTransformer, false);
		this.myStopId = myStopId;
		load(lifecycleTransformer);
	}

	@Override
	public Observable<MyStopDetailResponse> buildObservable() {
		// The id is an int formatted straight into the SQL; the column aliases are the names the
		// cursor reads below.
		String query = String.format("SELECT  msb.position as my_stops_bindsposition,"
				+ "  dp.id as direction_pointsid,"
				+ "  dp.position as direction_pointsposition,"
				+ "  s.id as stopsid,"
				+ "  s.name as stopsname,"
				+ "  s.pointer,"
				+ "  s.type as stopstype,"
				+ "  d.id as directions_id,"
				+ "  d.name as directions_name,"
				+ "  r.id as routesid,"
				+ "  r.name as routesname,"
				+ "  r.type as routestype,"
				+ "  a.times"
				+ ",  m.marks"
				+ " FROM my_stops_binds as msb, direction_points as dp, stops as s, "
				+ "directions as d, routes as r, "
				+ "arrive_times as a, trip_marks as m"
				+ "  WHERE msb.id_my_stop = %s "
				+ " AND msb.id_direction = dp.id_direction"
				+ " AND msb.id_stop = dp.id_stop"
				+ " AND dp.id_stop = s.id AND s.active = 1 "
				+ " AND dp.id_direction = d.id"
				+ " AND d.id_route = r.id AND r.active = 1 "
				+ " AND dp.id = a.id_point"
				+ " AND d.id = m.id_direction",
				myStopId);

		// The query is watched on my_stops_binds only, so it re-runs when that table changes
		// through this BriteDatabase; changes to the other joined tables do not trigger it.
		return DatabaseManager.getDb().createQuery("my_stops_binds", query)
				.flatMap(new Function<SqlBrite.Query, ObservableSource<MyStopDetailResponse>>() {
					@Override
					public ObservableSource<MyStopDetailResponse> apply(SqlBrite.Query query) throws Exception {
						Cursor cursor = query.run();
						// A null cursor produces no emission for this run.
						if (cursor == null) {
							return Observable.empty();
						}
						SparseArray<MyStopHeaderVM> headers = new SparseArray<>();
						cursor.moveToPosition(-1);
						while (cursor.moveToNext()) {
							final int gisPosition = ViewGroupUtilsApi14.getInt("my_stops_bindsposition", cursor);
							// The first row at a binding position creates the header from that
							// row's stop columns; later rows at the same position only add routes.
							if (headers.indexOfKey(gisPosition) < 0) {
								MyStopHeaderVM header = new MyStopHeaderVM();
								header.stopId = ViewGroupUtilsApi14.getInt("stopsid", cursor);
								header.name = ViewGroupUtilsApi14.getString("stopsname", cursor);
								header.pointer = ViewGroupUtilsApi14.getString("pointer", cursor);
								header.type = ViewGroupUtilsApi14.getInt("stopstype", cursor);
								headers.put(gisPosition, header);
							}
							ArrayList<MyStopRouteVM> routes = headers.get(gisPosition).routes;
							MyStopRouteVM routeVM = new MyStopRouteVM();
							routeVM.routeId = ViewGroupUtilsApi14.getInt("routesid", cursor);
							routeVM.routeName = ViewGroupUtilsApi14.getString("routesname", cursor);
							routeVM.routeType = ViewGroupUtilsApi14.getInt("routestype", cursor);
							routeVM.directionId= ViewGroupUtilsApi14.getInt("directions_id", cursor);
							routeVM.directionName= ViewGroupUtilsApi14.getString("directions_name", cursor);
							ViewGroupUtilsApi14.getInt("direction_pointsid", cursor);
							routeVM.directionPointPosition = ViewGroupUtilsApi14.getInt("direction_pointsposition", cursor);
							final String times = ViewGroupUtilsApi14.getString("times", cursor);
							final String marks = ViewGroupUtilsApi14.getString("marks", cursor);
							// Each route keeps its per-day arrival segments, built from the marks
							// and times strings.
							routeVM.dayArrives = DayArrives.create(marks, times);
							routes.add(routeVM);
						}
						for (int i = 0, size = headers.size(); i < size; i++) {
							// Routes are sorted by route type first, then by the digits in the
							// name: '3' (3) comes before '12A' (12), and a name with no digits
							// counts as 0.
							Collections.sort(headers.get(headers.keyAt(i)).routes, new Comparator<MyStopRouteVM>() {
								@Override
								public int compare(MyStopRouteVM o1, MyStopRouteVM o2) {
									int o1RouteType = o1.routeType;
									int o2RouteType = o2.routeType;
									int compare = ViewGroupUtilsApi14.compare(o1RouteType, o2RouteType);
									if (compare == 0) {
										return extractInt(o1.routeName) - extractInt(o2.routeName);
									}
									return compare;
								}

								int extractInt(String s) {
									String num = s.replaceAll("\\D", "");
									return num.isEmpty() ? 0 : Integer.parseInt(num);
								}
							});
						}
						MyStopDetailResponse response = new MyStopDetailResponse(headers);
						// The cursor is closed only after all rows have been read into the
						// headers.
						cursor.close();
						return Observable.just(response);
					}
				}
				, false, Integer.MAX_VALUE);
	}
}
