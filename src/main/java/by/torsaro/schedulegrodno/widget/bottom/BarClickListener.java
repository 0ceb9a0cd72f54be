package by.torsaro.schedulegrodno.widget.bottom;

/**
 * listener for BottomBar; it hands each position on to the handler of that item
 */

public abstract class BarClickListener {
	/**
	 * called when selected item reselected
	 * @param position the selected item position
	 */
	public void onReselectItem(int position) {
		// the search item stays selected after its tap, and each tap opens the search again
		if (position == 3) {
			onSearchClick();
		} else {
			onDoubleReselected(position);
		}
	}
	/**
	 * called when another item selected
	 * @param position the selected item position
	 */
	public void onSelectItem(int position) {
		switch (position) {
			case 0:
				onHomeClick();
				break;
			case 1:
				onStopsMapClick();
				break;
			case 2:
				onRoutesClick();
				break;
			case 3:
				onSearchClick();
				break;
		}
	}
	
	protected abstract void onHomeClick();
	
	protected abstract void onStopsMapClick();
	
	protected abstract void onRoutesClick();
	
	protected abstract void onDoubleReselected(int selectedItemId);
	
	protected abstract void onSearchClick();
}
