/*
 * Shows every route that stops at one user-defined stop group. The base loader fragment runs
 * getSql and delivers the rows to onNotEmptyDataLoaded, which creates a single adapter on the
 * first load and only refills it afterwards. Tapping a row turns it into a Timetable for the
 * host's Callback. The options menu renames the group, opens EditMyStopsActivity to change its
 * stops, or deletes it. While resumed, the fragment is registered with TimeTickUtils, so each tick
 * rebinds the rows.
 */
package by.torsaro.schedulegrodno.ui.fragment.mystops;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.util.TypedValue;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.activity.MainActivity;
import by.torsaro.schedulegrodno.ui.activity.selectschedule.EditMyStopsActivity;
import by.torsaro.schedulegrodno.ui.fragment.BaseLoaderFragment;
import by.torsaro.schedulegrodno.ui.fragment.mystops.adapters.ScheduleOnMyStopAdapter;
import by.torsaro.schedulegrodno.ui.fragment.mystops.adapters.ScheduleOnMyStopItem;
import by.torsaro.schedulegrodno.ui.fragment.timetable.Timetable;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.TimeTickUtils;

import java.util.List;

public class MyStopDetailFragment
        extends BaseLoaderFragment
        implements TimeTickUtils.TickListener {

    /**
     * Host activities must implement this, because onAttach casts the activity to it.
     */
    public interface Callback {
        void onMyRouteOnStopSelected(Timetable timetable);
    }

    private static final String ARG_STOP_ID = "argument::my_stop_id";
    private static final String ARG_STOP_NAME = "argument::my_stop_name";
    private static final String ARG_TRANSPORT_TYPE = "by.torsaro.schedulegrodno/argument_transport_type";
    private static final String EXTRA_STOP_ID = "extra::my_stop_id";
    /**
     * Matches the EditMyStopsActivity result in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_STOP = 1313;

    /**
     * Joins the group's bindings to stops, routes, directions and stop names, ordered by stop
     * name, then transport type, then route order. getSql fills %1$s with the group id, so id 7
     * yields ms.my_stop_id = 7.
     */
    private static final String SQL_MY_STOPS_DETAIL = " select  s.api_id,  r.api_id as r_id,  r.number,  r.type,  d.api_id as d_id,  d.name,  sn.api_id as sn_id,  sn.name as stop_name,  s.weekdays,  s.sunday,  s.favorite from my_stops_binds as ms, stops as s, routes as r, directions as d, stop_names as sn  where  ms.my_stop_id = %1$s AND s.api_id = ms.stop_id AND r.api_id = s.route_id AND d.api_id = s.direction_id AND sn.api_id = s.stop_name_id order by sn.upper_name, type, r.ord";

    /**
     * The arguments carry the group id and name. onCreate reads them back under the same keys, so
     * the fragment should be created through this method.
     */
    public static Fragment newInstance(int stopId, String stopName) {
        Fragment fragment = new MyStopDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STOP_ID, stopId);
        args.putString(ARG_STOP_NAME, stopName);
        fragment.setArguments(args);
        return fragment;
    }

    private ScheduleOnMyStopAdapter scheduleAdapter;
    private Callback callback;
    private int stopId;
    /**
     * stopName is replaced after a successful rename, so later rename comparisons use the new
     * name.
     */
    private String stopName;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement Callback.
        this.callback = (Callback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopId = getArguments().getInt(ARG_STOP_ID);
        stopName = getArguments().getString(ARG_STOP_NAME);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Enables onCreateOptionsMenu, so the rename, edit and delete items appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_stop_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the view is recreated while this fragment instance survives, the adapter kept in
        // the field is reattached to the new RecyclerView instead of waiting for a reload.
        if (scheduleAdapter != null) {
            setUpRecyclerView();
        }
    }

    @Override
    protected String getSql() {
        return String.format(SQL_MY_STOPS_DETAIL, stopId);
    }

    @Override
    protected void onNotEmptyDataLoaded(Cursor data) {
        // The adapter and its click listener are built only once. Later loads, such as after
        // reload(), just replace its items.
        if (scheduleAdapter == null) {
            scheduleAdapter = new ScheduleOnMyStopAdapter();
            scheduleAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The tapped row is copied field by field into a Timetable, including its
                    // schedule, its favorite flag, and its route type as the transport type.
                    if (callback != null) {
                        ScheduleOnMyStopItem item = scheduleAdapter.getItem(index);
                        Timetable timetable = new Timetable.Builder()
                                .setStopId(item.getApiId())
                                .setRoute(item.getRouteId(), item.getRouteNumber())
                                .setDirection(item.getDirectionId(), item.getDirectionName())
                                .setStopName(item.getStopNameId(), item.getStopName())
                                .setSchedule(item.getSchedule())
                                .setFavorite(item.isFavorite())
                                .setTransportType(item.getRouteType())
                                .build();
                        callback.onMyRouteOnStopSelected(timetable);
                    }
                }
            });
            setUpRecyclerView();
        }
        List<ScheduleOnMyStopItem> items = ScheduleOnMyStopItem.from(data);
        scheduleAdapter.setItems(items);
    }

    /**
     * Does nothing until both the view and the activity exist. It makes the list visible and
     * attaches the adapter with a vertical linear layout.
     */
    private void setUpRecyclerView() {
        FragmentActivity activity = getActivity();
        View view = getView();
        if (view != null && activity != null) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(scheduleAdapter);
        }
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my_stop_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuRename) {
            MyStopNameDialog.show(stopName, getActivity(),
                    new MyStopNameDialog.Callback() {
                @Override
                public void saveResult(final AlertDialog dialog, final TextInputLayout layout, final String name) {
                    // Saving an unchanged name makes no helper call; MyStopNameDialog has already
                    // dismissed the dialog by then.
                    if(!stopName.equals(name)) {
                        MyStopsHelper.rename(getActivity(), stopId, name, new MyStopsHelper.Callback() {

                            @Override
                            public void onDone() {
                                // A null view means the fragment has no view any more, so nothing
                                // is updated.
                                final View view = getView();
                                if (view != null) {
                                    dialog.dismiss();
                                    stopName = name;
                                    // Posting to the view runs the refresh and the snackbar on the
                                    // UI thread, whichever thread the helper reports on.
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onResume();
                                            Snackbar snackbar =
                                                    Snackbar.make(view, R.string.snackbar_saved, Snackbar.LENGTH_SHORT);
                                            // The snackbar background comes from the theme's
                                            // backgroundSnackbar attribute.
                                            snackbar.getView().setBackgroundColor(
                                                    ViewGroupUtilsApi14.resolveColor(new TypedValue(), getActivity().getTheme(), R.attr.backgroundSnackbar));
                                            snackbar.show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError() {
                                // A rename failure appears as a duplicate-name error on the
                                // dialog's input layout, again posted to the UI thread.
                                layout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        layout.setError(getString(R.string.error_duplicate));
                                    }
                                });
                            }
                        });
                    }
                }
            });
            return true;
        } else if (item.getItemId() == R.id.menuEdit) {
            // The editor receives the group id as an extra, and only a RESULT_OK return triggers a
            // reload.
            Intent i = new Intent(getActivity(), EditMyStopsActivity.class);
            i.putExtra(EXTRA_STOP_ID, stopId);
            startActivityForResult(i, REQUEST_CODE_SELECT_STOP);
            return true;
        } else if (item.getItemId() == R.id.menuDelete) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_title_sure)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming deletes the group through MyStopsHelper and, on success,
                            // pops back to the previous screen. A failure changes nothing on
                            // screen.
                            MyStopsHelper.delete(getActivity(), stopId,
                                    new MyStopsHelper.Callback() {
                                @Override
                                public void onDone() {
                                    getFragmentManager().popBackStack();
                                }

                                @Override
                                public void onError() {
                                }
                            });
                        }
                    }).create();
            dialog.show();
            // The button colors can only be set after show(), because that is when the dialog
            // creates its buttons.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ThemeManager.ACCENT.getColor());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ThemeManager.ACCENT.getColor());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setUpToolbar(View view, FragmentActivity activity) {
        // The toolbar title is the group name, and elevation stays off while this fragment is
        // shown until clearToolbar turns it back on. Both methods assume the host is MainActivity.
        activity.setTitle(stopName);
        ((MainActivity) activity).setToolbarElevation(false);
    }

    @Override
    protected void clearToolbar(FragmentActivity activity) {
        ((MainActivity) activity).setToolbarElevation(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE_SELECT_STOP && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tick listener is registered only between onResume and onPause, so no rebinds are
        // requested while the fragment is paused.
        TimeTickUtils.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TimeTickUtils.removeListener(this);
    }

    @Override
    public void onTick() {
        if(scheduleAdapter != null) {
            // Each tick rebinds every visible row without re-running the query.
            scheduleAdapter.notifyDataSetChanged();
        }
    }
}
