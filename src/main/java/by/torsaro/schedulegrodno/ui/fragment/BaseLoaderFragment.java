/*
 * Base fragment that inflates a subclass layout and loads one cursor from subclass-provided SQL
 * under loader id 112. The result is routed to onEmptyDataLoaded or onNotEmptyDataLoaded once per
 * fragment instance, unless isRefreshable returns true or reload is called. Toolbar setup and
 * teardown hooks run on resume and pause while an activity is attached.
 */
package by.torsaro.schedulegrodno.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.managers.CityManager;
import by.torsaro.schedulegrodno.utils.CursorUtils;

public abstract class BaseLoaderFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Set on the first accepted result and kept while the fragment instance lives, so a re-created
     * view does not trigger a new query unless the subclass is refreshable.
     */
    protected boolean mDataLoaded;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mDataLoaded || isRefreshable()) {
            // restartLoader rather than initLoader drops any cached cursor and runs the query
            // again.
            getLoaderManager().restartLoader(112, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();

        if (activity != null) {
            setUpToolbar(getView(), activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            clearToolbar(activity);
        }
    }

    protected abstract int getLayoutId();

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any other id yields null; the query runs against the city given by getCityForLoaderUri.
        return id == 112 ? new SqlCursorLoader(getActivity(), getSql(), getCityForLoaderUri()) : null;
    }

    protected abstract String getSql();

    protected City getCityForLoaderUri() {
        return CityManager.getSelectedCity();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() != 112) return;

        // After the first accepted result, later deliveries are ignored unless the subclass is
        // refreshable.
        if (!mDataLoaded || isRefreshable()) {
            mDataLoaded = true;

            if (CursorUtils.isEmpty(data)) {
                onEmptyDataLoaded();

            } else {
                onNotEmptyDataLoaded(data);
            }
        }
    }

    protected void onEmptyDataLoaded() {

    }

    protected void onNotEmptyDataLoaded(Cursor data) {

    }

    public void reload() {
        // The flag is cleared first so the next delivery is accepted even for non-refreshable
        // subclasses.
        mDataLoaded = false;
        getLoaderManager().restartLoader(112, null, this);
    }

    protected boolean isRefreshable() {
        return false;
    }

    protected void setUpToolbar(View view, FragmentActivity activity) {
    }
    protected void clearToolbar(FragmentActivity activity) {
    }

    public boolean isValidState() {
        // True only while attached, not being removed and resumed.
        return isAdded() && !isRemoving() && isResumed();
    }
}
