/*
 * Collects bar dimensions as pixel sizes from dimension resources and active and inactive colors
 * from the app-wide bottom-bar style in one object. Item views receive it in their constructor.
 * evaluate blends the two colors for state animations, using the shared evaluator.
 */
package by.torsaro.schedulegrodno.widget.bottom;

import android.animation.ArgbEvaluator;
import android.content.res.Resources;
import android.view.animation.DecelerateInterpolator;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.BottomBarHelper;

/**
 * style of bar items
 */

public class Style {
	public final int iconSize;
	public final int paddingTopActive;
	public final int paddingTopInactive;
	public final int paddingBottom;
	public final int textSizeInactive;
	public final int paddingSide;
	
	public final int colorActive;
	public final int colorInactive;
	
	public int animDuration;
	public ArgbEvaluator evaluator;
	public DecelerateInterpolator interpolator;

	public Style(Resources res) {
		paddingTopActive = res.getDimensionPixelSize(R.dimen.bottomBarTopPaddingActive);
		paddingTopInactive = res.getDimensionPixelSize(R.dimen.bottomBarTopPaddingInactive);
		paddingBottom = res.getDimensionPixelSize(R.dimen.bottomBarBottomPadding);
		paddingSide = res.getDimensionPixelSize(R.dimen.bottomBarSidePadding);
		iconSize = res.getDimensionPixelSize(R.dimen.bottomBarIconSize);
		res.getDimensionPixelSize(R.dimen.bottomBarTextSizeActive);
		textSizeInactive = res.getDimensionPixelSize(R.dimen.bottomBarTextSizeInactive);

		BottomBarHelper s = Core.instance.styleManager.bottomBar;
		colorActive = s.colorActive;
		colorInactive = s.colorInactive;
		// animDuration is the one tuning field left non-final, so it can be changed after
		// construction.
		animDuration = 150;
		evaluator = new ArgbEvaluator();
		interpolator = new DecelerateInterpolator();
	}

	/**
	 * Blends from the opposite state's color toward the requested one. For example, with active
	 * true, a fraction of 0 returns colorInactive and 1 returns colorActive, and with active false
	 * the blend runs the other way.
	 */
	public int evaluate(float fraction, boolean active) {
		int s = active? colorActive:colorInactive;
		int e = active? colorInactive:colorActive;
		return (Integer) evaluator.evaluate(fraction, e, s);
	}
}
