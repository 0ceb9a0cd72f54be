/*
 * Loads typefaces from the app's assets by file name and keeps them in a static map, so each file
 * is created once per process; a name that fails to load returns null, isn't cached and is tried
 * again on the next call.
 */
package by.torsaro.schedulegrodno.ui.view.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static HashMap<String, Typeface> typefaces = new HashMap<>();

    public static Typeface get(String name, Context context) {
        Typeface tf = typefaces.get(name);
        if (tf == null) {
            tf = null;
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception ignored) {
                return tf;
            }
            typefaces.put(name, tf);
        }
        return tf;
    }
}
