/*
 * Base view for one bar button. The constructor sets the item's label as the accessibility
 * description, loads its icon, picks a ripple background that fits the API level and tints it with
 * the app's bottom-bar ripple color. Subclasses draw the item and implement onStateChanged, which
 * BottomBar calls with animate true when the selection changes.
 */
package by.torsaro.schedulegrodno.widget.bottom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import by.torsaro.schedulegrodno.Core;

/**
 * ItemView for bar
 */

public abstract class BottomBarItemView extends View{
	
	public BottomBarItem item;
	public Drawable icon;
	public Style style;
	
	public BottomBarItemView(Context context, BottomBarItem item, Style style) {
		super(context);
		this.item = item;
		this.setContentDescription(getResources().getString(item.textId));
		icon = ContextCompat.getDrawable(context, item.iconId);
		this.style = style;
		//kostil' dlya lollipop
		TypedValue outValue = new TypedValue();
		// The borderless ripple attribute exists only from Lollipop (API 21) on. Older versions
		// use the bounded selectable background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
		} else {
			getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
		}
		setBackgroundResource(outValue.resourceId);
		Drawable d = getBackground();
		// The null check skips tinting when no background was set. MULTIPLY blends the theme's
		// ripple with the app color.
		if (d != null) d.setColorFilter(Core.instance.styleManager.bottomBar.rippleColor, PorterDuff.Mode.MULTIPLY);
	}
	
	public abstract void onStateChanged(boolean active, boolean animate);
}
