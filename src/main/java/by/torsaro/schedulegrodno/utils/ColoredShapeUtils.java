/*
 * Builds square oval or rounded-rectangle drawables, either filled or outlined, and caches them by
 * their parameters so repeat requests reuse one instance. get composes a text key from type,
 * color, size and fill flag and looks it up. On a miss it routes to createOval or createRect,
 * which both go through createShape. Corner radius and stroke width are fixed 8dp and 1dp values,
 * converted to pixels once when the class loads. Callers share the returned drawable, and clear
 * empties the cache.
 */
package by.torsaro.schedulegrodno.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.GoesApplication;

import java.util.HashMap;

/**
 * Creates and caches colored oval and rectangle drawables
 */
public class ColoredShapeUtils {
    public static final int OVAL = 0;
    public static final int RECT = 1;

    private static HashMap<String, GradientDrawable> drawableCache;
    private static final int cornerRadius = ViewGroupUtilsApi14.dpToPx(8, GoesApplication.getAppContext());
    private static final int strokeWidth = ViewGroupUtilsApi14.dpToPx(1, GoesApplication.getAppContext());
    private static StringBuilder keyBuilder = new StringBuilder(StringUtils.EMPTY);

    /**
     * For example, get(RECT, c, 24, false) yields the key "1_c_24_false", where c is the color as
     * a decimal int. Any type other than 0 is built as a rectangle.
     */
    public static GradientDrawable get(int type, int color, int size, boolean fill) {
        if (drawableCache == null) {
            drawableCache = new HashMap<>(4);
        }

        keyBuilder.setLength(0);
        String key = keyBuilder.append(type).append('_').append(color).append('_').append(size).append('_').append(fill).toString();

        GradientDrawable drawable = drawableCache.get(key);
        if (drawable == null) {
            if (type == 0) {
                drawable = createOval(color, fill, size);
            } else {
                drawable = createRect(color, fill, size);
            }

            drawableCache.put(key, drawable);
        }

        return drawable;
    }

    private static GradientDrawable createOval(int color, boolean fill, int size) {
        return createShape(GradientDrawable.OVAL, color, fill, size);
    }

    private static GradientDrawable createRect(int color, boolean fill, int size) {
        GradientDrawable drawable = createShape(GradientDrawable.RECTANGLE, color, fill, size);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    private static GradientDrawable createShape(int type, int color, boolean fill, int size) {
        GradientDrawable drawable = new GradientDrawable();
        // Starts transparent so that an outlined shape draws only its stroke and has no fill.
        drawable.setColor(Color.TRANSPARENT);

        drawable.setShape(type);
        drawable.setSize(size, size);

        if (fill) {
            drawable.setColor(color);
        } else {
            drawable.setStroke(strokeWidth, color);
        }

        return drawable;
    }

    public static void clear() {
        if (drawableCache != null) {
            drawableCache.clear();
        }
    }


}
