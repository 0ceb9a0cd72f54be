/*
 * Lets the user choose which route directions at one stop stay visible in a favorite, and saves
 * that choice to the favorite_stops table. The constructor reads the arguments and creates
 * FavoriteFilterRoutesLoader. onViewsCreated fills the adapter from the loader and marks each row
 * selected unless its direction id is in invisibleDirectionsIds. Each toggle, whether a row tap or
 * select-all, runs updateSelectAllState, which rebuilds invisibleDirectionsIds from the unselected
 * rows. clickOk writes those ids off the main thread, hands them to the parent
 * StopDetailController and pops this controller.
 */
package by.torsaro.schedulegrodno.screen.favorite.filter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;
import butterknife.OnClick;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;
import com.squareup.sqlbrite3.BriteDatabase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FavoriteFilterController extends BaseController {

    @BindView(R.id.textOk)
    public TextView btnOk;
    @BindView(R.id.checkboxAll)
    public CheckBox checkboxSelectAll;

    public boolean create;
    public int stopId;
    public FavoriteFilterRoutesAdapter adapter;
    @BindView(R.id.listRoutesFilter)
    public RecyclerView recyclerView;

    /**
     * Starts as the ids passed in. Once rows are loaded it is rebuilt from them on each change, so
     * at save time it holds the ids to hide.
     */
    public int[] invisibleDirectionsIds;
    public FavoriteFilterRoutesLoader routesLoader;

    public static FavoriteFilterController newInstance(boolean create, int stopId, int[] invisibleDirectionsIds) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("argument_create", create);
        bundle.putInt("argument_stop_id", stopId);
        bundle.putIntArray("argument_excluded_ids", invisibleDirectionsIds);
        return new FavoriteFilterController(bundle);
    }

    public FavoriteFilterController(Bundle bundle) {
        super(bundle);

        create = bundle.getBoolean("argument_create");
        stopId = bundle.getInt("argument_stop_id");
        invisibleDirectionsIds = bundle.getIntArray("argument_excluded_ids");

        adapter = new FavoriteFilterRoutesAdapter(new FavoriteFilterRouteCheckListener() {
            @Override
            public void onItemCheckChanged() {
                updateSelectAllState();
            }
        });
        // The loader is created here and lives until the controller is destroyed, so the loaded
        // list outlives any single view.
        routesLoader = new FavoriteFilterRoutesLoader(stopId, bindUntilEvent(ControllerEvent.DESTROY));
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        // Detaches the adapter and layout manager so the destroyed view is not held through the
        // adapter, which lives on in the controller. unbind then clears the bound view fields.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        unbinder.unbind();
        unbinder = null;
    }

    @OnClick(R.id.textOk)
    public void clickOk() {
        // Joins the ids with commas, so {4, 9} becomes "4,9". That string is stored in the filter
        // column.
        final int length = invisibleDirectionsIds.length;
        final String[] dirsIds = new String[length];
        for (int i = 0; i < length; i++) {
            dirsIds[i] = String.valueOf(invisibleDirectionsIds[i]);
        }
        final String stringDirsIds = TextUtils.join(",", dirsIds);
        //update or create filter
        final Observable<Long> shortFilterObservable =
                Observable.defer(new Callable<Observable<Long>>(){

                    @Override
                    public Observable<Long> call() throws Exception {
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put("id", stopId);
                        contentValues.put("filter", stringDirsIds);
                        final BriteDatabase db = DatabaseManager.getDb();
                        if (create) {
                            // With CONFLICT_REPLACE, a conflicting existing row is replaced rather
                            // than making the insert fail.
                            final long rowId = db.insert("favorite_stops",
                                    SQLiteDatabase.CONFLICT_REPLACE, contentValues);
                            return Observable.just(rowId);
                        } else {
                            final int result = db.update("favorite_stops",
                                    SQLiteDatabase.CONFLICT_REPLACE, contentValues,
                                    "id = ? ", String.valueOf(stopId));

                            // The updated row count is mapped to 0L so both branches emit a Long.
                            // The subscriber does not read the value.
                            return Observable.just(result).map(new Function<Integer, Long>() {
                                @Override
                                public Long apply(Integer updatedRows) throws Exception {
                                    return 0L;
                                }
                            });
                        }
                    }
                });
      shortFilterObservable.subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new DisposableObserverAdapter() {

              @Override
              public void onNext(@NonNull Object o) {
                  // The parent is the screen that set this controller on its child router. Its
                  // onFavoriteSaved receives the ids, and then handleBack removes this filter.
                  StopDetailController controller = (StopDetailController) getParentController();
                  if (controller != null) {
                      controller.onFavoriteSaved(invisibleDirectionsIds);
                  }
                  getRouter().handleBack();
              }
              }
              );
    }

    @OnClick(R.id.filterRoot)
    public void clickRoot() {
        // Tapping the root area closes the filter without saving.
        getRouter().handleBack();
    }

    @OnClick(R.id.btnCheckAll)
    public void clickCheckAll() {
        // With no rows loaded there is nothing to toggle.
        if (adapter.getItemCount() == 0) {
            return;
        }
        //if all selected - UNSELECT ALL; otherwise - SELECT ALL
        final boolean newState = !checkboxSelectAll.isChecked();
        final FavoriteFilterRoutesAdapter adapter = this.adapter;
        for (int i = 0; i < adapter.items.size(); i++) {
            final FavoriteFilterRouteVM temp = adapter.items.get(i);
            if (temp.selected != newState) {
                //notify only the items that changed
                temp.selected = newState;
                adapter.notifyItemChanged(i);
            }
        }
        // Recomputes invisibleDirectionsIds and the checkbox after the bulk change. Example: with
        // three rows and one unselected, the checkbox is unchecked, so newState is true and only
        // that one row is changed and notified.
        updateSelectAllState();
    }

    @Override
    public void onViewsCreated(@NonNull View view) {
        ViewGroupUtilsApi14.colorizeCheckBox(checkboxSelectAll);
        btnOk.setTextColor(Core.instance.styleManager.accentPalette.selected.color);

        // Runs before the adapter is attached. On the first view it returns early because nothing
        // is loaded yet, but after the view is recreated it restores the checkbox from the kept
        // rows.
        updateSelectAllState();


        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        routesLoader.subscribe(new DisposableObserverAdapter() {
            @Override
            public void onNext(@NonNull Object o) {
                // Selection is derived from invisibleDirectionsIds. Because that array is rebuilt
                // from the rows on each toggle, a list delivered again keeps the user's unsaved
                // choices.
                final ArrayList<FavoriteFilterRouteVM> items = (ArrayList<FavoriteFilterRouteVM>) o;
                for (FavoriteFilterRouteVM item : items) {
                    boolean invisible1 = false;
                    for (int idInvisible : invisibleDirectionsIds) {
                        if (idInvisible == item.directionId) {
                            invisible1 = true;
                            break;
                        }
                    }
                    item.selected = !invisible1;
                }
                adapter.items = items;
                adapter.notifyDataSetChanged();
                updateSelectAllState();
            }
        }, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
    }

    public final void updateSelectAllState() {
        // Before rows load, invisibleDirectionsIds keeps its passed-in value and the checkbox is
        // left as it is.
        if (adapter.getItemCount() == 0) {
            return;
        }
        ArrayList<FavoriteFilterRouteVM> items = adapter.items;
        ArrayList<Integer> invisibleIds = new ArrayList<>(items.size());
        for (FavoriteFilterRouteVM item : items) {
            if (!item.selected) {
                invisibleIds.add(item.directionId);
            }
        }
        // Example: rows with direction ids 3, 4 and 8 where only 4 is unselected give {4} and
        // leave the select-all box unchecked. With no unselected rows the array is empty and the
        // box is checked.
        final int[] newInvisible = new int[invisibleIds.size()];
        for (int i = 0; i < invisibleIds.size(); i++) {
            newInvisible[i] = invisibleIds.get(i);
        }
        this.invisibleDirectionsIds = newInvisible;

        final boolean allSelected = newInvisible.length == 0;
        checkboxSelectAll.setChecked(allSelected);
    }

    @Override
    public int getLayoutId() {
        return R.layout.favorite_filter;
    }
}
