/*
 * Backs a single-choice dialog list whose check marks are tinted with the theme's
 * colorControlNormal when unchecked and the accent color when checked. Items are kept as strings,
 * and the int constructor converts each value with String.valueOf, so {5, 10} becomes "5" and
 * "10". Each row reuses convertView when given, or else inflates a layout that must contain a
 * CheckedTextView with id text1.
 */
package by.torsaro.schedulegrodno.ui.view.themed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.transition.ViewGroupUtilsApi14;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.util.TypedValue;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;

@SuppressWarnings({"deprecation"})
public class ThemedDialogSingleChoiceAdapter extends BaseAdapter {
    private String[] items;

    public ThemedDialogSingleChoiceAdapter(String[] values) {
        items = values;
    }

    public ThemedDialogSingleChoiceAdapter(int[] values) {
        int length = values.length;
        String[] strings = new String[values.length];
        for (int i = 0; i < length; i++) {
            strings[i] = String.valueOf(values[i]);
        }
        items = strings;
    }

    @Override
    public int getCount() {
        // A null array, possible only through the String[] constructor, yields zero rows, so
        // getItem and getView are never called.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {

        // The id is the position, so ids match positions in the items array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_single_choise_item, parent, false);
        }
        CheckedTextView title = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        title.setText(items[position]);

        // ColorStateList uses the first spec that matches, so the unchecked spec (-state_checked)
        // comes first and picks colorControlNormal, and the checked spec picks the accent color.
        ColorStateList sl = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}},
                new int[]{ViewGroupUtilsApi14.resolveColor(new TypedValue(), parent.getContext().getTheme(), R.attr.colorControlNormal),
                        ThemeManager.ACCENT.getColor()});

        // setCheckMarkTintList exists only from API 21, so older devices get the AppCompat check
        // drawable, wrapped, tinted with the same list and set as the check mark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            title.setCheckMarkTintList(sl);
        } else {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(parent.getContext(), R.drawable.abc_btn_check_material));
            DrawableCompat.setTintList(drawable, sl);
            title.setCheckMarkDrawable(drawable);
        }

        return convertView;
    }
}
