/*
 * Loads the stops of one direction with their arrive times for the configured day as a TimeLines.
 * buildObservable joins direction points, stops and arrive times for config.idDirection through
 * SqlBrite, and each emitted query is run and turned into TimeLines by parseItems. Parsing also
 * writes the active stop's time into the shared config.
 */
package by.torsaro.schedulegrodno.screen.timeline;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;
import by.torsaro.schedulegrodno.screen.timeline.bo.TimeLines;
import by.torsaro.schedulegrodno.screen.timeline.bo.TimelineConfig;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class TimelineLoader extends BaseLoader<TimeLines> {

    public TimelineConfig config;

    public TimelineLoader(TimelineConfig config, LifecycleTransformer<TimeLines> lifecycleTransformer) {
        super(lifecycleTransformer, false);
        this.config = config;
        // Loading is requested at once with the caller's lifecycle transformer.
        load(lifecycleTransformer);
    }

    @Override
    public Observable<TimeLines> buildObservable() {
        String sql = String.format(" SELECT " +
                " dp.position, " +
                " s.name, " +
                " a.times" +
                " FROM direction_points as dp," +
                " stops as s," +
                " arrive_times as a " +
                " WHERE " +
                " dp.id_direction = %s " +
                " AND s.id = dp.id_stop" +
                " AND a.id_point = dp.id", config.idDirection);
        // SqlBrite re-emits when "direction_points" is reported changed, and each emission is
        // parsed afresh; a null cursor yields nothing for that emission.
        return DatabaseManager.getDb().createQuery("direction_points", sql).flatMap(new Function<SqlBrite.Query, Observable<TimeLines>>() {
            @Override
            public Observable<TimeLines> apply(SqlBrite.Query query) throws Exception {
                Cursor cursor = query.run();
                if (cursor == null) return Observable.<TimeLines>empty();
                return Observable.just(parseItems(cursor, config));
            }
        });
    }

    private static TimeLines parseItems(Cursor cursor, TimelineConfig config) {
        TimeLines timeLines = new TimeLines(cursor.getCount());
        // Rewinds before the first row so moveToNext visits every row.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            TimeLines.TimeLineItem item = new TimeLines.TimeLineItem();
            item.stopName = ViewGroupUtilsApi14.getString("name", cursor);
            item.index = ViewGroupUtilsApi14.getInt("position", cursor);

            // entries look like "<days>>t1,t2,...", separated by ';'
            String timesStr = ViewGroupUtilsApi14.getString("times", cursor);
            String[] times = timesStr.split(";");
            int[] arriveTimes = null;
            // Keeps the first entry whose day part passes hasDay for config.day: "X>10,20;Y>30"
            // splits into "X>10,20" and "Y>30", and if X passes the times are [10, 20] and Y is
            // never checked.
            for (String str : times) {
                String[] dayArray = str.split(">");
                String day = dayArray[0];
                if (!ViewGroupUtilsApi14.hasDay(config.day, day)) continue;
                arriveTimes = ViewGroupUtilsApi14.toIntArray(dayArray[1].split(","));
                break;
            }
            // Stops with no entry for the day are left out, so the list can be shorter than the
            // cursor.
            if(arriveTimes == null) continue;
            item.times = arriveTimes;
            if(item.index == config.activeStopIndex) {
                // This writes into the same config object the controller holds.
                config.activeStopTime = arriveTimes[config.tripIndex];
            }

            timeLines.items.add(item);
        }
        cursor.close();
        return timeLines;
    }

}
