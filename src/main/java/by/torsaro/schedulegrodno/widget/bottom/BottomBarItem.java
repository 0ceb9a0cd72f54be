/*
 * Plain holder that pairs a label string resource with an icon drawable resource.
 * BottomBarItemView uses textId as its content description and loads iconId as its icon.
 */
package by.torsaro.schedulegrodno.widget.bottom;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * BottomBarItem - is going to be shown on BottomBar
 */

public class BottomBarItem {
	
	public int textId;
	public int iconId;
	
	public static BottomBarItem create(int ignored, @StringRes int textId, @DrawableRes int iconId) {
		BottomBarItem item = new BottomBarItem();
		item.textId = textId;
		item.iconId = iconId;
		return item;
	}
}
