/*
 * Reads a font asset name from a view's AttributeSet and applies the typeface cached by FontCache
 * to a TextView or a Paint. Both setters keep the current typeface when attrs is null, the
 * attribute is missing or the asset fails to load, because getTypeface then returns null.
 */
package by.torsaro.schedulegrodno.ui.view.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;

public class FontHelper {
    public static void setCustomFont(TextView textview, Context context, AttributeSet attrs) {
        Typeface typeface = getTypeface(context, attrs);

        if (typeface != null) {
            textview.setTypeface(typeface);
        }
    }

    public static void setCustomFont(Paint paint, Context context, AttributeSet attrs) {
        Typeface typeface = getTypeface(context, attrs);

        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }

    public static Typeface getTypeface(Context context, AttributeSet attrs) {
        Typeface typeface = null;

        if (attrs != null) {
            TypedArray styled = context.obtainStyledAttributes(attrs,
                    R.styleable.FontTextView);
            // Index 0 is the first attribute listed in the FontTextView styleable, which holds the
            // font's asset file name.
            String font = styled.getString(0);
            // The TypedArray goes back for reuse right after the single read it is needed for.
            styled.recycle();

            if (font != null) {
                typeface = FontCache.get(font, context);
            }
        }
        return typeface;
    }
}
