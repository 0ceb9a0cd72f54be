/*
 * Paints a view with a colored shape background and a matching foreground color: filled shapes
 * take the color manager's text color, and outlined ones take the theme's primary text color,
 * which is resolved once and cached.
 */
package by.torsaro.schedulegrodno.managers;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.util.TypedValue;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.utils.ColoredShapeUtils;
import androidx.transition.ViewGroupUtilsApi14;

public class BackgroundManager {

    /**
     * Each constant carries the shape code handed to ColoredShapeUtils and whether the shape is
     * filled, which also drives the choice of foreground color.
     */
    public static enum Types {
        CIRCLE(0, true),
        RECT(1, false);

        int shape;
        boolean filled;

        Types(int shape, boolean filled) {
            this.shape = shape;
            this.filled = filled;
        }
    }

    /**
     * Zero means not yet resolved; getPrimaryTextColor sets it.
     */
    private static int primaryTextColor;

    /**
     * The view's measured width sizes the shape, and that width is zero until the view has been
     * measured.
     */
    public static void configure(BackgroundManager.Types type, TextView textView, ThemeManager.ColorManager colorManager) {
        //Change background's color
        Drawable background = ColoredShapeUtils.get(type.shape, colorManager.getColor(), textView.getMeasuredWidth(), type.filled);
        applyBackground(textView, background);

        //Change text's color
        int textColor = resolveTextColor(type, textView, colorManager);
        textView.setTextColor(textColor);
    }

    public static void configure(BackgroundManager.Types type, ImageView imageView, ThemeManager.ColorManager colorManager) {
        //Change background's color
        Drawable background = ColoredShapeUtils.get(type.shape, colorManager.getColor(), imageView.getMeasuredWidth(), type.filled);
        applyBackground(imageView, background);

        //Change image color
        int imageColor = resolveTextColor(type, imageView, colorManager);
        // MULTIPLY tints the image by the chosen color instead of replacing its pixels.
        imageView.setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY);
    }

    private static int resolveTextColor(BackgroundManager.Types type, View view, ThemeManager.ColorManager colorManager) {
        int textColor;
        if (type.filled) {
            textColor = colorManager.getColorText();
        } else {
            textColor = getPrimaryTextColor(view);
        }
        return textColor;
    }

    //Cache system to avoid multiple searching for
    //the same color
    public static int getPrimaryTextColor(View view) {
        // Zero is also the unset marker, so a color that resolves to zero is looked up again on
        // each call; otherwise the first view's theme decides the value for all later views.
        if (primaryTextColor == 0) {
            int textColorPrimaryId = R.attr.textColorPrimary;
            primaryTextColor = ViewGroupUtilsApi14.resolveColor(new TypedValue(), view.getContext().getTheme(), textColorPrimaryId);
        }
        return primaryTextColor;
    }

    private static void applyBackground(View view, Drawable background) {
        // setBackground exists from API 16; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
}
