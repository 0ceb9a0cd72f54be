/*
 * Carries the rows of my_stops_binds through a schedule reload. onBeforeUpdate reads every binding
 * together with its stop's route number, direction name and stop name. onAfterUpdate looks up the
 * new stop id for each of those triples and inserts the binding again with the same my_stop_id.
 * Unlike favorites, route type is not part of the match. The bindings list is shared between the
 * two calls, so they must run in that order on one instance.
 */
package by.torsaro.schedulegrodno.http.response.schedule;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.ArrayList;

public class MyStopsUpdateCallback implements UpdateCallbacksManager.Callback {

	private ArrayList<StopBinding> bindings;

	@Override
	public void onBeforeUpdate(SQLiteDatabase db) {
		// select
		String select = "select "
				+ " r.number, "
				+ " d.name, "
				+ " ms.my_stop_id, "
				+ " sn.name as stop_name "
				+ "from routes as r, directions as d, stop_names as sn, stops as s, my_stops_binds as ms "
				+ " where " + " s.api_id = ms.stop_id " + " and r.api_id = s.route_id "
				+ " and d.api_id = s.direction_id " + " and sn.api_id = s.stop_name_id";
		Cursor c = db.rawQuery(select, null);
		bindings = new ArrayList<MyStopsUpdateCallback.StopBinding>();
		for (c.moveToPosition(-1); c.moveToNext();) {
			StopBinding item = new StopBinding();
			item.myStopId = CursorUtils.getInt("my_stop_id", c);
			item.number = CursorUtils.getString("number", c);
			item.directionName = CursorUtils.getString("name", c);
			item.stopName = CursorUtils.getString("stop_name", c);
			bindings.add(item);
		}
		c.close();

	}

	@Override
	public void onAfterUpdate(SQLiteDatabase db) {
		if ((bindings != null) && (bindings.size() != 0)) {
			for (int i=0; i<bindings.size(); i++) {
				StopBinding item = bindings.get(i);
				String getApiId = " select "
						+ " s.api_id from routes r, "
						+ "directions d, stop_names sn, stops s "
						+ " where "
						+ " r.api_id = s.route_id "
						+ "and d.api_id = s.direction_id "
						+ "and sn.api_id = s.stop_name_id "
						+ "and r.number = ? "
						+ " and d.name = ? "
						+ " and sn.name = ? ";
				Cursor c2 = db.rawQuery(getApiId, new String[] { item.number,
								item.directionName, item.stopName });
				// When no new stop matches, the binding is dropped; when several match, only the
				// first row's api_id is used.
				if (c2.getCount() != 0) {
					c2.moveToFirst();
					// Both values are ints, so for example my_stop_id 3 and api_id 57 produce
					// values (3, 57).
					String insert = String
							.format(" insert into my_stops_binds ( my_stop_id, stop_id) "
									+ " values (%1$s, %2$s)", new Object[] {
									item.myStopId,
									CursorUtils.getInt("api_id", c2) });
					db.execSQL(insert);
				}
				c2.close();
			}
		}
	}

	static class StopBinding {
		int myStopId;
		String number;
		String directionName;
		String stopName;
	}

}
