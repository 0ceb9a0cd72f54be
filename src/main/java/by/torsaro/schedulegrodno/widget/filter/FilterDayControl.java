/*
 * Shows the day filter as a chip. showDate restyles it from a DayResponse, and
 * setCancelClickListener lets the owner handle taps on the clear icon. A changed response gets the
 * accent-colored background, tinted text and icon, and a visible clear icon. Any other response
 * reverts to plain text with no background.
 */
package by.torsaro.schedulegrodno.widget.filter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.date.bo.DayResponse;

public class FilterDayControl extends LinearLayout {

    public TextView textDay;
    public ImageView imageClear;

    public FilterDayControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout into this view itself, so textDay and imageClear are found among its
        // own children.
        inflate(context, R.layout.filter_day_container, this);

        textDay = findViewById(R.id.textDay);
        imageClear = findViewById(R.id.imageClear);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        imageClear.setOnClickListener(listener);
    }

    public void showDate(DayResponse response) {
        imageClear.setVisibility(response.changed ? View.VISIBLE : View.GONE);
        if (response.changed) {
            // The background is set again on each changed call because the other branch removes
            // it. The cast below needs this resource to load as a GradientDrawable.
            setBackgroundResource(R.drawable.background_filter_chip);
            MyColor color = Core.instance.styleManager.accentPalette.selected;
            GradientDrawable background = (GradientDrawable)getBackground();
            background.setColor(color.color);
            textDay.setTextColor(color.textColor);
            imageClear.setColorFilter(color.textColor, PorterDuff.Mode.MULTIPLY);
        } else {
            textDay.setTextColor(Core.instance.styleManager.colors.colorTextPrimary);
            ViewCompat.setBackground(this, null);
        }

        // With the clear icon shown, the text gets no right margin. With the icon gone, 12 is
        // passed to dpToPx so the text keeps a gap at the chip's end.
        LayoutParams params = (LayoutParams)textDay.getLayoutParams();
        params.rightMargin = response.changed
                ? ViewGroupUtilsApi14.dpToPx(0, getContext())
                : ViewGroupUtilsApi14.dpToPx(12, getContext());
        textDay.setLayoutParams(params);
        textDay.setText(response.day.nameId);
    }
}
