/*
 * Renames a saved stop set and rebuilds its stop-and-direction bindings, reporting the outcome
 * through a ConstructorTaskResult. prepare must run before execute, since it copies the sticky
 * stops and the target row from the ConstructorController on the router. The uniqueness query and
 * the writes run on the io scheduler, and results arrive on the main thread. popBack passes the
 * new name to the detail screen and returns to it.
 */
package by.torsaro.schedulegrodno.screen.constructor.task.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.screen.constructor.ConstructorController;
import by.torsaro.schedulegrodno.screen.constructor.StickyStopVM;
import by.torsaro.schedulegrodno.screen.constructor.bo.ConstructorTarget;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorBaseTask;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorTaskController;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorTaskResult;
import by.torsaro.schedulegrodno.screen.mystops.details.MyStopDetailController;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.squareup.sqlbrite3.BriteDatabase;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ConstructorUpdateMyStopTask extends ConstructorBaseTask {

    /**
     * Row being edited: its id picks the rows to rewrite, and its name decides whether a
     * uniqueness check is needed.
     */
    public ConstructorTarget target;

    @Override
    public boolean isNameRequired() {
        return true;
    }

    @Override
    public void execute(DisposableObserver<ConstructorTaskResult> observer, LifecycleTransformer<ConstructorTaskResult> lifecycleTransformer) {
        // An empty name is reported synchronously, before any database work.
        if (ViewGroupUtilsApi14.empty(name)) {
            observer.onNext(ConstructorTaskResult.createEmptyName());
            return;
        }
        Observable.create((ObservableOnSubscribe<ConstructorTaskResult>) e -> {
            BriteDatabase db = DatabaseManager.getDb();
            boolean nameInUse = false;
            // Keeping the current name skips the query, so the row is not flagged as clashing with
            // itself.
            if (!target.name.equals(name)) {
                Cursor cursor = db.query("SELECT id FROM my_stops WHERE ? = name", name);
                nameInUse = cursor.getCount() > 0;
                cursor.close();
            }
            if (nameInUse && validSubscriber(e)) {
                e.onNext(ConstructorTaskResult.createNameInUse());
                return;
            }
            // When the subscriber is gone, nothing is written; this also covers a clashing name
            // whose result no one would receive.
            if (!validSubscriber(e)) {
                return;
            }
            BriteDatabase.Transaction t = db.newTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("name", name);
                long idMyStopsUpdate = target.id;
                db.update("my_stops", SQLiteDatabase.CONFLICT_REPLACE, values, "id = ? ", String.valueOf(idMyStopsUpdate));
                // Old bindings are deleted and all rebuilt from stickyStops, so reordering and
                // removals apply without diffing.
                db.delete("my_stops_binds", "id_my_stop = ? ", String.valueOf(idMyStopsUpdate));
                values.clear();
                // values is reused across inserts: id_my_stop is set once, and the other three
                // keys are overwritten for each row.
                values.put("id_my_stop", idMyStopsUpdate);
                // all directions of one sticky stop share its position
                int myStopsBindsPos = 0;
                // Example: stop A with directions 5 and 7 and stop B with direction 9 give rows
                // (A,5,0), (A,7,0) and (B,9,1).
                for (StickyStopVM sticky : stickyStops) {
                    for (Integer idDirection : sticky.directionsIds) {
                        values.put("id_direction", idDirection);
                        values.put("id_stop", sticky.id);
                        values.put("position", myStopsBindsPos);
                        db.insert("my_stops_binds", SQLiteDatabase.CONFLICT_REPLACE, values);
                    }
                    myStopsBindsPos++;
                }
                // The commit happens only if the subscriber is still there; otherwise end runs
                // without markSuccessful and every write above rolls back.
                if (validSubscriber(e)) {
                    t.markSuccessful();
                    e.onNext(ConstructorTaskResult.createSuccess());
                }
            } finally {
                t.end();
            }
        }).compose(lifecycleTransformer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(throwable -> {
            // Any exception from the query or the writes becomes a common-error result, so the
            // observer gets onNext instead of onError.
            throwable.printStackTrace();
            return ConstructorTaskResult.createCommonError();
        }).subscribe(observer);
    }

    @Override
    public void popBack(Controller constructorController) {
        Router router = constructorController.getRouter();
        MyStopDetailController stopController = (MyStopDetailController) router.getControllerWithTag("MyStopDetailController");
        if (stopController != null) {
            // If the detail screen is not in the back stack, no name is handed over before
            // popping.
            stopController.myStopName = name;
        }
        router.popToTag("MyStopDetailController");
    }

    @Override
    public ConstructorBaseTask prepare(ConstructorTaskController fragment) {
        ConstructorController constructorController = (ConstructorController) fragment.getRouter().getControllerWithTag("ConstructorController");
        if (constructorController != null) {
            stickyStops = constructorController.stickyStops;
            target = constructorController.constructorTarget;
        }
        return this;
    }
}
