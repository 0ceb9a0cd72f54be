/*
 * Shows one stop name as a header and lists every route calling at any stop with that name, so the
 * user can toggle routes in a selection kept by SelectScheduleActivity. getSql finds the stops by
 * upper-cased name and returns the route number, type and direction. onNotEmptyDataLoaded marks
 * the items whose ids are already in the activity's selected storage. A tap asks the host through
 * Callback whether to accept the change, and only then flips the item. The host must be a
 * SelectScheduleActivity that also implements Callback, because several methods cast it.
 */
package by.torsaro.schedulegrodno.ui.fragment.selectschedule;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.activity.selectschedule.SelectScheduleActivity;
import by.torsaro.schedulegrodno.ui.fragment.BaseLoaderFragment;
import by.torsaro.schedulegrodno.ui.fragment.selectschedule.adapters.SelectRouteOnStopAdapter;
import by.torsaro.schedulegrodno.ui.fragment.selectschedule.adapters.SelectRouteOnStopItem;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;

import java.util.List;

public class SelectStopDetailFragment extends BaseLoaderFragment {

    public interface Callback {
        /**
         * Returns whether the host accepted the change. On false, the tapped item keeps its
         * current state and its row is not redrawn.
         */
        boolean onRouteOnStopSelectionChanged(int routeOnStopId, boolean selected);
    }


    private SelectRouteOnStopAdapter adapter;
    private Callback callback;
    private View detailContainer;

    /**
     * getSql and the header read only the stop name. The transport type and stop-name id are
     * stored under their own keys next to it.
     */
    public static Fragment newInstance(int transportType, int selectedStopNameId, String selectedStopName) {
        Fragment result = new SelectStopDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("by.torsaro.schedulegrodno/argument_transport_type", transportType);
        arguments.putInt("argument::stop_name_id", selectedStopNameId);
        arguments.putString("argument::stop_name", selectedStopName);
        result.setArguments(arguments);
        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (Callback) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stop_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After the view is rebuilt, the adapter from an earlier load must be attached to the new
        // RecyclerView here, because onNotEmptyDataLoaded sets it up only once.
        if (adapter != null) {
            setupRecyclerView();
        }

        detailContainer = view.findViewById(R.id.detailContainer);
        detailContainer.setBackgroundColor(ThemeManager.PRIMARY.getColor());

        String stopName = getArguments().getString("argument::stop_name");
        ((TextView) view.findViewById(R.id.stopName)).setText(stopName);

        ImageView stopIcon = (ImageView) view.findViewById(R.id.stopIcon);
        // Casts the icon's background to GradientDrawable, which fails if the layout gives it
        // another drawable type. The shape is filled with the accent color, and the glyph is
        // multiplied by the accent text color.
        GradientDrawable background = (GradientDrawable) stopIcon.getBackground();
        background.setColor(ThemeManager.ACCENT.getColor());
        stopIcon.setColorFilter(ThemeManager.ACCENT.getColorText(), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected String getSql() {
        String stopName = getArguments().getString("argument::stop_name");
        // The name is upper-cased to match upper_name, and single quotes are doubled so it stays
        // one SQL string literal; for example, ab'c becomes 'AB''C'. Rows are ordered by route
        // type, then by r.ord within each type.
        return String.format(
                " select " +
                        " s.api_id, " +
                        " r.number, " +
                        " r.type, " +
                        " d.name" +
                        " from stop_names as sn, stops as s, routes as r, directions as d " +
                        " where " +
                        " sn.upper_name = '%1$s' AND sn.api_id = s.stop_name_id" +
                        " AND r.api_id = s.route_id" +
                        " AND d.api_id = s.direction_id" +
                        " order by r.type, r.ord"
                    , stopName.toUpperCase().replace("'", "''")
        );
    }

    @Override
    protected void onNotEmptyDataLoaded(Cursor cursor) {
        if (adapter == null) {
            adapter = new SelectRouteOnStopAdapter();
            adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (callback != null) {
                        SelectRouteOnStopItem item = adapter.getItem(position);
                        // The requested state is computed from the item before asking the host, so
                        // the item itself stays unchanged until the host accepts.
                        boolean newState = !item.isSelected();
                        // Flipping the item and redrawing only its row after acceptance means a
                        // refused toggle leaves the list exactly as it was.
                        if (callback.onRouteOnStopSelectionChanged(item.getId(), newState)) {
                            item.toggleSelected();
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
            });
            setupRecyclerView();
        }
        // Items are rebuilt on every load, taking their selection from the activity's stored ids
        // so toggles survive a reload. With no activity attached, the loaded cursor is not used.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            List<Integer> selectedStorage = ((SelectScheduleActivity) activity).getSelectedStorage();
            List<SelectRouteOnStopItem> list = SelectRouteOnStopItem.from(cursor, selectedStorage);
            adapter.setItems(list);
        }
    }

    private void setupRecyclerView() {
        FragmentActivity activity = getActivity();
        View view = getView();
        if (view != null && activity != null) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The toolbar is raised only while this fragment is resumed. onPause lowers it before calling
     * super.
     */
    @Override
    public void onResume() {
        super.onResume();

        SelectScheduleActivity selectScheduleActivity = (SelectScheduleActivity) getActivity();
        selectScheduleActivity.setToolbarElevation(true);
    }

    @Override
    public void onPause() {

        // Lowering the elevation first restores the toolbar while the fragment is still attached
        // to its activity.
        SelectScheduleActivity selectScheduleActivity = (SelectScheduleActivity) getActivity();
        selectScheduleActivity.setToolbarElevation(false);

        super.onPause();
    }
}
