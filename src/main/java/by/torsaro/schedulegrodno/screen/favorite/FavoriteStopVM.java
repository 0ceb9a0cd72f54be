/*
 * Holds stop row data plus the ids parsed from a favorite's filter column.
 */
package by.torsaro.schedulegrodno.screen.favorite;

import by.torsaro.schedulegrodno.screen.stops.StopViewModel;

public class FavoriteStopVM extends StopViewModel {
    public int[] excludedIds;
}
