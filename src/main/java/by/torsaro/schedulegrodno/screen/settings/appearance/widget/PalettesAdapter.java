/*
 * Shows one row per Palette. The swatch is a representative shade of the palette, and the
 * palette's name serves as both the label and the selection key.
 */
package by.torsaro.schedulegrodno.screen.settings.appearance.widget;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.data.style.palette.Palette;

public class PalettesAdapter extends BaseColorAdapter {

    public PalettesAdapter(ItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;

        // items must hold Palette objects, or this cast throws.
        Palette palette = (Palette) items.get(position);
        MyColor colorToShow = null;
        // The first color named "p500" or "a200" in list order wins. For example, a list ordered
        // a200 then p500 shows a200.
        for (MyColor myColor : palette.colors) {
            if (myColor.name.equals("p500")
                    || myColor.name.equals("a200")) {
                colorToShow = myColor;
                break;
            }
        }

        // Palettes that have neither shade fall back to their first color, so an empty colors list
        // throws here.
        if (colorToShow == null) {
            colorToShow = palette.colors.get(0);
        }

        viewHolder.bind(colorToShow.color,  palette.name);
    }
}
