/*
 * Callback the adapter invokes after a row tap toggles its selection.
 */
package by.torsaro.schedulegrodno.screen.favorite.filter;

public interface FavoriteFilterRouteCheckListener {
    void onItemCheckChanged();
}
