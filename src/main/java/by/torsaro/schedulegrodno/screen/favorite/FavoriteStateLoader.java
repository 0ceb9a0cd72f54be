/*
 * Reports whether one stop is in favorite_stops, emitting true or false through BaseLoader and
 * keeping the latest answer in isFavorite. The query is registered on the stops and favorite_stops
 * tables, so sqlbrite reruns it when either changes. The paired DeleteFavoriteCallable reads
 * idStop from this loader to remove the row.
 */
package by.torsaro.schedulegrodno.screen.favorite;

import android.database.Cursor;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.loader.BaseLoader;

import com.squareup.sqlbrite3.SqlBrite;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class FavoriteStateLoader extends BaseLoader<Boolean> {
    public final int idStop;
    public boolean isFavorite;
    /**
     * This field is built before the constructor body assigns idStop, which is harmless because
     * the callable reads loader.idStop only when call runs.
     */
    public final DeleteFavoriteCallable removeFavoriteCallback = new DeleteFavoriteCallable(this);

    public FavoriteStateLoader(int idStop, LifecycleTransformer<Boolean> lifecycle) {
        super(lifecycle, false);
        this.idStop = idStop;
        load(lifecycle);
    }


    @Override
    public Observable<Boolean> buildObservable() {
        //noinspection unchecked
        return DatabaseManager.getDb().createQuery(new ArrayList<String>(2) {{
            add("stops");
            add("favorite_stops");
        }}, String.format("SELECT id FROM favorite_stops WHERE id = %s", idStop)) //language=SQL
                .flatMap((Function<SqlBrite.Query, ObservableSource<Boolean>>) query -> {
                    Cursor cursor = query.run();
                    if (cursor == null) {
                        isFavorite = false;
                        return Observable.just(false);
                    }
                    int count = cursor.getCount();
                    cursor.close();
                    // Any matching row makes the stop a favorite. For example, a count of 1 gives
                    // true and a count of 0 gives false.
                    boolean state = count != 0;
                    isFavorite = state;
                    return Observable.just(state);
                });
    }


}
