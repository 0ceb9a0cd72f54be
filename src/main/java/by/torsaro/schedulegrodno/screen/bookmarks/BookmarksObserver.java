/*
 * Receives loaded bookmark lists and hands them to the controller's adapter.
 */
package by.torsaro.schedulegrodno.screen.bookmarks;

import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.bookmarks.bo.Bookmark;

import java.util.ArrayList;

public class BookmarksObserver extends DisposableObserverAdapter {
    private final BookmarksController controller;

    public BookmarksObserver(BookmarksController bookmarksController) {
        controller = bookmarksController;
    }

    @Override
    public void onNext(Object o) {
        @SuppressWarnings("unchecked")
        ArrayList<Bookmark> data = (ArrayList<Bookmark>) o;
        controller.bookmarksAdapter.bookmarks = data;
        controller.bookmarksAdapter.notifyDataSetChanged();
    }
}
