/*
 * Handles taps on empty or error bookmark slots by opening a search screen for that slot, reached
 * through the controller's first NavigationCallback responder.
 */
package by.torsaro.schedulegrodno.screen.bookmarks;

import android.os.Bundle;

import by.torsaro.schedulegrodno.screen.NavigationCallback;
import by.torsaro.schedulegrodno.screen.globalsearch.BookmarkSearchController;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

public class BookmarksClickHandler implements BookmarksClickListener {
    public final BookmarksController controller;

    public BookmarksClickHandler(BookmarksController controller) {
        this.controller = controller;
    }

    /**
     * Pushes BookmarkSearchController on the content router with the slot position in its
     * arguments, fading in over 200 ms and out over 150 ms. Without a responder, nothing happens.
     */
    public void onEmptyClick(int adapterPosition) {
        NavigationCallback overlayCallback = controller.findFirstResponderFor(NavigationCallback.class);
        if (overlayCallback != null) {
            Router overlayRouter = overlayCallback.getContentRouter();
            Bundle args = new Bundle();
            args.putInt("BookmarkSearchController_arg_position", adapterPosition);
            RouterTransaction searchTransaction = RouterTransaction.with(new BookmarkSearchController(args));
            searchTransaction.pushChangeHandler(new FadeChangeHandler(200));
            searchTransaction.popChangeHandler(new FadeChangeHandler(150));
            overlayRouter.pushController(searchTransaction);
        }
    }

}
