/*
 * Assigns the controller's recycler field from the inflated view and clears it again on unbind.
 */
package by.torsaro.schedulegrodno.screen.bookmarks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class BookmarksController_ViewBinding implements Unbinder {
  public BookmarksController target;

  public BookmarksController_ViewBinding(BookmarksController target, View source) {
    this.target = target;

    target.recyclerBookmarks = Utils.findRequiredViewAsType(source, R.id.listBookmarks, "field 'recyclerBookmarks'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BookmarksController target = this.target;
    // A second unbind throws here, because the target is cleared before the field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerBookmarks = null;
  }
}
