/*
 * Search entry for a saved stop, holding its id and its display name.
 */
package by.torsaro.schedulegrodno.screen.globalsearch.bo;

public class GlobalSearchMyStopVM extends BaseGlobalSearchVM {

	public String name;
	public int id;
}
