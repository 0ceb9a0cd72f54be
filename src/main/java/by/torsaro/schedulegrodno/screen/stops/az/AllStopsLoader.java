/*
 * Builds the A–Z stop list. A SqlBrite query on the stops table yields a cursor on each emission,
 * and each row becomes an AzStopVM. The list is re-sorted by uppercased name, then every item gets
 * a letter index plus first/last flags marking where each letter group starts and ends.
 */
package by.torsaro.schedulegrodno.screen.stops.az;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Loader для списка остановок
 *
 */
public class AllStopsLoader extends BaseLoader<ArrayList<AzStopVM>> {
	public AllStopsLoader(LifecycleTransformer<ArrayList<AzStopVM>> binder) {
		super(binder, true);
	}

	@Override
	public Observable<ArrayList<AzStopVM>> buildObservable() {
		// SqlBrite emits on subscription and again whenever the stops table is changed through the
		// same database, so every change yields a freshly built list.
		return DatabaseManager.getDb().createQuery(

				"stops", "SELECT id, type, name, pointer FROM stops WHERE active = 1  ORDER BY name")
				.flatMap(new Function<SqlBrite.Query, Observable<ArrayList<AzStopVM>>>() {
					@SuppressWarnings("ConstantConditions")
					@Override
					public Observable<ArrayList<AzStopVM>> apply(SqlBrite.Query query) throws Exception {
						Cursor cursor = query.run();
						// A null cursor maps to an empty Observable, so that emission produces no
						// list at all.
						if (cursor == null) return Observable.empty();

						ArrayList<AzStopVM> items = new ArrayList<>(cursor.getCount());

						cursor.moveToPosition(-1);
						AzStopVM stop;
						while (cursor.moveToNext()) {
							stop = new AzStopVM();
							stop.id = ViewGroupUtilsApi14.getInt("id", cursor);
							stop.name = ViewGroupUtilsApi14.getString("name", cursor);
							stop.pointer = ViewGroupUtilsApi14.getString("pointer", cursor);
							stop.type = ViewGroupUtilsApi14.getInt("type", cursor);
							items.add(stop);
						}
						// This case-insensitive reorder runs on top of the SQL ORDER BY, because
						// the grouping loop below needs names with the same uppercased first
						// letter to sit next to each other.
						Collections.sort(items, new Comparator<AzStopVM>() {
							@Override
							public int compare(AzStopVM first, AzStopVM second) {
								return first.name.toUpperCase().compareTo(second.name.toUpperCase());
							}
						});


						// '$' means no group yet, so the first item opens a group without marking
						// a predecessor. Example: "1 Мая", "Азот", "Аэропорт" get indexes "#",
						// "А", "А"; items 0 and 1 are first, and item 0 is last.
						char index = '$';
						final int len = items.size();
						// стоп начальный или конечный
						AzStopVM stopCurrent, stopPrev = items.isEmpty() ? null : items.get(0);
						for (int i = 0; i < len; i++) {
							stopCurrent = items.get(i);

							if (i > 0) stopPrev = items.get(i - 1);


							char name = stopCurrent.name.toUpperCase().charAt(0);
							// Every name starting with a digit joins one '#' group; names must be
							// non-empty or charAt(0) throws.
							if (Character.isDigit(name)) name = '#';

							if (index != name) {
								stopCurrent.first = true;
								if (index != '$') stopPrev.last = true;
								index = name;
							}
							stopCurrent.index = String.valueOf(index);
						}

						cursor.close();
						return Observable.just(items);
					}
				}, false, Integer.MAX_VALUE);
	}

}
