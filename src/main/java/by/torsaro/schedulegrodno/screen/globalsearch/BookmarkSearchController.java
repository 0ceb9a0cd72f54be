/*
 * Turns the global search screen into a picker that saves the tapped result as a bookmark and then
 * leaves. Each click shows a progress overlay and calls saveRecently with the entity id and a type
 * code: 1 for my stop, 2 for route, 3 for stop. After 300 ms, saveRecently writes a row to the
 * bookmarks table at the slot in bookmarkPosition, then pops this controller. On failure it hides
 * the overlay and shows a toast.
 */
package by.torsaro.schedulegrodno.screen.globalsearch;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchMyStopVM;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchRouteVM;
import by.torsaro.schedulegrodno.screen.globalsearch.bo.GlobalSearchStopVM;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BookmarkSearchController extends GlobalSearchController {
    /**
     * Bundle key for both the constructor argument and the saved instance state, so a restored
     * controller reads its slot the same way it was created.
     */
    private static final String ARG_POSITION = "BookmarkSearchController_arg_position";

    @BindView(R.id.progress)
    public View progress;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Bookmark slot written into every saved row; stays 0 when neither the arguments nor the saved
     * state carry the key.
     */
    public int bookmarkPosition;

    public BookmarkSearchController(Bundle args) {
        super(args);
        if (args.containsKey(ARG_POSITION)) {
            bookmarkPosition = args.getInt(ARG_POSITION);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_search_bookmark;
    }

    @Override
    public void onMyStopClicked(GlobalSearchMyStopVM myStop) {
        // The overlay stays up until the save either pops this controller or fails.
        progress.setVisibility(View.VISIBLE);
        saveRecently(myStop.id, 1);
    }

    @Override
    public void onRouteClicked(GlobalSearchRouteVM route) {
        progress.setVisibility(View.VISIBLE);
        // A route is saved by its direction id, not a route id, under type 2.
        saveRecently(route.directionId, 2);
    }

    @Override
    public void onStopClicked(GlobalSearchStopVM stop) {
        progress.setVisibility(View.VISIBLE);
        saveRecently(stop.id, 3);
    }

    @Override
    public void onViewsCreated(View view) {
        super.onViewsCreated(view);

        ViewGroupUtilsApi14.colorizeProgressBar(progressBar);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (savedInstanceState.containsKey(ARG_POSITION)) {
            bookmarkPosition = savedInstanceState.getInt(ARG_POSITION);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(ARG_POSITION, bookmarkPosition);
    }

    /**
     * Binding to DESTROY disposes the timer if the controller is destroyed first, so no row is
     * written after that. The insert runs inside doOnNext on the timer's thread, not the main
     * thread. A database error thrown there skips onNext and reaches onError.
     */
    public final void saveRecently(final int idEntity, final int type) {
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ControllerEvent.DESTROY))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        ContentValues cv = new ContentValues();
                        cv.put("id_entity", idEntity);
                        cv.put("type", type);
                        // Read when the timer fires, not when the row was tapped.
                        cv.put("position", bookmarkPosition);
                        Observable.just(DatabaseManager.getDb().insert("bookmarks", SQLiteDatabase.CONFLICT_REPLACE, cv));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserverAdapter<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        getRouter().handleBack();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ex.printStackTrace();
                        // The view may already be unbound, leaving progress null; then only the
                        // stack trace is printed.
                        if (getView() == null) return;

                        progress.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.home_bookmarks_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
