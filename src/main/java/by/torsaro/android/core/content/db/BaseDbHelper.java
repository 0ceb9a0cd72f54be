/*
 * SQLiteOpenHelper that builds its schema from a list of BaseTable classes, handing each one to
 * TableCreator when the database is first created.
 */
package by.torsaro.android.core.content.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDbHelper extends SQLiteOpenHelper {
	/**
	 * Table definitions in creation order, supplied by the caller.
	 */
	private Class<? extends BaseTable>[] tables;

	public BaseDbHelper( Context context, String name, int version, Class<? extends BaseTable>[] tables ) {
		super( context, name, null, version );
		this.tables = tables;
	}

	@Override
	public void onCreate( SQLiteDatabase db ) {
		try {
			// One transaction means either every table is created or none is, if any CREATE fails.
			db.beginTransaction();
			for( Class<? extends BaseTable> table : tables )
				TableCreator.create( db, table );
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction( );
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

	}
}
