/*
 * Builds the colours and bitmaps a widget draws with and caches them in static fields: a filled
 * circle in the primary colour, a bench icon tinted once per route type, and background, divider
 * and text colours. The selected theme position picks the colours, with 0 giving the light set and
 * any other value the dark set. init does this work once, until reInit clears the flag and runs it
 * again, for example after a theme change. getBench then picks a cached bench bitmap by route
 * type.
 */
package by.torsaro.schedulegrodno.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import androidx.core.content.ContextCompat;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;

public class WidgetThemeHelper {

    /**
     * Once set, init returns at once, so the cached values stay as first built until reInit.
     */
    static boolean initialized = false;

    static int s_backgroundColor;
    static int s_dividerColor;

    static int s_primaryTextColor;
    static int s_secondaryTextColor;

    static Bitmap s_circleBitmap;

    static Bitmap s_benchBusBitmap;
    static Bitmap s_benchTramBitmap;
    static Bitmap s_benchTrolleybusBitmap;

    public static void init(Context context) {
        if (initialized) {
            return;
        }

        initialized = true;

        // Old bitmaps are recycled before they are replaced so their pixel memory is freed, and
        // anything still holding them can no longer draw them. On the first call the fields are
        // null and are skipped.
        recycleBitmap(s_circleBitmap);
        recycleBitmap(s_benchBusBitmap);
        recycleBitmap(s_benchTrolleybusBitmap);
        recycleBitmap(s_benchTramBitmap);

        initCircle(context);
        initBench(context);

        // Position 0 selects the light colours, and every other position selects the dark ones.
        int selected = ThemeManager.getThemeSelectedPosition();
        Resources res = context.getResources();

        if (selected == 0) {
            s_backgroundColor = res.getColor(R.color.backgroundContentLight);
            s_dividerColor = res.getColor(R.color.dividerLight);
            s_primaryTextColor = res.getColor(R.color.textPrimaryLight);
            s_secondaryTextColor = res.getColor(R.color.textSecondaryLight);
        } else {
            s_backgroundColor = res.getColor(R.color.backgroundContentDark);
            s_dividerColor = res.getColor(R.color.dividerDark);
            s_primaryTextColor = res.getColor(R.color.textPrimaryDark);
            s_secondaryTextColor = res.getColor(R.color.textSecondaryDark);
        }
    }

    public static void reInit(Context context) {
        initialized = false;
        init(context);
    }

    public static void initBench(Context context) {
        BitmapDrawable busIcon = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_bench_24dp);
        Bitmap icon = busIcon.getBitmap();

        // One mutable scratch bitmap the size of the icon is reused for all three tints.
        Bitmap mutableBitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(mutableBitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        // MULTIPLY scales each icon pixel by the route's text colour, so white pixels take exactly
        // that colour and darker pixels come out darker.
        p.setColorFilter(new PorterDuffColorFilter(ThemeManager.BUS.getColorText(), PorterDuff.Mode.MULTIPLY));
        c.drawBitmap(icon, 0, 0, p);

        // Copies the result into an immutable bitmap so the scratch bitmap can be redrawn for the
        // next route type.
        s_benchBusBitmap = mutableBitmap.copy(Bitmap.Config.ARGB_8888, false);


        // Clears the scratch bitmap to full transparency first, otherwise the new tint would blend
        // over the pixels drawn for the previous route type.
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        p.setColorFilter(new PorterDuffColorFilter(ThemeManager.TROLLEYBUS.getColorText(), PorterDuff.Mode.MULTIPLY));
        c.drawBitmap(icon, 0, 0, p);

        s_benchTrolleybusBitmap = mutableBitmap.copy(Bitmap.Config.ARGB_8888, false);


        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        p.setColorFilter(new PorterDuffColorFilter(ThemeManager.TRAM.getColorText(), PorterDuff.Mode.MULTIPLY));
        c.drawBitmap(icon, 0, 0, p);

        s_benchTramBitmap = mutableBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }


    public static void initCircle(Context context) {
        // The circle's side is 40 dp converted to pixels, so its size follows screen density.
        int size = ViewGroupUtilsApi14.dpToPx(40, context);
        Bitmap image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas sharedCanvas = new Canvas(image);
        Paint sharedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        sharedPaint.setColor(ThemeManager.PRIMARY.getColor());
        // An oval filling the whole square is a circle whose diameter is size.
        RectF oval = new RectF(0, 0, size, size);

        sharedCanvas.drawOval(oval, sharedPaint);

        s_circleBitmap = image;
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Maps 0 to bus, 1 to trolleybus and 2 to tram, and any other value falls back to bus. It
     * returns null if init has not run yet.
     */
    public static Bitmap getBench(int route_type) {
        Bitmap bench;

        switch (route_type) {
            case 0:
                bench = s_benchBusBitmap;
                break;
            case 1:
                bench = s_benchTrolleybusBitmap;
                break;
            case 2:
                bench = s_benchTramBitmap;
                break;
            default:
                bench = s_benchBusBitmap;
                break;
        }

        return bench;
    }
}
