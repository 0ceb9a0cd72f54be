/*
 * Hands out lazily built, shared color filters for tinting drawables: each getter builds its
 * PorterDuffColorFilter on the first call and returns that same instance afterwards. The primary
 * pair reads the theme's colors only when it is built. After a theme change, clearPrimary must run
 * before the next getter call for new colors to appear. clearThemed does the same for the filter
 * behind getNextDelayColorFilter.
 */
package by.torsaro.schedulegrodno.utils;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import by.torsaro.schedulegrodno.managers.ThemeManager;

public class ColorFilterUtils {
    private static ColorFilter primaryColorFilter = null;
    private static ColorFilter primaryTextColorFilter = null;
    private static ColorFilter themedColorFilter = null;
    private static ColorFilter prevDelayColorFilter = null;

    public static ColorFilter getPrimaryColorFilter() {
        if (primaryColorFilter == null) {
            primaryColorFilter = new PorterDuffColorFilter(ThemeManager.PRIMARY.getColor(), PorterDuff.Mode.SRC_ATOP);
        }
        return primaryColorFilter;
    }

    public static ColorFilter getPrimaryTextColorFilter() {
        if (primaryTextColorFilter == null) {
            primaryTextColorFilter = new PorterDuffColorFilter(ThemeManager.PRIMARY.getColorText(), PorterDuff.Mode.SRC_ATOP);
        }
        return primaryTextColorFilter;
    }

    public static ColorFilter getPrevDelayColorFilter() {
        if (prevDelayColorFilter == null) {
            prevDelayColorFilter = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        }
        return prevDelayColorFilter;
    }

    /**
     * The color argument is used only when no filter is cached, as on the first call or after
     * clearThemed; otherwise the cached filter comes back unchanged.
     */
    public static ColorFilter getNextDelayColorFilter(int color) {
        if (themedColorFilter == null) {
            themedColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return themedColorFilter;
    }

    public static void clearPrimary() {
        primaryColorFilter = null;
        primaryTextColorFilter = null;
    }

    public static void clearThemed() {
        themedColorFilter = null;
    }


}
