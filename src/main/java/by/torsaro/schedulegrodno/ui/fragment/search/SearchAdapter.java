/*
 * Shows loaded stops as a filtered list, where each row holds a stop name and a round, coloured
 * badge for each kind of transport that serves the stop. setQuery builds searchPositions, a map
 * from the position shown on screen to an index in mItems, and refreshes the list. getItemCount,
 * onBindViewHolder and getItemForSearchPosition all read through that map. Because of this,
 * setQuery must run after items are set, or the list shows nothing.
 */
package by.torsaro.schedulegrodno.ui.fragment.search;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.StringUtils;

public class SearchAdapter extends BaseRecyclerAdapter<SearchAdapter.SearchViewHolder, SearchItem> {
    // Maps a position in the filtered list to the index in mItems
    private SparseIntArray searchPositions = new SparseIntArray();

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.adapter_search_stop_item;
    }

    @Override
    protected SearchViewHolder initHolder(View view, int viewType) {
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // A shown position is turned into a real item through searchPositions, so the rows keep
        // the order of mItems.
        SearchItem item = mItems.get(searchPositions.get(position));

        holder.stopNameView.setText(item.getName());

        // Counts the badges that are shown, so the icon container can be sized to fit them.
        int transportCount = 0;
        // The flag is "1" when the SQL MAX over the stop's routes found at least one route of that
        // type. Every branch sets visibility in both directions, because a recycled holder may
        // still show icons from another stop.
        if (item.isHaveBus().equals("1")) {
            transportCount++;
            styleTransportIcon(holder.busIcon, 0);
        } else {
            holder.busIcon.setVisibility(View.GONE);
        }
        if (item.isHaveTroll().equals("1")) {
            transportCount++;
            styleTransportIcon(holder.trollIcon, 1);
        } else {
            holder.trollIcon.setVisibility(View.GONE);
        }
        if (item.isHaveTram().equals("1")) {
            transportCount++;
            styleTransportIcon(holder.tramIcon, 2);
        } else {
            holder.tramIcon.setVisibility(View.GONE);
        }

        // Gives 18dp for each visible badge: two badges give 36dp, and no badges give a width of
        // 0.
        holder.iconContainer.getLayoutParams().width = ViewGroupUtilsApi14.dpToPx(transportCount * 18, GoesApplication.getAppContext());
    }

    /**
     * The callers pass type 0 for bus, 1 for trolleybus and 2 for tram. ThemeManager gives one
     * colour for that type, and the colour is used both for the badge ring and for the icon tint.
     */
    private void styleTransportIcon(ImageView holder, int type) {
        ThemeManager.ColorManager colorManager = ThemeManager.getByType(type);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setStroke(2, colorManager.getColor());
        // A fill colour of 0 is fully transparent, so only the 2px ring in the type colour is
        // drawn around the icon.
        shape.setColor(0);

        holder.setVisibility(View.VISIBLE);
        holder.setColorFilter(colorManager.getColor(), PorterDuff.Mode.MULTIPLY);

        // setBackground exists only from Jelly Bean, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.setBackground(shape);
        } else {
            holder.setBackgroundDrawable(shape);
        }
    }

    @Override
    public int getItemCount() {
        // Keys are filled from 0 up with no gaps, so the map size equals the number of matching
        // rows.
        return searchPositions.size();
    }

    /**
     * Matching ignores case and is by word prefix. The name is split on spaces, and an item
     * matches when any word starts with the query. For example, "mar" matches "Central Market". A
     * query that contains a space matches nothing, because no single word can contain a space.
     */
    public void setQuery(String newQuery) {
        newQuery = newQuery.toLowerCase();
        searchPositions.clear();
        int itemIndex = 0;
        int searchPosition = 0;
        // The base count covers every loaded item, not the filtered count that this class returns.
        int itemsCount = super.getItemCount();
        while (itemIndex < itemsCount) {
            // An empty query maps every item to itself, so the whole list is shown.
            if (StringUtils.isEmpty(newQuery)) {
                searchPositions.put(searchPosition++, itemIndex);
            } else {
                String[] nameWords = mItems.get(itemIndex).getName().toLowerCase().split(" ");
                for (String nameWord : nameWords) {
                    if (nameWord.startsWith(newQuery)) {
                        searchPositions.put(searchPosition++, itemIndex);
                        // Stops at the first matching word, so an item is added at most once even
                        // if several of its words match.
                        break;
                    }
                }
            }
            itemIndex++;
        }

        notifyDataSetChanged();
    }

    /**
     * Turns a clicked position into its item. A position missing from the map gives index 0, which
     * is the default of SparseIntArray.get.
     */
    public SearchItem getItemForSearchPosition(int position) {
        return mItems.get(searchPositions.get(position));
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        private final ImageView busIcon;
        private final ImageView trollIcon;
        private final ImageView tramIcon;
        private final RelativeLayout iconContainer;
        private TextView stopNameView;

        public SearchViewHolder(View v) {
            super(v);
            stopNameView = (TextView) v.findViewById(R.id.stopName);
            busIcon = (ImageView) v.findViewById(R.id.busIcon);
            trollIcon = (ImageView) v.findViewById(R.id.trollIcon);
            tramIcon = (ImageView) v.findViewById(R.id.tramIcon);
            iconContainer = (RelativeLayout) v.findViewById(R.id.iconTransportContainer);
        }
    }
}
