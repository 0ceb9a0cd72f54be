/*
 * Shows every stop as a row with its name, one ring-framed icon for each transport type that
 * serves it, and a letter index at the head of each letter group. setItems stores the list through
 * the base adapter and then walks it once in order to tag group boundaries and give each stop its
 * index letter. onBindViewHolder reads those tags, so it shows the letter only on a group's first
 * row. It also sizes the icon container from the number of icons it shows.
 */
package by.torsaro.schedulegrodno.ui.fragment.stops.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;

import java.util.List;

public class AllStopsAdapter extends BaseRecyclerAdapter<AllStopsAdapter.StopsViewHolder, StopItem> {

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.adapter_stop_item;
    }

    @Override
    protected StopsViewHolder initHolder(View itemView, int viewType) {
        return new StopsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StopsViewHolder holder, int position) {
        StopItem item = mItems.get(position);
        holder.stopNameView.setText(item.getName());
        int iconCount = 0;

        // A stop has a transport only when its flag string is exactly "1". The codes passed on (0
        // bus, 1 trolleybus, 2 tram) choose the theme colour through ThemeManager.getByType.
        if (item.isHaveBus().equals("1")) {
            iconCount++;
            showTransportIcon(holder.mBusIcon, 0);
        } else {
            // Each branch sets visibility explicitly because holders are recycled; without the
            // else a reused row would keep icons from an earlier stop.
            holder.mBusIcon.setVisibility(View.GONE);
        }
        if (item.isHaveTroll().equals("1")) {
            iconCount++;
            showTransportIcon(holder.mTrollIcon, 1);
        } else {
            holder.mTrollIcon.setVisibility(View.GONE);
        }
        if (item.isHaveTram().equals("1")) {
            iconCount++;
            showTransportIcon(holder.mTramIcon, 2);
        } else {
            holder.mTramIcon.setVisibility(View.GONE);
        }
        if (item.mFirstPosition) {
            holder.mStopIndex.setText(item.mIndex);
            holder.mStopIndex.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the index's space, so names stay in the same column
            // on first and later rows of a group.
            holder.mStopIndex.setVisibility(View.INVISIBLE);
        }

        // The container is 18dp wide per shown icon: bus and tram together give 36dp converted to
        // pixels, and a stop with no flags gets width 0.
        holder.mContainer.getLayoutParams().width = ViewGroupUtilsApi14.dpToPx(iconCount * 18, GoesApplication.getAppContext());
    }

    /**
     * Draws a transparent oval with a 2px stroke in the type's colour behind the icon, and tints
     * the icon with the same colour through a MULTIPLY filter.
     */
    private void showTransportIcon(ImageView imageView, int transportType) {
        ThemeManager.ColorManager colorManager = ThemeManager.getByType(transportType);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(2, colorManager.getColor());
        drawable.setColor(Color.TRANSPARENT);
        imageView.setVisibility(View.VISIBLE);
        imageView.setColorFilter(colorManager.getColor(), PorterDuff.Mode.MULTIPLY);
        // View.setBackground exists only from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            imageView.setBackground(drawable);
        else
            imageView.setBackgroundDrawable(drawable);
    }

    @Override
    public void setItems(List<StopItem> items) {
        super.setItems(items);
        // The sentinel stands for 'no group seen yet', so no earlier item is marked last when the
        // first group opens.
        final char firstLetter = '$';
        final int cnt = items.size();
        char prevFirst = firstLetter;
        StopItem stopItem;
        StopItem stopItemPrev = null;
        // Marks the first and last stop of each group sharing an initial letter
        for (int i = 0; i < cnt; i++) {
            stopItem = mItems.get(i);
            if (i > 0) stopItemPrev = mItems.get(i - 1);
            // Example: "Arena", "Avenue", "Bank", "5th" give keys A, A, B, '#'. Arena and Bank
            // open groups and Arena is marked first. At Bank, Avenue is marked last, and at "5th"
            // Bank is marked last. Only neighbours are compared, so each letter forms one group
            // only if the list comes sorted.
            char first = stopItem.mName.toUpperCase().charAt(0);
            if (Character.isDigit(first)) {
                first = '#';
            }

            if (prevFirst != first) {
                stopItem.mFirstPosition = true;
                if (prevFirst != firstLetter) {
                    stopItemPrev.mLastPosition = true;
                }
                prevFirst = first;
            }
            // Every item gets its letter, even though the letter is shown only on rows flagged
            // first.
            stopItem.mIndex = String.valueOf(first);
        }
    }

    /**
     * Looks up the row's views once, so binding does not repeat the findViewById calls.
     */
    public class StopsViewHolder extends RecyclerView.ViewHolder {

        private TextView stopNameView;
        public TextView mStopIndex;
        public ImageView mBusIcon;
        public ImageView mTrollIcon;
        public ImageView mTramIcon;
        public RelativeLayout mContainer;

        public StopsViewHolder(final View itemView) {
            super(itemView);
            stopNameView = (TextView) itemView.findViewById(R.id.stopName);
            mStopIndex = (TextView) itemView.findViewById(R.id.stopIndicator);
            mBusIcon = (ImageView) itemView.findViewById(R.id.busIcon);
            mTrollIcon = (ImageView) itemView.findViewById(R.id.trollIcon);
            mTramIcon = (ImageView) itemView.findViewById(R.id.tramIcon);
            mContainer = (RelativeLayout) itemView.findViewById(R.id.iconTransportContainer);
        }
    }

}
