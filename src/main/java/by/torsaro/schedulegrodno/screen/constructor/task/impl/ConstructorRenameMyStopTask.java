/*
 * Renames an existing saved stop group. prepare reads the group's id and current name from
 * MyStopDetailController into target. execute rejects an empty name, checks my_stops for a clash
 * on an io thread and updates the row inside a transaction, with errors turned into a common-error
 * result on the main thread. popBack writes the new name back to the detail screen before
 * returning to it.
 */
package by.torsaro.schedulegrodno.screen.constructor.task.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.screen.constructor.bo.ConstructorTarget;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorBaseTask;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorTaskController;
import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorTaskResult;
import by.torsaro.schedulegrodno.screen.mystops.details.MyStopDetailController;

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

public class ConstructorRenameMyStopTask extends ConstructorBaseTask {

    /**
     * Set only by prepare; stays null when MyStopDetailController is not on the router.
     */
    public ConstructorTarget target;

    @Override
    public void execute(DisposableObserver<ConstructorTaskResult> subscriber, LifecycleTransformer<ConstructorTaskResult> trans) {

        // Reported directly on the calling thread, bypassing the lifecycle transformer and
        // schedulers.
        if (ViewGroupUtilsApi14.empty(this.name)) {
            subscriber.onNext(ConstructorTaskResult.createEmptyName());
            return;
        }

        Observable.create(new ObservableOnSubscribe<ConstructorTaskResult>() {
            @Override
            public void subscribe(ObservableEmitter<ConstructorTaskResult> e) throws Exception {
                BriteDatabase db = DatabaseManager.getDb();

                boolean nameStopInUse;
                // Keeping the current name skips the lookup, so the group's own row does not count
                // as a clash: renaming "Home" to "Home" succeeds.
                if (ConstructorRenameMyStopTask.this.target.name.equals(ConstructorRenameMyStopTask.this.name)) {
                    nameStopInUse = false;
                } else {
                    Cursor c = db.query("SELECT id FROM my_stops WHERE ? = name", ConstructorRenameMyStopTask.this.name);
                    nameStopInUse = (c.getCount() > 0);
                    c.close();
                }

                // With a disposed observer this falls through to the next check, which returns
                // with no write.
                if (nameStopInUse && validSubscriber(e)) {
                    ConstructorTaskResult result = ConstructorTaskResult.createNameInUse();
                    e.onNext(result);
                    return;
                }

                if (!validSubscriber(e)) return;

                BriteDatabase.Transaction transaction = db.newTransaction();

                try {
                    ContentValues name_values = new ContentValues();
                    name_values.put("name", ConstructorRenameMyStopTask.this.name);

                    // Only the row whose id equals target.id is changed.
                    db.update("my_stops", SQLiteDatabase.CONFLICT_REPLACE, name_values, "id = ? ", String.valueOf(ConstructorRenameMyStopTask.this.target.id));
                    // The commit depends on the observer: if it was disposed during the update,
                    // markSuccessful is skipped and end() rolls the rename back.
                    if (validSubscriber(e)) {
                        transaction.markSuccessful();
                        e.onNext(ConstructorTaskResult.createSuccess());
                    }

                } finally {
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
        // Stores the new name in the detail screen, where the dialog prefill and the next rename's
        // same-name check read it.
        MyStopDetailController msdc = (MyStopDetailController)from.getRouter().getControllerWithTag("MyStopDetailController");
        if (msdc != null) {
            msdc.myStopName = this.name;
        }

        // Pops back to the detail screen, not to the list.
        from.getRouter().popToTag("MyStopDetailController");
    }

    @Override
    public ConstructorBaseTask prepare(ConstructorTaskController from) {
        MyStopDetailController msdc = (MyStopDetailController)from.getRouter().getControllerWithTag("MyStopDetailController");
        if (msdc != null) {
            int myStopId = msdc.myStopId;
            String myStopName = msdc.myStopName;

            ConstructorTarget ct = new ConstructorTarget();
            ct.id = myStopId;
            ct.name = myStopName;
            ct.type = 0;

            this.target = ct;
        }

        return this;
    }

    @Override
    public boolean isNameRequired() {
        return true;
    }
}
