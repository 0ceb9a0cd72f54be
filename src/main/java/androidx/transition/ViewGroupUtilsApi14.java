package androidx.transition;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EdgeEffect;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.db.helper.direction.Direction;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.data.style.palette.Palette;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.loader.TextChangeCallback;
import by.torsaro.schedulegrodno.screen.main.SectionImpl;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;
import by.torsaro.schedulegrodno.util.ColorFilterRunnable;
import by.torsaro.schedulegrodno.utils.CursorUtils;
import by.torsaro.schedulegrodno.utils.KeyboardUtils;
import by.torsaro.schedulegrodno.utils.StringUtils;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The app's own helpers, merged into one class under this library name. It is not the
 * transition library's class of the same name.
 */
public class ViewGroupUtilsApi14 {

    /**
     * Time of the last back press that showed the exit hint; MainController reads and writes it.
     */
    public static long sPreviousTapTimeMillis;

    private static final String[] PRIMARY_SHADES = {
            "p50", "p100", "p200", "p300", "p400", "p500", "p600", "p700", "p800", "p900"
    };
    private static final String[] ACCENT_SHADES = {"a100", "a200", "a400", "a700"};
    /**
     * Display order of the primary palettes in the colour pickers.
     */
    private static final String[] PRIMARY_NAMES = {
            "red", "pink", "purple", "deep_purple", "indigo", "blue", "light_blue", "cyan", "teal",
            "green", "light_green", "lime", "yellow", "amber", "orange", "deep_orange", "brown",
            "grey", "blue_grey"
    };

    // cursor

    public static String getString(String column, Cursor cursor) {
        return CursorUtils.getString(column, cursor);
    }

    public static int getInt(String column, Cursor cursor) {
        return CursorUtils.getInt(column, cursor);
    }

    public static boolean getBoolean(String column, Cursor cursor) {
        return CursorUtils.getBoolean(column, cursor);
    }

    /**
     * Like the other readers, an unknown column name throws.
     */
    public static double getDouble(String column, Cursor cursor) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * A row of the versions table: name is the key, value the stored value.
     */
    public static ContentValues values(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        return values;
    }

    public static ContentValues values(String name, long value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        return values;
    }

    // checks and parsing

    public static boolean empty(String value) {
        return StringUtils.isEmpty(value);
    }

    public static int compare(int lhs, int rhs) {
        return Integer.compare(lhs, rhs);
    }

    /**
     * Every entry must be a decimal integer: {"3", "-1"} gives {3, -1}.
     */
    public static int[] toIntArray(String[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Integer.parseInt(values[i]);
        }
        return result;
    }

    /**
     * True when an active direction has this id. Inactive directions are the ones the server
     * dropped.
     */
    public static boolean existDirection(String directionId, ArrayList<Direction> directions) {
        for (Direction direction : directions) {
            if (direction.active && direction.id.equals(directionId)) {
                return true;
            }
        }
        return false;
    }

    // days

    /**
     * The schedule day of a date. Hours before 3 a.m. belong to the previous day, as in
     * TimeResponse, so Tuesday 01:30 gives MONDAY.
     */
    public static GoesDay asGoes(Calendar calendar) {
        // Calendar counts SUNDAY = 1 .. SATURDAY = 7; GoesDay starts on Monday.
        int index = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        if (calendar.get(Calendar.HOUR_OF_DAY) < 3) {
            index = (index + 6) % 7;
        }
        return GoesDay.values()[index];
    }

    /**
     * The day part of a schedule segment lists its days as digits, one per day, 0 for Monday up to
     * 6 for Sunday (GoesDay order): "01234" is Monday to Friday, "56" the weekend.
     */
    public static boolean hasDay(GoesDay day, String days) {
        return days.indexOf((char) ('0' + day.ordinal())) >= 0;
    }

    // settings

    /**
     * The start page stored by StartPageItemsProvider: 0 home, 1 stops, 2 routes.
     */
    public static int getIndex() {
        return ((PreferencesSettings) Core.instance.settings).preferences().getInt("app_start_page", 0);
    }

    /**
     * String resource naming the start page; any other index names home.
     */
    public static int getIndexName() {
        switch (getIndex()) {
            case 1:
                return R.string.settings_start_page_stops;
            case 2:
                return R.string.settings_start_page_routes;
            default:
                return R.string.settings_start_page_home;
        }
    }

    public static void recreate(Activity activity) {
        activity.recreate();
    }

    // palettes

    /**
     * Shades p50..p900 of a material palette, read from R.color.[name]_50 .. [name]_900.
     */
    public static Palette getPrimaryPalette(String name, Context context) {
        return palette(name, PRIMARY_SHADES, context);
    }

    /**
     * Shades a100, a200, a400 and a700 of a material palette, read from R.color.[name]_a100 ..
     * [name]_a700.
     */
    public static Palette getAccentPalette(String name, Context context) {
        return palette(name, ACCENT_SHADES, context);
    }

    public static ArrayList<Palette> primaryPalettes(Context context) {
        ArrayList<Palette> palettes = new ArrayList<>(PRIMARY_NAMES.length);
        for (String name : PRIMARY_NAMES) {
            palettes.add(getPrimaryPalette(name, context));
        }
        return palettes;
    }

    /**
     * Text on a shade is black when the shade is light, (299 R + 587 G + 114 B) / 1000 >= 128,
     * and white otherwise. selected stays null until Palette.setSelected.
     */
    private static Palette palette(String name, String[] shades, Context context) {
        Resources resources = context.getResources();
        Palette palette = new Palette(name);
        for (String shade : shades) {
            // "p500" is the colour blue_500, "a200" the colour blue_a200.
            String colorName = name + "_" + (shade.charAt(0) == 'p' ? shade.substring(1) : shade);
            int color = ResourcesCompat.getColor(resources,
                    resources.getIdentifier(colorName, "color", context.getPackageName()), null);
            int brightness = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
            MyColor myColor = new MyColor();
            myColor.name = shade;
            myColor.color = color;
            myColor.textColor = brightness >= 128 ? Color.BLACK : Color.WHITE;
            palette.colors.add(myColor);
        }
        return palette;
    }

    /**
     * Colour of a theme attribute; the attribute must hold a colour, not a colour state list.
     */
    public static int resolveColor(TypedValue value, Resources.Theme theme, int attr) {
        theme.resolveAttribute(attr, value, true);
        return value.data;
    }

    // colours

    /**
     * Primary background, with the title, subtitle, navigation, overflow and action icons in the
     * primary text colour.
     */
    public static void colorizeToolbar(Toolbar toolbar) {
        MyColor primary = Core.instance.styleManager.primaryPalette.selected;
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(primary.textColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(primary.color);
        toolbar.setTitleTextColor(primary.textColor);
        toolbar.setSubtitleTextColor(primary.textColor);
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.mutate().setColorFilter(colorFilter);
        }
        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.mutate().setColorFilter(colorFilter);
        }
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (!(child instanceof ActionMenuView)) continue;
            ActionMenuView menuView = (ActionMenuView) child;
            for (int j = 0; j < menuView.getChildCount(); j++) {
                View innerView = menuView.getChildAt(j);
                if (!(innerView instanceof ActionMenuItemView)) continue;
                Drawable[] drawables = ((ActionMenuItemView) innerView).getCompoundDrawables();
                for (int k = 0; k < drawables.length; k++) {
                    // Posted, because the item view sets its icon again during layout.
                    if (drawables[k] != null) {
                        innerView.post(new ColorFilterRunnable(innerView, k, colorFilter));
                    }
                }
            }
        }
    }

    /**
     * Tints the icon the menu item has now in the primary text colour.
     */
    public static void colorizeToolbarMenuIcon(Toolbar toolbar, int itemId) {
        MenuItem item = toolbar.getMenu().findItem(itemId);
        item.getIcon().mutate().setColorFilter(
                Core.instance.styleManager.primaryPalette.selected.textColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Gives the view an oval background of the colour.
     */
    public static void colorizeView(View view, int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        view.setBackground(oval);
    }

    /**
     * Accent colour when checked, the secondary text colour otherwise.
     */
    public static void colorizeCheckBox(CompoundButton button) {
        button.setButtonTintList(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{
                        Core.instance.styleManager.accentPalette.selected.color,
                        Core.instance.styleManager.colors.colorTextSecondary
                }));
    }

    public static void colorizeProgressBar(ProgressBar progressBar) {
        progressBar.setIndeterminateTintList(
                ColorStateList.valueOf(Core.instance.styleManager.accentPalette.selected.color));
    }

    /**
     * Shows a short snackbar with the text in primary colours.
     */
    public static void colorizeSnackBar(View view, int text) {
        MyColor primary = Core.instance.styleManager.primaryPalette.selected;
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
                .setBackgroundTint(primary.color)
                .setTextColor(primary.textColor)
                .show();
    }

    /**
     * Fills the route number's background, which must be a GradientDrawable, with the colour,
     * and sets the text colour that goes with it.
     */
    public static void colorizeRouteGridCircle(TextView textView, MyColor color) {
        // mutate, so circles of other transport types keep their own colour
        ((GradientDrawable) textView.getBackground().mutate()).setColor(color.color);
        textView.setTextColor(color.textColor);
    }

    /**
     * Colours the list's edge glows in the primary colour. RecyclerView creates them on the first
     * overscroll, so only the existing ones are coloured; ThemedRecyclerView calls this on every
     * scroll state change.
     */
    public static void colorizeRecycler(RecyclerView recyclerView) {
        int color = Core.instance.styleManager.primaryPalette.selected.color;
        recyclerView.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory() {
            @NonNull
            @Override
            protected EdgeEffect createEdgeEffect(@NonNull RecyclerView view, int direction) {
                EdgeEffect edgeEffect = super.createEdgeEffect(view, direction);
                setEdgeEffectColor(edgeEffect, color);
                return edgeEffect;
            }
        });
    }

    public static void setEdgeEffectColor(EdgeEffect edgeEffect, int color) {
        edgeEffect.setColor(color);
    }

    /**
     * Child i of R.id.containerIndicators stands for transport type i (0 bus, 1 trolleybus,
     * 2 tram, 3 metro): it is shown in that type's colour when the city has routes of the type,
     * and hidden otherwise.
     */
    public static void applyTransportTypes(View view, List<Integer> types) {
        ViewGroup indicators = view.findViewById(R.id.containerIndicators);
        for (int type = 0; type < indicators.getChildCount(); type++) {
            View indicator = indicators.getChildAt(type);
            indicator.setVisibility(types.contains(type) ? View.VISIBLE : View.GONE);
            colorizeView(indicator, Core.instance.styleManager.getPaletteByType(type).selected.color);
        }
    }

    // views

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Emits the text on every change.
     */
    public static Observable<String> create(TextView textView) {
        return Observable.create(new TextChangeCallback(textView));
    }

    public static void hide(View view) {
        KeyboardUtils.hide(view);
    }

    public static void show(View view) {
        view.requestFocus();
        InputMethodManager keyboardManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * What Controller.handleBack does by default, for a controller that overrides it: the top
     * attached controller of its child routers, newest router first, gets the press. A section
     * (SectionImpl) at its root is left out, because its router would pop the root and leave its
     * view dead; back then falls through to the caller.
     */
    public static boolean handleBack(Controller controller) {
        List<Router> routers = controller.getChildRouters();
        for (int i = routers.size() - 1; i >= 0; i--) {
            Router router = routers.get(i);
            List<RouterTransaction> backstack = router.getBackstack();
            if (!backstack.isEmpty()
                    && backstack.get(backstack.size() - 1).controller().isAttached()
                    && !(backstack.size() == 1 && backstack.get(0).controller() instanceof SectionImpl)
                    && router.handleBack()) {
                return true;
            }
        }
        return false;
    }

    // device

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The package name of this app.
     */
    public static String zzbu(Context context) {
        return context.getPackageName();
    }

    /**
     * Great-circle point range metres away from point (x latitude, y longitude) at the bearing in
     * degrees, 0 north and 90 east.
     */
    public static PointF calculateDerivedPosition(PointF point, double range, double bearing) {
        double earthRadius = 6371000;
        double latitude = Math.toRadians(point.x);
        double longitude = Math.toRadians(point.y);
        double angularDistance = range / earthRadius;
        double trueCourse = Math.toRadians(bearing);

        double newLatitude = Math.asin(Math.sin(latitude) * Math.cos(angularDistance)
                + Math.cos(latitude) * Math.sin(angularDistance) * Math.cos(trueCourse));
        double newLongitude = longitude + Math.atan2(
                Math.sin(trueCourse) * Math.sin(angularDistance) * Math.cos(latitude),
                Math.cos(angularDistance) - Math.sin(latitude) * Math.sin(newLatitude));
        // back into -180..180
        newLongitude = (newLongitude + 3 * Math.PI) % (2 * Math.PI) - Math.PI;

        return new PointF((float) Math.toDegrees(newLatitude), (float) Math.toDegrees(newLongitude));
    }

    /**
     * Weather icon for an OpenWeatherMap condition code. Clear and partly cloudy skies and light
     * rain have night icons, used from 21:00 to 06:00 local time of millis.
     */
    public static int getIconByCode(int code, long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        boolean day = hour >= 6 && hour < 21;

        if (code >= 200 && code < 300) return R.drawable.ic_weather_thunderstorm;
        if (code >= 500 && code <= 504) return day ? R.drawable.ic_weather_day_rain : R.drawable.ic_weather_night_rain;
        if (code == 511 || (code >= 600 && code < 700)) return R.drawable.ic_weather_snow;
        if (code >= 300 && code < 600) return R.drawable.ic_weather_rain;
        if (code >= 700 && code < 800) return R.drawable.ic_weather_fog;
        if (code == 800) return day ? R.drawable.ic_weather_day_sunny : R.drawable.ic_weather_night_clear;
        if (code == 801 || code == 802) return day ? R.drawable.ic_weather_day_cloudy : R.drawable.ic_weather_night_cloudy;
        // 803, 804 and unknown codes
        return R.drawable.ic_weather_cloudy;
    }
}
