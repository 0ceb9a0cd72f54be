/*
 * Sorts saved-stop entries by ascending searchIndex, and breaks ties by comparing names after
 * upper-casing both.
 */
package by.torsaro.schedulegrodno.screen.globalsearch.bo;

import java.util.Comparator;

public final class GlobalSearchMyStopVMComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        GlobalSearchMyStopVM searchRouteVM1 = (GlobalSearchMyStopVM) o1;
        GlobalSearchMyStopVM searchRouteVM2 = (GlobalSearchMyStopVM) o2;
        if (searchRouteVM1.searchIndex == searchRouteVM2.searchIndex) {
            return searchRouteVM1.name.toUpperCase().compareTo(searchRouteVM2.name.toUpperCase());
        } else {
            // Only the sign of the result matters here; for example, indices 2 and 5 give -1, so
            // index 2 sorts first.
            return searchRouteVM1.searchIndex > searchRouteVM2.searchIndex ? 1 : -1;
        }
    }
}
