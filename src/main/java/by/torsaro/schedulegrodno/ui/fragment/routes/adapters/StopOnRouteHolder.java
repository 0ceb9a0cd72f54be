/*
 * Holds the views of one stop-on-route row and styles them once when the holder is created: colour
 * filters go on the delay texts' end drawables, and the primary theme colour goes on the stop
 * indicator and the connector.
 */
package by.torsaro.schedulegrodno.ui.fragment.routes.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.recycler.select.SelectableRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.ColorFilterUtils;

public class StopOnRouteHolder extends SelectableRecyclerAdapter.SelectableViewHolder {
    public TextView mStopName;
    public View mConnector;
    public View mStopIndicator;
    public Space mSpace;

    public TextView mPrevDelay;
    public TextView mNextDelay;
    public TextView mNextExact;

    public StopOnRouteHolder(View itemView) {
        super(itemView);
        mStopName = (TextView)itemView.findViewById(R.id.stopName);
        mStopIndicator = itemView.findViewById(R.id.stopIndicator);
        mConnector = itemView.findViewById(R.id.connector);
        mSpace = (Space)itemView.findViewById(R.id.space);
        mPrevDelay = (TextView)itemView.findViewById(R.id.prevDelayText);
        mNextDelay = (TextView)itemView.findViewById(R.id.nextDelayText);
        mNextExact = (TextView)itemView.findViewById(R.id.nextExactTimeText);

        //Color filters
        mPrevDelay.getCompoundDrawables()[2].setColorFilter(ColorFilterUtils.getPrevDelayColorFilter());
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right-hand
        // drawable, which the layout must supply. The next-delay filter is derived from that
        // view's current text colour.
        mNextDelay.getCompoundDrawables()[2].setColorFilter(ColorFilterUtils.getNextDelayColorFilter(mNextDelay.getCurrentTextColor()));

        int primaryColor = ThemeManager.PRIMARY.getColor();
        // The indicator background must be a GradientDrawable for this cast; it is filled with the
        // same primary colour as the connector.
        GradientDrawable indicatorBackground = (GradientDrawable)mStopIndicator.getBackground();
        indicatorBackground.setColor(primaryColor);
        mConnector.setBackgroundColor(primaryColor);
    }
}
