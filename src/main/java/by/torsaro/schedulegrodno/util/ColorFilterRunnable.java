/*
 * Applies a color filter to one compound drawable of an action-menu item view, packaged as a
 * Runnable. finalK indexes getCompoundDrawables(), whose slots are left, top, right and bottom.
 * The view must be an ActionMenuItemView or the cast throws, and the chosen slot must hold a
 * drawable.
 */
package by.torsaro.schedulegrodno.util;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ColorFilterRunnable implements Runnable {

	public final View innerView;
	public final int finalK;
	public final PorterDuffColorFilter colorFilter;

	public ColorFilterRunnable(View innerView, int finalK, PorterDuffColorFilter colorFilter) {
		this.innerView = innerView;
		this.finalK = finalK;
		this.colorFilter = colorFilter;
	}

	@Override public void run() {
		((ActionMenuItemView) innerView).getCompoundDrawables()[finalK].setColorFilter(colorFilter);
	}
}
