/*
 * Assigns the progress overlay and progress bar of a BookmarkSearchController after the parent
 * binding has bound its own views; findRequiredView fails at bind time if either id is missing
 * from the layout.
 */
package by.torsaro.schedulegrodno.screen.globalsearch;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class BookmarkSearchController_ViewBinding extends GlobalSearchController_ViewBinding {
  public BookmarkSearchController target;

  public BookmarkSearchController_ViewBinding(BookmarkSearchController target, View source) {
    super(target, source);

    this.target = target;

    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BookmarkSearchController target = this.target;
    // target is nulled on the first unbind, so a second call throws; this class's fields are
    // cleared before the parent's.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.progressBar = null;

    super.unbind();
  }
}
