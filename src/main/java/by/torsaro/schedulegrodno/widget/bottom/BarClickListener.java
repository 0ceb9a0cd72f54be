package by.torsaro.schedulegrodno.widget.bottom;

/**
 * listener for BottomBar
 */

public interface BarClickListener {
	/**
	 * called when selected item reselected
	 * @param position the selected item position
	 */
	void onReselectItem(int position);
	/**
	 * called when another item selected
	 * @param position the selected item position
	 */
	void onSelectItem(int position);
}
