/*
 * Menu overlay for one bookmark slot, whose position comes in the constructor bundle and is kept
 * across instance state under the same key. Tapping the background closes the overlay. Swap opens
 * BookmarkSearchController for the same position on the content router, then closes the menu.
 * Delete shows the click-blocking view, removes the bookmarks row at that position on an IO
 * thread, and closes the menu whether the delete succeeds or fails.
 */
package by.torsaro.schedulegrodno.screen.bookmarks.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.NavigationCallback;
import by.torsaro.schedulegrodno.screen.globalsearch.BookmarkSearchController;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BookmarkMenuController extends BaseController {
	/**
	 * Stays 0 when the bundle lacks the key, so slot 0 would then be targeted.
	 */
	public int bookmarkPosition;

	public BookmarkMenuController(Bundle args) {
		super();
		if (args.containsKey("BookmarkMenuController_arg_position")) {
			bookmarkPosition = args.getInt("BookmarkMenuController_arg_position");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the constructor's key, so onRestoreInstanceState reads it back the same way.
		outState.putInt("BookmarkMenuController_arg_position", bookmarkPosition);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey("BookmarkMenuController_arg_position")) {
			bookmarkPosition = savedInstanceState.getInt("BookmarkMenuController_arg_position");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.bookmarks_menu;
	}

	@Override
	public void onViewsCreated(View view) {
		// A tap on the root view, outside the buttons, closes the menu.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getRouter().handleBack();
			}
		});

	}

	@BindView(R.id.clickPrevent)
	public View preventClick;

	@OnClick(R.id.btnSwapBookmark)
	void clickSwap(){
		// Without a NavigationCallback responder nothing happens and the menu stays open.
		NavigationCallback navigationCallback = findFirstResponderFor(NavigationCallback.class);
		if(navigationCallback != null){
			Router contentRouter = navigationCallback.getContentRouter();
			Bundle searchArgs = new Bundle();
			searchArgs.putInt("BookmarkSearchController_arg_position", bookmarkPosition);
			contentRouter.pushController(
					RouterTransaction.with(new BookmarkSearchController(searchArgs))
							.pushChangeHandler(new FadeChangeHandler(200))
							.popChangeHandler(new FadeChangeHandler(150))
			);

			// The menu closes on its own router, which is separate from the content router that
			// received the search screen.
			getRouter().handleBack();
		}
	}

	@OnClick(R.id.btnDeleteBookmark)
	void clickDelete(){
		// Blocks further taps while the delete runs; it is never hidden again because the menu
		// closes in both outcomes.
		preventClick.setVisibility(View.VISIBLE);
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
				// Deletes every row with this position; writing through the same database lets
				// BookmarksLoader re-emit with that slot empty.
				DatabaseManager.getDb().delete(
						"bookmarks",
						"position = ? ",
						String.valueOf(bookmarkPosition));
				// Only completion is signalled, never a value; the check skips it once the
				// controller is destroyed.
				if(!e.isDisposed()){
					e.onComplete();
				}
			}
		}).compose(this.<Boolean>bindUntilEvent(ControllerEvent.DESTROY))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserverAdapter<Boolean>() {
					@Override
					public void onComplete() {
						getRouter().handleBack();
					}

					@Override
					public void onError(Throwable e) {
						// The menu still closes on failure; the toast needs an attached activity.
						e.printStackTrace();
						getRouter().handleBack();
						if(getActivity() != null){
							Toast.makeText(getActivity(), R.string.home_bookmarks_error, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
