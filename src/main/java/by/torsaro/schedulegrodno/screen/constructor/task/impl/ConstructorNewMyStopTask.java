/*
 * Creates a new saved stop group from the stops picked in the constructor. execute rejects an
 * empty name at once; otherwise, on an io thread, it checks my_stops for the name, inserts the
 * group and one bind row per stop direction inside a transaction, and delivers the result on the
 * main thread. Any thrown error becomes a common-error result.
 */
package by.torsaro.schedulegrodno.screen.constructor.task.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.screen.constructor.StickyStopVM;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorBaseTask;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorTaskResult;

import com.bluelinelabs.conductor.Controller;
import com.squareup.sqlbrite3.BriteDatabase;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ConstructorNewMyStopTask extends ConstructorBaseTask {

    @Override
    public void execute(DisposableObserver<ConstructorTaskResult> subscriber, LifecycleTransformer<ConstructorTaskResult> trans) {

        // Reported directly on the calling thread, skipping the lifecycle transformer and
        // schedulers.
        if (ViewGroupUtilsApi14.empty(this.name)) {
            subscriber.onNext(ConstructorTaskResult.createEmptyName());
            return;
        }

        Observable.create(new ObservableOnSubscribe<ConstructorTaskResult>() {
            @Override
            public void subscribe(ObservableEmitter<ConstructorTaskResult> emitter) throws Exception {
                BriteDatabase db = DatabaseManager.getDb();

                boolean nameStopInUse;
                // Exact-match lookup; any existing row with this name counts as in use.
                Cursor c = db.query("SELECT id FROM my_stops WHERE ? = name", ConstructorNewMyStopTask.this.name);
                nameStopInUse = (c.getCount() > 0);
                c.close();


                // If the observer is gone, this falls through to the next check, which returns
                // without writing.
                if (nameStopInUse && validSubscriber(emitter)) {
                    ConstructorTaskResult result = ConstructorTaskResult.createNameInUse();
                    emitter.onNext(result);
                    return;
                }


                if (!validSubscriber(emitter)) return;

                BriteDatabase.Transaction transaction = db.newTransaction();

                try {
                    ContentValues name_values = new ContentValues();
                    name_values.put("name", ConstructorNewMyStopTask.this.name);
                    // The returned row id links every bind row below to this new group.
                    long newMyStopId = db.insert("my_stops", SQLiteDatabase.CONFLICT_REPLACE, name_values);

                    ContentValues bind_values = new ContentValues();
                    // One ContentValues is reused; each put below overwrites the previous row's
                    // value for that column.
                    bind_values.put("id_my_stop", newMyStopId);

                    // Position counts sticky stops, shared by all directions of a stop: stop A
                    // with directions 1, 2 and stop B with 3 give rows (A,1,0), (A,2,0), (B,3,1).
                    int order_id = 0;

                    for (StickyStopVM ssvm : ConstructorNewMyStopTask.this.stickyStops) {

                        for (Integer directionId : ssvm.directionsIds) {
                            bind_values.put("id_direction", directionId);
                            bind_values.put("id_stop", ssvm.id);
                            bind_values.put("position", order_id);

                            db.insert("my_stops_binds", SQLiteDatabase.CONFLICT_REPLACE, bind_values);
                        }

                        order_id++;
                    }

                    // Marked before the observer check, so the rows are committed even when nobody
                    // is listening any more.
                    transaction.markSuccessful();

                    if (validSubscriber(emitter)) {
                        emitter.onNext(ConstructorTaskResult.createSuccess());
                    }
                } finally {
                    // Ends the transaction on every path; without markSuccessful, e.g. after an
                    // insert throws, the writes are rolled back.
                    transaction.end();
                }

            }
        })
        .compose(trans)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(new Function<Throwable, ConstructorTaskResult>() {
            @Override
            public ConstructorTaskResult apply(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                return ConstructorTaskResult.createCommonError();
            }
        })

        .subscribe(subscriber);
    }

    @Override
    public void popBack(Controller from) {
        // Returns to the list screen tagged MyStopsController, dropping the screens above it.
        from.getRouter().popToTag("MyStopsController");
    }

    @Override
    public boolean isNameRequired() {
        return true;
    }
}
