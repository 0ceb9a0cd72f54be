/*
 * A linear layout that inflates the weather forecast item layout into itself, so the item's views
 * become its children, and then stacks them vertically and centred.
 */
package by.torsaro.schedulegrodno.widget.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import by.torsaro.schedulegrodno.R;

public class ForecastLayout extends LinearLayout {

    public ForecastLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ForecastLayout.inflate(context, R.layout.weather_forecast_item, this);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
    }
}
