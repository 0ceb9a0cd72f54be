/*
 * Lazily creates one anti-aliased Paint per type, colored with that type's selected palette color,
 * and returns the same instance on every later call. Callers that change a returned Paint change
 * it for everyone.
 */
package by.torsaro.schedulegrodno.widget.stoptype;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;

import by.torsaro.schedulegrodno.Core;

public class PaintCache {

    public Paint whitePaint;
    public SparseArray<Paint> paints;

    public PaintCache() {
        paints = new SparseArray<>();
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);
    }

    public Paint get(int type) {
        // The first request for a type creates and colors its Paint. Later requests reuse it
        // without rereading the palette.
        if (paints.get(type) == null) {
            paints.put(type, new Paint(Paint.ANTI_ALIAS_FLAG));
            paints.get(type).setColor(
                    Core.instance.styleManager
                    .getPaletteByType(type)
                    .selected
                    .color
            );
        }
        return paints.get(type);
    }
}
