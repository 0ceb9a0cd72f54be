/*
 * Lists the user's named stop groups from the my_stops table and passes a tapped group's id and
 * name to the host's Callback. The base loader fragment runs getSql and then calls
 * onEmptyDataLoaded, which shows the empty view, or onNotEmptyDataLoaded, which creates the
 * adapter once and refills it. The floating button opens MyStopsActivity, and a RESULT_OK return
 * reloads the list. Each finished load also closes MainActivity's drawer.
 */
package by.torsaro.schedulegrodno.ui.fragment.mystops;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.activity.MainActivity;
import by.torsaro.schedulegrodno.ui.activity.selectschedule.MyStopsActivity;
import by.torsaro.schedulegrodno.ui.fragment.BaseLoaderFragment;
import by.torsaro.schedulegrodno.ui.fragment.mystops.adapters.MyStopItem;
import by.torsaro.schedulegrodno.ui.fragment.mystops.adapters.MyStopsAdapter;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;

public class MyStopsFragment
        extends BaseLoaderFragment {

    public interface Callback {
        void onMyStopSelected(int stopId, String stopName);
    }

    private static final int REQUEST_CODE_NEW_STOP = 1333;
    /**
     * Only the row id and the name are read, and MyStopItem.from builds the list items from these
     * columns.
     */
    private static final String SQL_MY_STOPS = " select _id, name from my_stops";

    public static Fragment newInstance() {
        Fragment fragment = new MyStopsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private Callback callback;
    private MyStopsAdapter myStopsAdapter;
    private RecyclerView recyclerView;
    private View emptyView;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity implements Callback.
        callback = (Callback) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        // The empty view and the list are looked up only when an activity is attached.
        // onEmptyDataLoaded and onNotEmptyDataLoaded use them directly, so they rely on this
        // having run first.
        if (activity != null) {
            activity.setTitle(R.string.title_my_stops);
            emptyView = view.findViewById(android.R.id.empty);
            recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
            // An adapter kept from an earlier view is reattached to the newly found list.
            if (myStopsAdapter != null) {
                setUpRecyclerView();
            }

            FloatingActionButton newStopButton = (FloatingActionButton) view.findViewById(R.id.fabNewStop);
            // The button is filled with the accent color, and its icon is multiplied by the accent
            // text color.
            newStopButton.setBackgroundTintList(ColorStateList.valueOf(ThemeManager.ACCENT.getColor()));
            newStopButton.setColorFilter(ThemeManager.ACCENT.getColorText(), PorterDuff.Mode.MULTIPLY);
            newStopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), MyStopsActivity.class);
                    startActivityForResult(i, REQUEST_CODE_NEW_STOP);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_NEW_STOP && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_stops;
    }

    @Override
    protected String getSql() {
        return SQL_MY_STOPS;
    }

    @Override
    protected void onEmptyDataLoaded() {
        emptyView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's layout space while the empty view is shown.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onNotEmptyDataLoaded(Cursor data) {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter and its click listener are created once; later loads only replace the items.
        if (myStopsAdapter == null) {
            myStopsAdapter = new MyStopsAdapter();
            myStopsAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    if (callback != null) {
                        MyStopItem stop = myStopsAdapter.getItem(index);
                        callback.onMyStopSelected(stop.getId(), stop.getName());
                    }
                }
            });
            setUpRecyclerView();
        }
        myStopsAdapter.setItems(MyStopItem.from(data));
    }

    private void setUpRecyclerView() {
        FragmentActivity activity = getActivity();
        View view = getView();
        if (activity != null && view != null) {
            RecyclerView.LayoutManager manager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(manager);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(myStopsAdapter);
            // A fixed size tells RecyclerView that item changes do not change its own size, so it
            // can skip relaying out itself.
            recyclerView.setHasFixedSize(true);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The base class handles the cursor first, and the drawer is closed only when the host is
        // MainActivity.
        super.onLoadFinished(loader, data);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).closeDrawer();
        }
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    protected void setUpToolbar(View view, FragmentActivity activity) {
        ((MainActivity) activity).setToolbarElevation(false);
    }

    @Override
    protected void clearToolbar(FragmentActivity activity) {
        ((MainActivity) activity).setToolbarElevation(true);
    }
}
