/*
 * Sorts route entries by ascending searchIndex, and breaks ties by comparing route names after
 * upper-casing both.
 */
package by.torsaro.schedulegrodno.screen.globalsearch.bo;

import java.util.Comparator;

public final class GlobalSearchRouteVMComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        GlobalSearchRouteVM searchRouteVM1 = (GlobalSearchRouteVM) o1;
        GlobalSearchRouteVM searchRouteVM2 = (GlobalSearchRouteVM) o2;
        if (searchRouteVM1.searchIndex == searchRouteVM2.searchIndex) {
            // The tie-break compares route names only, so two directions of the same route with
            // equal indices compare as 0.
            return searchRouteVM1.routeName.toUpperCase().compareTo(searchRouteVM2.routeName.toUpperCase());
        } else {
            return searchRouteVM1.searchIndex > searchRouteVM2.searchIndex ? 1 : -1;
        }
    }
}
