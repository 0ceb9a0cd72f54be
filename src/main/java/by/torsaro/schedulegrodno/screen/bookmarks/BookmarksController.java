/*
 * Shows bookmarks in a four-column, non-scrolling grid whose adapter is filled by
 * BookmarksObserver through a BookmarksLoader subscription. The loader lives until the controller
 * is destroyed, while each subscription lasts only until the view is destroyed. A recreated view
 * therefore subscribes again in onViewsCreated.
 */
package by.torsaro.schedulegrodno.screen.bookmarks;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BaseController;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

public class BookmarksController extends BaseController {
    @BindView(R.id.listBookmarks)
    public RecyclerView recyclerBookmarks;

    public BookmarksAdapter bookmarksAdapter = new BookmarksAdapter(new BookmarksClickHandler(this));
    public BookmarksLoader bookmarksLoader = new BookmarksLoader(bindUntilEvent(ControllerEvent.DESTROY));

    public BookmarksController() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.bookmarks;
    }

    @Override
    public void onViewsCreated(View view) {
        recyclerBookmarks.setNestedScrollingEnabled(false);
        // Vertical scrolling is turned off in the layout manager, and nested scrolling is turned
        // off on the list, so the grid does not scroll by itself.
        GridLayoutManager manager = new GridLayoutManager(view.getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerBookmarks.setLayoutManager(manager);
        recyclerBookmarks.setAdapter(bookmarksAdapter);
        bookmarksLoader.subscribe(new BookmarksObserver(this), bindUntilEvent(ControllerEvent.DESTROY_VIEW));
    }

    @Override
    public void onDestroyView(View view) {
        // Detaching the manager and adapter keeps the list from holding this view's objects, while
        // the adapter survives for the next view. The unbinder is nulled after unbind because a
        // second unbind throws.
        recyclerBookmarks.setLayoutManager(null);
        recyclerBookmarks.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
    }
}
