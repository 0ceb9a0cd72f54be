/*
 * Builds a live list of bookmark slots from three SQL queries, one per bookmark kind: my stops
 * (type 1), route directions (type 2) and stops (type 3). Each query is watched on two tables, so
 * a write to either table re-runs it, and its cursor rows become Bookmark objects carrying a
 * kind-specific entity. combineLatest waits until each query has emitted once, then merges and
 * sorts the results and spreads them over SLOTS_COUNT fixed slots, filling gaps with empty items.
 * Routes and stops whose active flag is false keep their entity but get TYPE_NOT_USED.
 */
package by.torsaro.schedulegrodno.screen.bookmarks;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.bookmarks.bo.Bookmark;
import by.torsaro.schedulegrodno.screen.bookmarks.bo.BookmarkMyStopVM;
import by.torsaro.schedulegrodno.screen.bookmarks.bo.BookmarkRouteVM;
import by.torsaro.schedulegrodno.screen.bookmarks.bo.BookmarkStopVM;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Emits the fixed bookmark slots, each holding the bookmark of its position (any of the three
 * kinds) or an empty item, and re-emits whenever a watched table changes.
 */
public class BookmarksLoader extends BaseLoader<ArrayList<Bookmark>> {
	/**
	 * The lifecycle transformer is handed to BaseLoader unchanged.
	 */
	public BookmarksLoader(LifecycleTransformer<ArrayList<Bookmark>> bind) {
		super(bind);
	}

	@Override
	public Observable<ArrayList<Bookmark>> buildObservable() {
		// createQuery emits on subscribe and again on each write to bookmarks or my_stops through
		// the same database; the inner join on id_entity means a bookmark whose my_stops row is
		// gone yields no row.
		final Observable<ArrayList<Bookmark>> observableMyStops = DatabaseManager.getDb().createQuery(tables("bookmarks", "my_stops"),
				" SELECT  b.id as bookmarksid,  b.type as bookmarkstype,  b.position as position,  ms.id as my_stopsid,  ms.name FROM bookmarks as b, my_stops as ms  WHERE  b.type = 1 AND b.id_entity = ms.id"
		).flatMap(new Function<SqlBrite.Query, ObservableSource<ArrayList<Bookmark>>>() {
			@Override
			public ObservableSource<ArrayList<Bookmark>> apply(SqlBrite.Query query) throws Exception {
				Cursor c = query.run();
				// A null cursor still emits an empty list, so combineLatest keeps receiving a
				// value from this source.
				if (c == null) {
					return Observable.just(new ArrayList<Bookmark>());
				} else {
					ArrayList<Bookmark> result = new ArrayList<>(c.getCount());
					// Rewinds before the loop so the first moveToNext lands on row 0.
					c.moveToPosition(-1);
					while (c.moveToNext()) {
						// single fills type and position from the aliased columns; the
						// kind-specific entity is attached afterwards.
						Bookmark bookmark = Bookmark.single(c);
						BookmarkMyStopVM entity = new BookmarkMyStopVM();
						entity.id = ViewGroupUtilsApi14.getInt("my_stopsid", c);
						entity.name = ViewGroupUtilsApi14.getString("name", c);
						bookmark.entity = entity;
						result.add(bookmark);
					}
					c.close();
					return Observable.just(result);
				}
			}
		});

		// The bookmark's id_entity points at a direction, and the route is reached through
		// directions.id_route; only bookmarks and routes are watched.
		final Observable<ArrayList<Bookmark>> observableRoutes = DatabaseManager.getDb().createQuery(tables("bookmarks", "routes"),
				" SELECT  b.id as bookmarksid,  b.type as bookmarkstype,  b.position as position,  d.id as directions_id,  d.name as directions_name,  r.id as routesid,  r.name as routesname,  r.type as routestype,  r.active FROM bookmarks as b, directions as d, routes as r  WHERE  b.type = 2 AND b.id_entity = d.id AND r.id = d.id_route"
		).flatMap(new Function<SqlBrite.Query, ObservableSource<ArrayList<Bookmark>>>() {
			@Override
			public ObservableSource<ArrayList<Bookmark>> apply(SqlBrite.Query query) throws Exception {
				Cursor c = query.run();
				if (c == null) {
					return Observable.just(new ArrayList<Bookmark>());
				} else {
					ArrayList<Bookmark> result = new ArrayList<>(c.getCount());
					c.moveToPosition(-1);
					while (c.moveToNext()) {
						Bookmark bookmark = Bookmark.single(c);
						BookmarkRouteVM entity = new BookmarkRouteVM();
						entity.routeId = ViewGroupUtilsApi14.getInt("routesid", c);
						entity.routeName = ViewGroupUtilsApi14.getString("routesname", c);
						entity.routeType = ViewGroupUtilsApi14.getInt("routestype", c);
						entity.active = ViewGroupUtilsApi14.getBoolean("active", c);

						entity.directionId = ViewGroupUtilsApi14.getInt("directions_id", c);
						entity.directionName = ViewGroupUtilsApi14.getString("directions_name", c);

						// An inactive route still fills its slot, but with type -1 instead of 2,
						// so it can be told apart from a usable bookmark.
						if (!entity.active) {
							bookmark.type = Bookmark.TYPE_NOT_USED;
						}
						bookmark.entity = entity;
						result.add(bookmark);
					}
					c.close();
					return Observable.just(result);
				}
			}
		});

		// Stops are joined directly on id_entity, like my stops, but also carry pointer, type and
		// active.
		final Observable<ArrayList<Bookmark>> observableStops = DatabaseManager.getDb().createQuery(tables("bookmarks", "stops"),
				" SELECT  b.id as bookmarksid,  b.type as bookmarkstype,  b.position as position,  s.id as stopsid,  s.name as stopsname,  s.pointer,  s.type as stopstype,  s.active FROM bookmarks as b, stops as s  WHERE  b.type = 3 AND b.id_entity = s.id"
		).flatMap(new Function<SqlBrite.Query, ObservableSource<ArrayList<Bookmark>>>() {
			@Override
			public ObservableSource<ArrayList<Bookmark>> apply(SqlBrite.Query query) throws Exception {
				Cursor c = query.run();
				if (c == null) {
					return Observable.just(new ArrayList<Bookmark>());
				} else {
					ArrayList<Bookmark> result = new ArrayList<>(c.getCount());
					c.moveToPosition(-1);
					while (c.moveToNext()) {
						Bookmark bookmark = Bookmark.single(c);
						BookmarkStopVM entity = new BookmarkStopVM();
						entity.id = ViewGroupUtilsApi14.getInt("stopsid", c);
						entity.name = ViewGroupUtilsApi14.getString("stopsname", c);
						entity.pointer = ViewGroupUtilsApi14.getString("pointer", c);
						entity.type = ViewGroupUtilsApi14.getInt("stopstype", c);
						entity.active = ViewGroupUtilsApi14.getBoolean("active", c);

						// Same rule as for routes: an inactive stop becomes TYPE_NOT_USED.
						if (!entity.active) {
							bookmark.type = Bookmark.TYPE_NOT_USED;
						}
						bookmark.entity = entity;
						result.add(bookmark);
					}
					c.close();
					return Observable.just(result);
				}
			}
		});

		// Merges all bookmark kinds into one list ordered by position
		return Observable.combineLatest(observableMyStops, observableRoutes, observableStops, new Function3<ArrayList<Bookmark>, ArrayList<Bookmark>, ArrayList<Bookmark>, ArrayList<Bookmark>>() {
			@Override
			public ArrayList<Bookmark> apply(ArrayList<Bookmark> myStops, ArrayList<Bookmark> routes, ArrayList<Bookmark> stops) {
				// Concatenation order is my stops, then routes, then stops.
				ArrayList<Bookmark> bookmarks = new ArrayList<>(myStops);
				bookmarks.addAll(routes);
				bookmarks.addAll(stops);
				// Collections.sort is stable, so with equal positions the concatenation order
				// survives; because later items overwrite earlier ones below, a stop and a my stop
				// both at position 3 leave the stop in slot 3.
				Collections.sort(bookmarks, new Comparator<Bookmark>() {
					@Override
					public int compare(Bookmark b1, Bookmark b2) {
						// Integer.compareTo is used instead of subtraction, which cannot overflow
						// on extreme positions.
						return ((Integer) b1.position).compareTo(b2.position);
					}
				});
				// Slot i holds the bookmark stored at position i; a slot without one gets an empty
				// item.
				ArrayList<Bookmark> slots = new ArrayList<>(Bookmark.SLOTS_COUNT);
				// With SLOTS_COUNT 8 this creates empty items (type 0) at positions 0 to 7.
				for (int i = 0; i < Bookmark.SLOTS_COUNT; i++) {
					Bookmark empty = new Bookmark();
					empty.type = Bookmark.TYPE_EMPTY;
					empty.position = i;
					slots.add(empty);
				}
				for (Bookmark bookmark : bookmarks) {
					// Positions outside the slot range are dropped, e.g. 8 or -1 never appear in
					// the result.
					if (bookmark.position >= 0 && bookmark.position < Bookmark.SLOTS_COUNT) {
						slots.set(bookmark.position, bookmark);
					}
				}
				return slots;
			}
		});
	}

	/**
	 * Two-element table list for createQuery, naming the tables whose writes re-trigger the query.
	 */
	public final ArrayList<String> tables(String first, String second) {
		ArrayList<String> table = new ArrayList<>(2);
		table.add(first);
		table.add(second);
		return table;
	}
}
