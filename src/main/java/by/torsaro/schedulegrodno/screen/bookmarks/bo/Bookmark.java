package by.torsaro.schedulegrodno.screen.bookmarks.bo;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

public class Bookmark {

	/**
	 * These values match bookmarks.type in the loader's WHERE clauses.
	 */
	public static final int TYPE_MY_STOP = 1;
	public static final int TYPE_ROUTE = 2;
	public static final int TYPE_STOP = 3;

	/**
	 * The loader sets this value, which is not stored, when the bookmarked route or stop is
	 * inactive.
	 */
	public static final int TYPE_NOT_USED = -1;

	/**
	 * The loader sets this value, which is not stored, on a slot that holds no bookmark.
	 */
	public static final int TYPE_EMPTY = 0;

	/**
	 * Number of bookmark slots. A slot's adapter position is the bookmarks.position of the
	 * bookmark it holds.
	 */
	public static final int SLOTS_COUNT = 8;

	public int position;
	public int type;
	public Object entity;

	public static Bookmark single(Cursor cursor) {
		Bookmark b = new Bookmark();
		ViewGroupUtilsApi14.getInt("bookmarksid", cursor);
		b.type = ViewGroupUtilsApi14.getInt("bookmarkstype", cursor);
		b.position = ViewGroupUtilsApi14.getInt("position", cursor);

		return b;
	}
}
