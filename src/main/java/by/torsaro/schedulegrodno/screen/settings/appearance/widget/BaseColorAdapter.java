/*
 * Supplies the shared row layout and binding for the appearance color pickers. Each row is
 * inflated from one layout and wrapped in a ColorViewHolder. Subclasses implement
 * onBindViewHolder, pick a color and a name from their items, and call bind. bind tints the
 * swatch, shows a translated label when the name is one of the known keys, and puts a check icon
 * on the row whose name equals selectedName. selectedName must be set before rows are bound for
 * the mark to appear, and changing it only shows after those rows are bound again.
 */
package by.torsaro.schedulegrodno.screen.settings.appearance.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

public abstract class BaseColorAdapter<T> extends BaseRecyclerAdapter {

    /**
     * Key of the chosen entry, compared with equals in bind. When it is null, no row gets the
     * check mark.
     */
    public String selectedName;

    public BaseColorAdapter(ItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder instantiateHolder(View itemView, int viewType) {
        return new ColorViewHolder(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.appearance_color_item;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public ImageView viewColor;

        public TextView textColorName;

        public ColorViewHolder(View itemView) {
            super(itemView);

            viewColor = itemView.findViewById(R.id.viewColor);
            textColorName = itemView.findViewById(R.id.textColorName);
        }

        /**
         * color is a packed ARGB int, as the annotation requires. name is both the label source
         * and the selection key, so it must not be null: switching on a null String throws
         * NullPointerException.
         */
        public void bind(@ColorInt int color, String name) {
            ViewGroupUtilsApi14.colorizeView(viewColor, color);

            // Android resource ids are never 0, so 0 here means that none of the switch cases
            // matched.
            int stringRes = 0;
            switch (name) {
                case "red":
                    stringRes =  R.string.color_red;
                    break;
                case "pink":
                    stringRes =  R.string.color_pink;
                    break;
                case "purple":
                    stringRes =  R.string.color_purple;
                    break;
                case "deep_purple":
                    stringRes =  R.string.color_deep_purple;
                    break;
                case "indigo":
                    stringRes =  R.string.color_indigo;
                    break;
                case "blue":
                    stringRes =  R.string.color_blue;
                    break;
                case "light_blue":
                    stringRes =  R.string.color_light_blue;
                    break;
                case "cyan":
                    stringRes =  R.string.color_cyan;
                    break;
                case "teal":
                    stringRes =  R.string.color_teal;
                    break;
                case "green":
                    stringRes =  R.string.color_green;
                    break;
                case "light_green":
                    stringRes =  R.string.color_light_green;
                    break;
                case "lime":
                    stringRes =  R.string.color_lime;
                    break;
                case "yellow":
                    stringRes =  R.string.color_yellow;
                    break;
                case "amber":
                    stringRes =  R.string.color_amber;
                    break;
                case "orange":
                    stringRes =  R.string.color_orange;
                    break;
                case "deep_orange":
                    stringRes =  R.string.color_deep_orange;
                    break;
                case "brown":
                    stringRes =  R.string.color_brown;
                    break;
                case "grey":
                    stringRes =  R.string.color_grey;
                    break;
                case "blue_grey":
                    stringRes =  R.string.color_blue_grey;
                    break;
            }

            // Names outside the switch, for example a shade name such as "p500", are shown as the
            // raw string.
            if (stringRes == 0) {
                textColorName.setText(name);
            } else {
                textColorName.setText(stringRes);
            }

            // The mark is cleared on the other branch, so a recycled holder does not keep a check
            // icon from a row it showed earlier.
            if (name.equals(selectedName)) {
                viewColor.setImageResource(R.drawable.ic_check_circle_white_24dp);
            } else {
                viewColor.setImageDrawable(null);
            }
        }
    }
}
