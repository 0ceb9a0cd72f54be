/*
 * Keeps a user's favorite stops across a schedule reload, during which the stop rows are replaced.
 * Before the old rows are deleted, it records each favorite by route number, route type, direction
 * name and stop name rather than by id. After the new rows are inserted, it sets favorite = 1 on
 * every stop matching those four values. The list held between the two calls is the only shared
 * state, so onBeforeUpdate must run first on the same instance.
 */
package by.torsaro.schedulegrodno.http.response.schedule;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.torsaro.schedulegrodno.utils.CursorUtils;

import java.util.ArrayList;

public class FavoriteUpdateCallback implements UpdateCallbacksManager.Callback {

	/**
	 * Filled by onBeforeUpdate and read by onAfterUpdate; it is null until the first call.
	 */
	private ArrayList<FavoriteItem> items;
	
	@Override
	public void onBeforeUpdate(SQLiteDatabase db) {
		
		//select
		String select = 
				"select  r.number, " +
				" r.type, " +
				" d.name, " +
				" sn.name as stop_name " +
				"from routes as r, directions as d, stop_names as sn, stops as s " +
				" where " +
				" s.favorite = 1 " +
				" and r.api_id = s.route_id " +
				" and d.api_id = s.direction_id " +
				" and sn.api_id = s.stop_name_id";
		
		Cursor c = db.rawQuery(select, null);
		items = new ArrayList<FavoriteUpdateCallback.FavoriteItem>(c.getCount());
		// Starting at -1 makes the first moveToNext land on row 0, and an empty result leaves the
		// list empty.
		for (c.moveToPosition(-1); c.moveToNext();) {
			FavoriteItem item = new FavoriteItem();
			item.number = CursorUtils.getString("number", c);
			item.directionName = CursorUtils.getString("name", c);
			item.stopName = CursorUtils.getString("stop_name", c);
			item.type = CursorUtils.getString("type", c);
			items.add(item);
		}
		c.close();	

	}

	@Override
	public void onAfterUpdate(SQLiteDatabase db) {
		// update
		if (items != null && !items.isEmpty()) {
			String update;
			for (int i=0; i<items.size(); i++) {
				FavoriteItem item = items.get(i);
				// The IN subqueries match by value, so two new stops sharing route, type,
				// direction and stop name both become favorites, while a stop that no longer
				// exists matches nothing and its favorite is lost.
				update = "update stops set favorite = 1 " +
						" where route_id IN (select api_id from routes where number = ? and type = ? ) " +
						" and direction_id IN (select api_id from directions where name = ? ) " +
						" and stop_name_id IN (select api_id from stop_names where name = ? )";
				db.execSQL(update, new Object[] {
						item.number, item.type, item.directionName, item.stopName });
			}
		}
	}
	
	static class FavoriteItem {
		String number;
		String directionName;
		String stopName;
		String type;
	}

}
