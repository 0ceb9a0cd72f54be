/*
 * Base for a fragment shown as one pager page: it loads data through BaseLoaderFragment and, after
 * each finished load, tells the host activity through Callback.onPagerItemLoaded.
 */
package by.torsaro.schedulegrodno.ui.fragment.pager;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import by.torsaro.schedulegrodno.ui.fragment.BaseLoaderFragment;

public abstract class BasePagerItemFragment extends BaseLoaderFragment {

    public interface Callback {
        void onPagerItemLoaded();
    }

    private Callback callback;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host activity has to implement Callback; otherwise this cast throws
        // ClassCastException during attach.
        callback = (Callback) activity;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Run the start and resume callbacks again once the activity exists
        onStart();
        onResume();
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        super.onLoadFinished(loader, data);
        // Runs after the base class has handled the cursor, once for every finished load.
        if (callback != null) {
            callback.onPagerItemLoaded();
        }
    }
}
