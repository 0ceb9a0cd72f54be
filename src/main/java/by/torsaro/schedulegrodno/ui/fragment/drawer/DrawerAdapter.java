/*
 * Binds DrawerItem rows (icon, title and optional divider) from the base adapter's mItems and
 * highlights one selected row. The text colors are resolved from the theme once, in the
 * constructor. setSelected notifies the old and new rows so that onBindViewHolder repaints them,
 * and the taxi section is always drawn unselected.
 */
package by.torsaro.schedulegrodno.ui.fragment.drawer;

import android.content.Context;
import android.graphics.PorterDuff;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.util.TypedValue;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.activity.SectionHelper;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.utils.ColorFilterUtils;

public class DrawerAdapter extends BaseRecyclerAdapter<DrawerAdapter.DrawerViewHolder, DrawerItem> {

    private int primaryTextColor;
    private int secondaryTextColor;
    /**
     * As an int field this starts at 0, so the first row counts as selected until setSelected
     * runs; NO_POSITION is not the initial value here.
     */
    private int selectedPosition;

    public DrawerAdapter(Context context) {
        primaryTextColor = ViewGroupUtilsApi14.resolveColor(new TypedValue(), context.getTheme(), R.attr.textColorPrimary);
        secondaryTextColor = ViewGroupUtilsApi14.resolveColor(new TypedValue(), context.getTheme(), R.attr.textColorSecondary);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.adapter_drawer_item;
    }

    @Override
    protected DrawerViewHolder initHolder(View itemView, int viewType) {
        return new DrawerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, int position) {
        DrawerItem drawerItem = mItems.get(position);
        holder.icon.setImageResource(drawerItem.mIconId);
        holder.title.setText(drawerItem.mTitleId);

        holder.divider.setVisibility(drawerItem.mShowDivider ? View.VISIBLE : View.GONE);

        // The taxi row never shows the highlight, and because its color filter is cleared, its
        // icon keeps its own colors.
        if (position == SectionHelper.SECTION_TAXI) {
            holder.itemView.setActivated(false);
            holder.title.setTextColor(primaryTextColor);
            holder.icon.setColorFilter(null);
        } else {
            holder.itemView.setActivated(selectedPosition == position);

            // The selected row uses the theme's primary color for both text and icon. Other rows
            // get primary text and an icon multiplied by the secondary text color.
            if (selectedPosition == position) {
                holder.title.setTextColor(ThemeManager.PRIMARY.getColor());
                holder.icon.setColorFilter(ColorFilterUtils.getPrimaryColorFilter());
            } else {
                holder.title.setTextColor(primaryTextColor);
                holder.icon.setColorFilter(secondaryTextColor, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    public void setSelected(int which) {
        int prevSelected = selectedPosition;
        selectedPosition = which;

        // Because the initial value is 0, the first call also refreshes row 0 and clears that
        // default highlight. For example, setSelected(3) from the start notifies rows 0 and 3.
        if (prevSelected != RecyclerView.NO_POSITION) {
            notifyItemChanged(prevSelected);
        }

        notifyItemChanged(selectedPosition);
    }

    public int getSelected() {
        return selectedPosition;
    }

    public static class DrawerViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private View divider;

        public DrawerViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.drawerItemIcon);
            title = (TextView) itemView.findViewById(R.id.drawerItemTitle);
            divider = itemView.findViewById(R.id.drawerDivider);
        }
    }
}
