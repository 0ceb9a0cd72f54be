/*
 * Display data for a bookmarked my_stops row: its id and name.
 */
package by.torsaro.schedulegrodno.screen.bookmarks.bo;

public class BookmarkMyStopVM {
	public int id;
	public String name;
}
