/*
 * Loads every active direction of every active route that passes through one stop, as a list of
 * SelectRouteVM. The SQL joins direction points, directions and routes and is run through SqlBrite
 * on the directions table, so the list is sent again when that table is reported changed. flatMap
 * turns each query result into one list, or into no emission when the cursor is null.
 */
package by.torsaro.schedulegrodno.screen.constructor.stop;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class SelectRoutesLoader extends BaseLoader<ArrayList<SelectRouteVM>>
{
	public int stopId;

	public SelectRoutesLoader(int stopId, LifecycleTransformer<ArrayList<SelectRouteVM>> lifecycleTransformer)
	{
		super(lifecycleTransformer, false);
		this.stopId = stopId;
		// stopId is assigned before load runs, since buildObservable reads it.
		load(lifecycleTransformer);
	}

	@Override
	public Observable<ArrayList<SelectRouteVM>> buildObservable()
	{
		// The int stopId is formatted straight into the SQL. Rows sort by route type, then by the
		// name multiplied by 1, which SQLite treats as a number, so route "2" comes before "10"
		// instead of after it.
		String ql = String.format(
				" SELECT " +
						" dp.position, " +
						" dp.id, " +
						" d.id as directions_id, " +
						" d.name as directions_name, " +
						" r.name as routesname, " +
						" r.type" +
						" FROM direction_points as dp, directions as d, routes as r " +
						" WHERE " +
						" dp.id_stop = %s " +
						" AND dp.id_direction = d.id" +
						" AND d.id_route = r.id" +
						" AND d.active = 1 " +
						" AND r.active = 1 " +
						" ORDER BY r.type, 1 * r.name", stopId);
		// Tied to the directions table: SqlBrite re-runs the query when that table is triggered.
		Observable<ArrayList<SelectRouteVM>> res = DatabaseManager.getDb().createQuery("directions", ql)
				.flatMap
						(
								new Function<SqlBrite.Query, ObservableSource<ArrayList<SelectRouteVM>>>()
								{
									@Override
									public ObservableSource<ArrayList<SelectRouteVM>> apply(SqlBrite.Query query
									) throws Exception
									{
										ArrayList<SelectRouteVM> items = null;
										// run may return null; that case yields no items.
										Cursor cursor = query.run();
										if (cursor != null)
										{
											// The cursor's row count sizes the list up front.
											items = new ArrayList<>(cursor.getCount());
											// Places the cursor before the first row so the loop's
											// first moveToNext reads row 0.
											cursor.moveToPosition(-1);
											while (cursor.moveToNext())
											{
												SelectRouteVM vm = new SelectRouteVM();
												ViewGroupUtilsApi14.getInt("id", cursor);
												vm.routeName = ViewGroupUtilsApi14.getString("routesname", cursor);
												vm.directionId = ViewGroupUtilsApi14.getInt("directions_id", cursor);
												vm.directionName = ViewGroupUtilsApi14.getString("directions_name", cursor);
												vm.routeType = ViewGroupUtilsApi14.getInt("type", cursor);
												items.add(vm);

											}
											// Closed once every row has been read.
											cursor.close();
										}
										Observable<ArrayList<SelectRouteVM>> res;
										// A null cursor gives an empty Observable, so subscribers
										// get no onNext; a query with zero rows still sends an
										// empty list.
										if (items == null)
										{
											res = Observable.empty();
										}
										else
										{
											res = Observable.just(items);
										}
										return res;
									}
								}
						);

		return res;

	}

}
