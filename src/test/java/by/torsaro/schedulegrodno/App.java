package by.torsaro.schedulegrodno;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.data.db.DatabaseManager;
import by.torsaro.schedulegrodno.date.DateManager;
import by.torsaro.schedulegrodno.date.GoesDay;
import by.torsaro.schedulegrodno.date.bo.DayResponse;
import by.torsaro.schedulegrodno.date.bo.TimeResponse;
import by.torsaro.schedulegrodno.screen.city.view.CityFabView;
import by.torsaro.schedulegrodno.screen.main.PhoneMainController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.screen.stops.az.AzStopsController;

import com.bluelinelabs.conductor.Controller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: starts the app as Android does and drives its screens. The app keeps the chosen city
 * and the open database in static fields, which live as long as the test class loader: start()
 * clears them, as a new process would have them.
 */
public final class App {
    public static ActivityController<MainActivity> controller;

    public static MainActivity start() {
        CityManager.selectedCity = null;
        DatabaseManager.cityName = "";
        DatabaseManager.database = null;
        forgetWorkManager();
        return restart();
    }

    /** Starts MainActivity again in the same process. */
    public static MainActivity restart() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Starts the app and downloads the replacement server's city "grodno" from the city list. */
    public static MainActivity startWithCity() {
        MainActivity activity = start();
        chooseCity(activity, "Grodno");
        waitFor(() -> top(activity) instanceof PhoneMainController);
        return activity;
    }

    public static void chooseCity(MainActivity activity, String name) {
        RecyclerView list = activity.findViewById(android.R.id.list);
        click(withText(list, name));
        click(((CityFabView) activity.findViewById(R.id.viewCityFab)).fab);
    }

    public static Controller top(MainActivity activity) {
        return activity.router.getBackstack().get(activity.router.getBackstackSize() - 1).controller();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper and lets background work go on until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** The shown texts under root, in layout order. */
    public static List<String> texts(View root) {
        layout(root);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The first shown view under root whose text is the given one. */
    public static View withText(View root, String text) {
        layout(root);
        View view = find(root, text);
        assertTrue("no view shows " + text + " in " + texts(root), view != null);
        return view;
    }

    private static void layout(View root) {
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 1920);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Drops WorkManager's instance, as a new process has none: its next use initialises it from GoesApplication. */
    public static void forgetWorkManager() {
        WorkManagerImpl.setDelegate(null);
        try {
            Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the bottom bar item at the position (0 Home, 1 Stops, 2 Routes, 3 search). */
    public static void tab(MainActivity activity, int position) {
        View bar = activity.findViewById(R.id.bottomBar);
        layout(bar); // the bar adds its items once it has a size
        click(((ViewGroup) bar).getChildAt(position));
    }

    /** Opens the drawer with the toolbar's menu button and taps its entry. */
    public static void openFromDrawer(MainActivity activity, String entry) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
        // the drawer slides open as it is drawn
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        layout(root);
        root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        idle();
        click(withText(activity.findViewById(R.id.navigationSide), entry));
    }

    public static void longClick(View view) {
        assertTrue(view.performLongClick());
        idle();
    }

    /** waitFor that also draws the window: animations that advance on draw (the drawer's slide) then run. */
    public static void drawUntil(MainActivity activity, BooleanSupplier condition) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            activity.getWindow().getDecorView().draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /** Fixes the app's clock: a DateManager whose time is hour:minute and whose day is day. */
    public static void clock(GoesDay day, int hour, int minute) {
        Core.instance.date = new DateManager() {
            @Override
            public TimeResponse singleTime() {
                return TimeResponse.wrap(hour, minute, false);
            }
        };
        Core.instance.date.daysSubject.onNext(DayResponse.wrap(day, false));
    }

    /** Opens the stop from the main screen: Stops tab, All stops, the stop's row. */
    public static StopDetailController openStop(MainActivity activity, String name) {
        click(((ViewGroup) activity.findViewById(R.id.bottomBar)).getChildAt(1));
        click(activity.findViewById(R.id.btnAllStops));
        AzStopsController az = (AzStopsController) top(activity);
        waitFor(() -> az.adapter.getItemCount() > 0);
        click(withText(az.recyclerView, name));
        StopDetailController stop = (StopDetailController) top(activity);
        waitFor(() -> stop.displayer.valid());
        return stop;
    }

    /** Rows of a query on the chosen city's database. */
    public static int count(String sql) {
        try (Cursor cursor = DatabaseManager.getDb().query(sql)) {
            return cursor.getCount();
        }
    }

    /** The first column of a query's first row on the chosen city's database. */
    public static String value(String sql) {
        try (Cursor cursor = DatabaseManager.getDb().query(sql)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
