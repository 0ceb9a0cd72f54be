/*
 * Generic SQLite-backed ContentProvider whose subclasses pick the database, optional raw SQL and
 * notification URI for each request URI. Each operation asks the subclass for a database, uses the
 * URI's last path segment as the table name, and then notifies the content resolver so that
 * observing cursors reload. onCreate must run first, because it caches the resolver that every
 * operation uses for notification.
 */
package by.torsaro.android.core.content;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class CoreContentProvider extends ContentProvider {
	/**
	 * Cached in onCreate; null until then.
	 */
	private ContentResolver contentResolver;

	@Override
	public boolean onCreate() {
		contentResolver = getContext().getContentResolver();
		return true;
	}

	@Override
	public String getType( Uri uri ) {
		return null;
	}

	@Override
	public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder ) {
		SQLiteDatabase db = getReadableDatabase( uri );
		// When getSql returns SQL, the query runs it verbatim and ignores projection, selection,
		// selectionArgs and sortOrder.
		String sql = getSql( uri );
		Cursor c;
		if( sql == null )
			c = db.query( getTableName( uri ), projection, selection, selectionArgs, null, null, sortOrder );
		else
			c = db.rawQuery( sql, null );

		// Registers the cursor on the subclass's notify URI, so notifyChange calls from insert,
		// update or delete on that URI invalidate it.
		c.setNotificationUri( this.contentResolver, getNotifyUri( uri ) );
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase(uri);
		long id = db.insert(getTableName( uri ), null, values);
		// Insert notifies the request URI itself, whereas delete and update notify getNotifyUri.
		this.contentResolver.notifyChange(uri, null);
		// The new id is appended to the notify URI; SQLiteDatabase.insert returns -1 on failure,
		// and that value is appended unchanged.
		return ContentUris.withAppendedId(getNotifyUri(uri), id);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase( uri );
		int count = db.delete( getTableName( uri ), where, whereArgs );
		this.contentResolver.notifyChange( getNotifyUri( uri ), null );
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase( uri );
		final String sql = getSql(uri);
		int count = 0;
		// With raw SQL the values, where and whereArgs are ignored and the returned count stays 0.
		if( sql != null )
			db.execSQL( sql );
		else
			count = db.update( getTableName( uri ), values, where, whereArgs );
		this.contentResolver.notifyChange( getNotifyUri( uri ), null );
		return count;
	}

	public String getTableName( Uri uri )  {
		return uri.getLastPathSegment( );
	}

	protected abstract String getSql( Uri uri );
	protected abstract SQLiteDatabase getWritableDatabase( Uri uri );
	protected abstract SQLiteDatabase getReadableDatabase( Uri uri );
	protected abstract Uri getNotifyUri( Uri uri );
}
