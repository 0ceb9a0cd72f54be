/*
 * Static helpers that convert units and tint toolbar, menu, input and cursor drawables. Each
 * drawable is mutated before it is tinted, so the colour filter stays on that copy and does not
 * spread to other users of the same resource.
 */
package by.torsaro.schedulegrodno.utils;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.transition.ViewGroupUtilsApi14;

import com.google.android.material.textfield.TextInputLayout;

/**
 * View helpers of the older screens.
 */
public class UiUtils {

    public static int spToPx(Resources res, int sp) {
        // Rounds the scaled size; for example, 14sp at density 2 with normal font scale gives 28
        // pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics()));
    }

    /**
     * The screen width less 56dp, at most 320dp.
     */
    public static int getDrawerWidth(Activity activity) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // For example, a 360dp screen at density 2 is 720px wide: 720 - 112 = 608 against a 640
        // cap, giving 608. A wide tablet gets the 640px cap instead.
        return Math.min(screenWidth - ViewGroupUtilsApi14.dpToPx(56, activity),
                ViewGroupUtilsApi14.dpToPx(320, activity));
    }

    /**
     * Title, subtitle, navigation and overflow icons in the colour.
     */
    public static void colorizeToolbarCommon(Toolbar toolbar, int color) {
        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // SRC_ATOP keeps the icon's alpha shape and paints the colour over its pixels.
            navigationIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The icons the menu items have now, and the overflow icon, in the colour.
     */
    public static void colorizeToolbarMenu(Toolbar toolbar, int color) {
        // Only items present now are tinted; items added later keep their own colour, so call this
        // after the menu is built.
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The floating hint of a focused field in the colour.
     */
    public static void setInputLayoutHintColor(TextInputLayout layout, int color) {
        layout.setHintTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Before Android 10 the cursor keeps the theme's colour.
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // getTextCursorDrawable exists from API 29, hence the Q check; setting the mutated
            // drawable back on the field applies the tint.
            Drawable cursor = editText.getTextCursorDrawable();
            if (cursor != null) {
                cursor.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                editText.setTextCursorDrawable(cursor);
            }
        }
    }
}
