/*
 * Draws each stop of the timeline as a row with a connector line, a stop circle, the stop name and
 * two time texts. A row's colors are picked by TimelineVM.status from static colors read from the
 * style manager and the theme the first time an adapter instance creates a holder. The connector's
 * layout rules depend on whether the row is first, last or in between, so the line begins and ends
 * at the ends of the list.
 */
package by.torsaro.schedulegrodno.screen.timeline;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.ThemedColors;
import by.torsaro.schedulegrodno.screen.timeline.bo.TimelineVM;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

public class TimelineAdapter extends BaseRecyclerAdapter<TimelineVM, RecyclerView.ViewHolder> {

    public static class TimelineHolder extends RecyclerView.ViewHolder{

        public View viewConnector, viewCircle;
        public TextView textStopName, textArriveTime, textExactTime;

        public TimelineHolder(View itemView) {
            super(itemView);
            viewConnector = itemView.findViewById(R.id.connector);
            viewCircle = itemView.findViewById(R.id.stopIndicator);
            textStopName = itemView.findViewById(R.id.textStopName);
            textArriveTime = itemView.findViewById(R.id.textArriveTime);
            textExactTime = itemView.findViewById(R.id.textExactTime);
        }
    }

    /**
     * Static, so all adapter instances share these; each new adapter overwrites them when creating
     * its first holder.
     */
    public static int
        COLOR_BG_ACTIVE,
        COLOR_BG_INACTIVE,
        COLOR_TEXT_ACTIVE,
        COLOR_TEXT_INACTIVE,
        COLOR_PRIMARY,
        COLOR_LINE_INACTIVE;

    public boolean init = false;

    public TimelineAdapter(ItemClickListener listener) {
        super(listener);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.timeline_adapter_item;
    }

    /**
     * Colors are read here because a view's context is needed to resolve colorRouteLineInactive
     * from the theme.
     */
    @Override public RecyclerView.ViewHolder instantiateHolder(View view, int viewType) {

        Context context = view.getContext();
        if(!init) {
            init = true;
            ThemedColors colors = Core.instance.styleManager.colors;
            COLOR_TEXT_ACTIVE = colors.colorTextPrimary;
            COLOR_TEXT_INACTIVE = colors.colorTextHint;
            COLOR_BG_ACTIVE = colors.colorBackground;
            COLOR_BG_INACTIVE = colors.colorTextHint;
            COLOR_PRIMARY = Core.instance.styleManager.primaryPalette.selected.color;

            COLOR_LINE_INACTIVE = ViewGroupUtilsApi14.resolveColor(new TypedValue(), context.getTheme(), R.attr.colorRouteLineInactive);
        }
        return new TimelineHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimelineHolder h = (TimelineHolder) holder;
        TimelineVM vm = items.get(position);
        boolean isFirst = position == 0;
        boolean isLast = position == getItemCount() - 1;

        // A holder with no adapter position (-1) is left as it is.
        if(h.getAdapterPosition()<0) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) h.viewConnector.getLayoutParams();
        // The first row's connector starts below R.id.space and the last row's ends above it;
        // middle rows clear both rules (a subject of 0 removes a rule) so the line spans the row.
        // With a single item only the first branch runs.
        if(isFirst) {
            lp.addRule(RelativeLayout.BELOW, R.id.space);
            lp.addRule(RelativeLayout.ABOVE, 0);
        } else if(isLast) {
            lp.addRule(RelativeLayout.ABOVE, R.id.space);
            lp.addRule(RelativeLayout.BELOW, 0);
        } else {
            lp.addRule(RelativeLayout.ABOVE, 0);
            lp.addRule(RelativeLayout.BELOW, 0);
        }
        h.viewConnector.setLayoutParams(lp);

        // These defaults hold for any status other than 0 and 2. Status 0 greys text and line on
        // the normal background; status 2 also sets the row background to the hint color.
        int textColor = COLOR_TEXT_ACTIVE;
        int background = COLOR_BG_ACTIVE;
        int elements = COLOR_PRIMARY;
        switch (vm.status) {
            case 0:
                textColor = COLOR_TEXT_INACTIVE;
                elements = COLOR_LINE_INACTIVE;
                break;
            case 2:
                background = COLOR_BG_INACTIVE;
                textColor = COLOR_TEXT_INACTIVE;
                elements = COLOR_LINE_INACTIVE;
                break;
        }

        h.viewConnector.setBackgroundColor(elements);
        // SRC_ATOP tints the circle's background drawable with the line color.
        h.viewCircle.getBackground().setColorFilter(elements, PorterDuff.Mode.SRC_ATOP);
        h.itemView.setBackgroundColor(background);
        h.textStopName.setTextColor(textColor);
        h.textArriveTime.setTextColor(textColor);
        h.textExactTime.setTextColor(textColor);
        h.textStopName.setText(vm.stopName);
        // For status 1 only one time text shows, and it displays exactTime in the arrive-time
        // view.
        if(vm.status == 1) {
            h.textExactTime.setVisibility(View.GONE);
            h.textArriveTime.setText(vm.exactTime);
        } else {
            h.textExactTime.setVisibility(View.VISIBLE);
            h.textArriveTime.setText(vm.arriveTime);
            h.textExactTime.setText(vm.exactTime);
        }
    }
}
