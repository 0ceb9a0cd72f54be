/*
 * Brings one city's local schedule database up to date from the server and reports the outcome as
 * a CityLoadResponse. load builds one RxJava chain: it reads the stored schedule version on an IO
 * thread, requests the schedule for that version, and applies it as a full or partial update. It
 * then runs cleanUp, which drops user data tied to directions that no longer exist. Any failure in
 * the chain becomes a response with success false, so the observer gets onNext in both cases. load
 * sets the loading flag and LoadingDone clears it.
 */
package by.torsaro.schedulegrodno.data.city;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.data.db.helper.FullUpdateHelper;
import by.torsaro.schedulegrodno.data.db.helper.PartialUpdateHelper;
import by.torsaro.schedulegrodno.data.db.helper.direction.Direction;
import by.torsaro.schedulegrodno.data.net.model.Schedule;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import io.reactivex.disposables.Disposables;
import com.squareup.sqlbrite3.BriteDatabase;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CityLoader {
   public City city;
   public Disposable disposable = Disposables.empty();
   public boolean emptyDb = true;
   public boolean fullUpdate;
   public boolean loading;

   /**
    * The chain's steps read this.city, this.fullUpdate and this.emptyDb when they run, not when
    * the chain is built, so these fields must keep this load's values until the response arrives.
    */
   public void load(City city, DisposableObserver<CityLoadResponse> observer, LifecycleTransformer<CityLoadResponse> transformer) {
      this.city = city;
      this.loading = true;
      // emits the locally stored schedule version, or 0 when a full update is requested
      Observable.create((ObservableEmitter<Integer> emitter) -> {
         try {
            int version = 0;
            // A full update skips the database read and asks for version 0, as if nothing were
            // stored.
            if (this.fullUpdate && !emitter.isDisposed()) {
               emitter.onNext(0);
               return;
            }
            Cursor cursor = DatabaseManager.getDb(this.city).query("SELECT value FROM versions WHERE name = 'schedule_version'");
            // With no version row, version stays 0. A stored "42" is parsed to 42 and sent as
            // "42". A non-numeric value throws and is passed on through onError.
            if (cursor.getCount() > 0) {
               cursor.moveToFirst();
               version = Integer.parseInt(ViewGroupUtilsApi14.getString("value", cursor));
            }
            cursor.close();
            if (!emitter.isDisposed()) {
               emitter.onNext(version);
            }
         } catch (Exception e) {
            if (!emitter.isDisposed()) {
               emitter.onError(e);
            }
         }
      }).flatMap(version -> {
         // True both for a forced full update and for a database with no stored version.
         this.emptyDb = version.intValue() == 0;
         return Core.instance.goesApi.schedule(this.city.niceName, "temp_key", String.valueOf(version));
      }, false, Integer.MAX_VALUE).map((Schedule schedule) -> {
         BriteDatabase db = DatabaseManager.getDb(this.city);
         // A reply with neither routes nor stops writes nothing and skips cleanUp. A fullSize of 1
         // selects the full rewrite; any other value selects the partial update.
         if (schedule.routes != null || schedule.stops != null) {
            if (schedule.fullSize == 1) {
               new FullUpdateHelper(db).fullUpdate(schedule);
            } else {
               new PartialUpdateHelper(db).partialUpdate(schedule);
            }
            cleanUp(db);
         }
         return schedule;
      }).map(schedule -> {
         CityLoadResponse response = new CityLoadResponse();
         response.emptyDb = this.emptyDb;
         response.success = true;
         response.city = this.city;
         return response;
      }).onErrorReturn(error -> {
         error.printStackTrace();
         CityLoadResponse response = new CityLoadResponse();
         response.emptyDb = this.emptyDb;
         response.success = false;
         response.error = error;
         response.city = this.city;
         return response;
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new LoadingDone(this)).compose(transformer).subscribe(observer);
      // Keeping the observer lets callers dispose the running load.
      this.disposable = observer;
   }

   /**
    * Drops the user data (favourite filters, my-stop binds, type 2 bookmarks) that points at
    * directions a schedule update removed. Runs after every update that changed the schedule.
    */
   public static void cleanUp(BriteDatabase db) {
         // Directions are read once, and every filter entry, bind and bookmark below is checked
         // against this list.
         Cursor directionsCursor = db.query(" SELECT id, name, id_route, active FROM directions");
         ArrayList<Direction> directions = Direction.from(directionsCursor, true);
         directionsCursor.close();

         // drop filter entries of favorite stops whose directions no longer exist
         Cursor favoritesCursor = db.query(" SELECT id, filter FROM favorite_stops");
         // Rewinds to before the first row so that the moveToNext loop visits every row.
         favoritesCursor.moveToPosition(-1);
         boolean filtersChanged = false;
         while (favoritesCursor.moveToNext()) {
            String id = ViewGroupUtilsApi14.getString("id", favoritesCursor);
            String[] filter = ViewGroupUtilsApi14.getString("filter", favoritesCursor).split(",");
            ArrayList<String> kept = new ArrayList<>();
            for (String directionId : filter) {
               if (ViewGroupUtilsApi14.existDirection(directionId, directions)) {
                  kept.add(directionId);
               }
            }
            String newFilter = TextUtils.join(",", kept);
            // Example: filter "3,7,9" with direction 7 gone keeps [3,9], stores "3,9" and flags a
            // loss. An empty filter splits into one empty string, and the second test keeps that
            // case from counting as a loss.
            filtersChanged |= filter.length != kept.size() && !(filter.length == 1 && filter[0].isEmpty());
            ContentValues values = new ContentValues();
            values.put("filter", newFilter);
            // Every row is rewritten, even unchanged ones.
            db.update("favorite_stops", SQLiteDatabase.CONFLICT_REPLACE, values, "id = ? ", id);
         }
         favoritesCursor.close();

         Cursor bindsCursor = db.query(" SELECT id, id_direction FROM my_stops_binds");
         bindsCursor.moveToPosition(-1);
         boolean bindsRemoved = false;
         while (bindsCursor.moveToNext()) {
            String id = ViewGroupUtilsApi14.getString("id", bindsCursor);
            if (!ViewGroupUtilsApi14.existDirection(ViewGroupUtilsApi14.getString("id_direction", bindsCursor), directions)) {
               db.delete("my_stops_binds", "id = ? ", id);
               bindsRemoved = true;
            }
         }
         bindsCursor.close();
         boolean lostAnything = filtersChanged | bindsRemoved;

         Cursor bookmarksCursor = db.query(" SELECT id, id_entity FROM bookmarks WHERE type = 2");
         bookmarksCursor.moveToPosition(-1);
         boolean bookmarksRemoved = false;
         while (bookmarksCursor.moveToNext()) {
            String id = ViewGroupUtilsApi14.getString("id", bookmarksCursor);
            // Type 2 bookmarks hold a direction ID in id_entity; bookmarks of other types are left
            // alone.
            if (!ViewGroupUtilsApi14.existDirection(ViewGroupUtilsApi14.getString("id_entity", bookmarksCursor), directions)) {
               db.delete("bookmarks", "id = ? ", id);
               bookmarksRemoved = true;
            }
         }
         bookmarksCursor.close();
         // Sets the update_lost_anything preference when any of the three passes dropped
         // something; nothing in this method resets it to false.
         if (lostAnything | bookmarksRemoved) {
            ((PreferencesSettings) Core.instance.settings).edit().putBoolean("update_lost_anything", true).apply();
         }
   }

   /**
    * Runs through doOnNext for every response, successful or failed, so loading is cleared either
    * way.
    */
   public static class LoadingDone implements Consumer<CityLoadResponse> {
      public final CityLoader loader;

      public void accept(CityLoadResponse response) throws Exception {
         this.loader.loading = false;
      }

      public LoadingDone(CityLoader loader) {
         this.loader = loader;
      }
   }
}
