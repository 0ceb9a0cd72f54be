/*
 * Lays out bottom-bar items as a vertical stack for landscape. populate builds one
 * LandscapeItemView per entry in items, sizes it to the bar's current width and itemHeight, wires
 * its click to setSelectedItemPosition, and adds it. onLayout then places child i at top pad + i *
 * itemHeight. Layout does nothing until hasFrame is set and populate has added children.
 */
package by.torsaro.schedulegrodno.widget.bottom.landscape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.bottom.BottomBar;

public class LandscapeBottomLayout extends BottomBar {
    /**
     * Pixel height of one item, read once from a dimension resource; it is both each child's
     * height in populate and the step between child tops in onLayout.
     */
    public int itemHeight;

    public LandscapeBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.bottomBarLandscapeHeight);
    }

    /**
     * Left inset and top of the first item; at zero the stack starts in the top-left corner.
     */
    private static final int pad = 0;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!hasFrame || getChildCount() == 0)
            return;

        // Tops advance by itemHeight rather than by each child's own height, so with itemHeight 56
        // the third child starts at 112; populate gives every child that same height, so items
        // touch without gap or overlap.
        int fromY = pad;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            int localLeft = pad;
            int localTop = fromY;
            int localRight = localLeft + layoutParams.width;
            int localBottom = localTop + layoutParams.height;
            child.layout(localLeft, localTop, localRight, localBottom);
            fromY += itemHeight;
        }
    }

    @Override
    public void populate() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // The item counts as selected only when a selection exists and equals this index; here
            // the flag only picks its starting icon tint.
            LandscapeItemView item = new LandscapeItemView(getContext(),
                    items.get(i),
                    selectedItemPosition != null && i == selectedItemPosition,
                    style
            );
            // Width is read when populate runs, so the bar should already be sized; a zero width
            // here gives zero-width items.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWidth(),itemHeight);
            item.setLayoutParams(layoutParams);
            // Copied into a final local so each listener keeps its own item's index.
            final int finalI = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedItemPosition(finalI);
                }
            });
            addView(item);
        }
    }
}
