/*
 * Search entry for a stop, holding its id, type, display name and pointer text.
 */
package by.torsaro.schedulegrodno.screen.globalsearch.bo;

public class GlobalSearchStopVM extends BaseGlobalSearchVM {

	public String name;
	public String pointer;
	public int id;
	public int type;
}
