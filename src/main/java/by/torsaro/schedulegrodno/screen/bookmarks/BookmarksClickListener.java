/*
 * Empty marker type; callers cast it to BookmarksClickHandler to reach real methods.
 */
package by.torsaro.schedulegrodno.screen.bookmarks;

public interface BookmarksClickListener {

}
