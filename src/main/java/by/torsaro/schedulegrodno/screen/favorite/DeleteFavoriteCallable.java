/*
 * Deletes the favorite_stops row whose id equals the idStop of the given FavoriteStateLoader,
 * returning the Integer that the database delete call reports.
 */
package by.torsaro.schedulegrodno.screen.favorite;

import by.torsaro.schedulegrodno.data.db.DatabaseManager;

import java.util.concurrent.Callable;

public class DeleteFavoriteCallable implements Callable<Integer> {
    public final FavoriteStateLoader loader;

    public DeleteFavoriteCallable(FavoriteStateLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Integer call() throws Exception {
        return DatabaseManager.getDb().delete("favorite_stops", "id = ? ", String.valueOf(loader.idStop));
    }
}
