/*
 * Shows one row per MyColor, tinting the swatch with that color and using the color's own name as
 * both the label and the selection key.
 */
package by.torsaro.schedulegrodno.screen.settings.appearance.widget;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.data.style.palette.MyColor;

public class TintsAdapter extends BaseColorAdapter {

    public TintsAdapter(ItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;

        // items must hold MyColor objects, or this cast throws.
        MyColor color = (MyColor) items.get(position);

        viewHolder.bind(color.color, color.name);
    }
}
