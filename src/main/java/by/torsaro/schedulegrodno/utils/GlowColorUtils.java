package by.torsaro.schedulegrodno.utils;

import android.app.Activity;
import android.os.Build;
import android.widget.ListView;

/**
 * Colours the overscroll glows of a list.
 */
public class GlowColorUtils {

    /**
     * Before Android 10 the glow keeps the theme's colour.
     */
    public static void colorizeList(Activity activity, ListView listView, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listView.setEdgeEffectColor(color);
        }
    }
}
