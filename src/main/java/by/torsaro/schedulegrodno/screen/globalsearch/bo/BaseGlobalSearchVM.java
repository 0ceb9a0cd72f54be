/*
 * Common fields of a search entry: a lower-cased name for matching and a sort rank.
 */
package by.torsaro.schedulegrodno.screen.globalsearch.bo;

public class BaseGlobalSearchVM {
    public String searchName;
    public int searchIndex;
}
