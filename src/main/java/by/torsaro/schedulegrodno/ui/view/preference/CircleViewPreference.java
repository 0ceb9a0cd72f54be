/*
 * Shows a preference row with a color circle filled with the current theme color that matches the
 * preference's title. onCreateView inflates the custom layout, and onBindView picks the color from
 * ThemeManager each time the row is bound, so a theme change shows up the next time the list binds
 * the row.
 */
package by.torsaro.schedulegrodno.ui.view.preference;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.preference.Preference;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;

public class CircleViewPreference extends Preference {
    public CircleViewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleViewPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_color_picker, parent, false);
    }

    @Override
    protected void onBindView(@NonNull View view) {
        super.onBindView(view);

        int color = ThemeManager.PRIMARY.getColor();
        // The title string resource decides the color: accent, bus, tram or trolleybus each get
        // their own ThemeManager color, and any other title, including none, keeps the primary
        // color set above.
        switch (getTitleRes()) {
            case R.string.settings_title_accent:
                color = ThemeManager.ACCENT.getColor();
                break;
            case R.string.settings_title_bus:
                color = ThemeManager.BUS.getColor();
                break;
            case R.string.settings_title_tram:
                color = ThemeManager.TRAM.getColor();
                break;
            case R.string.settings_title_trolleybus:
                color = ThemeManager.TROLLEYBUS.getColor();
                break;
        }
        View circle = view.findViewById(R.id.selectedColorView);

        // The circle's background must be a GradientDrawable; setColor changes that drawable in
        // place.
        GradientDrawable shape = (GradientDrawable) circle.getBackground();

        shape.setColor(color);
    }
}
