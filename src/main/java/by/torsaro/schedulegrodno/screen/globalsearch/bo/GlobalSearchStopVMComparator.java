/*
 * Sorts stop entries by ascending searchIndex, and breaks ties by comparing names after
 * upper-casing both.
 */
package by.torsaro.schedulegrodno.screen.globalsearch.bo;

import java.util.Comparator;

public final class GlobalSearchStopVMComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        GlobalSearchStopVM searchStopVM1 = (GlobalSearchStopVM) o1;
        GlobalSearchStopVM searchStopVM2 = (GlobalSearchStopVM) o2;
        if (searchStopVM1.searchIndex == searchStopVM2.searchIndex) {
            return searchStopVM1.name.toUpperCase().compareTo(searchStopVM2.name.toUpperCase());
        } else {
            // Unequal indices never reach the name comparison; for example, index 0 sorts before
            // index 3 whatever the names are.
            return searchStopVM1.searchIndex > searchStopVM2.searchIndex ? 1 : -1;
        }
    }
}
