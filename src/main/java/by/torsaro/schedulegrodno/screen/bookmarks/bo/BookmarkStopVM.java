/*
 * Display data for a bookmarked stop, including its active flag.
 */
package by.torsaro.schedulegrodno.screen.bookmarks.bo;

public class BookmarkStopVM {
	public int id;
	public String name;
	public String pointer;
	public int type;
	public boolean active;
}
