/*
 * Holds one route row's views and styles them once when the holder is created, not on every bind.
 * The two delay texts get colour filters on their end icons, and the route-number badge takes the
 * theme's primary colours.
 */
package by.torsaro.schedulegrodno.ui.fragment.stops.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.utils.ColorFilterUtils;

public class RouteOnStopHolder extends BaseRouteOnStopHolder {

    public TextView mRouteNumber;
    public TextView mDirectionName;
    public TextView mPrevDelay;
    public TextView mNextDelay;
    public TextView mNextExact;

    public RouteOnStopHolder(final View itemView) {
        super(itemView);
        mRouteNumber = (TextView) itemView.findViewById(R.id.routeNumber);
        mDirectionName = (TextView) itemView.findViewById(R.id.directionName);
        mPrevDelay = (TextView) itemView.findViewById(R.id.prevDelayText);
        mNextDelay = (TextView) itemView.findViewById(R.id.nextDelayText);
        mNextExact = (TextView) itemView.findViewById(R.id.nextExactTimeText);

        // Index 2 of getCompoundDrawables is the right-hand drawable. The layout must give both
        // delay texts one, or this call fails on null.
        mPrevDelay.getCompoundDrawables()[2].setColorFilter(ColorFilterUtils.getPrevDelayColorFilter());
        // The next-delay filter is built from the text's colour as it stands when the holder is
        // created.
        mNextDelay.getCompoundDrawables()[2].setColorFilter(ColorFilterUtils.getNextDelayColorFilter(mNextDelay.getCurrentTextColor()));

        // The cast requires the route number's background in the layout to be a shape
        // (GradientDrawable).
        GradientDrawable d = (GradientDrawable) mRouteNumber.getBackground();
        d.setColor(ThemeManager.PRIMARY.getColor());
        mRouteNumber.setTextColor(ThemeManager.PRIMARY.getColorText());

    }

}
