/*
 * Connects BookmarkMenuController's views: stores the clickPrevent view in the controller and
 * attaches debouncing click listeners that call clickSwap and clickDelete. The two button views
 * are kept in fields so that unbind can detach their listeners. unbind clears everything, and a
 * second call throws IllegalStateException.
 */
package by.torsaro.schedulegrodno.screen.bookmarks.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class BookmarkMenuController_ViewBinding implements Unbinder {
	public BookmarkMenuController target;

	public View view7f090072;
	public View view7f090070;

	@UiThread
	public BookmarkMenuController_ViewBinding(final BookmarkMenuController target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the layout lacks the id, using the description in its
		// message.
		target.preventClick = Utils.findRequiredView(source, R.id.clickPrevent, "field 'preventClick'");
		view = Utils.findRequiredView(source, R.id.btnSwapBookmark, "method 'clickSwap'");
		view7f090072 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickSwap();
			}
		});
		view = Utils.findRequiredView(source, R.id.btnDeleteBookmark, "method 'clickDelete'");
		view7f090070 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickDelete();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		BookmarkMenuController target = this.target;
		// A null target means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.preventClick = null;

		view7f090072.setOnClickListener(null);
		view7f090072 = null;
		view7f090070.setOnClickListener(null);
		view7f090070 = null;
	}
}
