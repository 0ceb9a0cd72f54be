/*
 * Lays out bottom-bar items in a centred horizontal row for portrait. populate splits the parent's
 * width evenly over items, caps the share at maxChildWidth, and stores it as itemWidth. It then
 * adds one PortraitItemView per item at that width and the bar's current height, each click
 * selecting its own index. onLayout relies on that stored itemWidth to centre the row between l
 * and r.
 */
package by.torsaro.schedulegrodno.widget.bottom.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.bottom.BottomBar;

public class PortraitBottomLayout extends BottomBar {
    /**
     * Equal width of every item, set in populate.
     */
    public int itemWidth;
    public int maxChildWidth;

    public PortraitBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // Upper bound on one item's width, from a dimension resource.
        maxChildWidth = getResources().getDimensionPixelSize(R.dimen.bottomBarWidthMax);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Before the frame is ready or before populate has added children there is nothing to
        // place.
        if (!hasFrame || getChildCount() == 0)
            return;
        // Row width is itemWidth times the child count, and half of the leftover space goes before
        // the first item: a 360 px bar with two 168 px items gives a 336 px row and fromX 12.
        int totalWidth = itemWidth + (itemWidth * (getChildCount() - 1));
        int fromX = (r - l - totalWidth) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            int localLeft = fromX;
            int localRight = localLeft + layoutParams.width;
            int localTop = 0;
            int localBottom = localTop + layoutParams.height;
            child.layout(localLeft, localTop, localRight, localBottom);
            // getWidth is read after child.layout, so it equals the layoutParams width just
            // applied.
            fromX += child.getWidth();
        }
    }

    @Override
    public void populate() {
        int size = items.size();
        // The parent must be a ViewGroup, and its width is read at call time.
        int parentWidth = ((ViewGroup) getParent()).getWidth();
        final int maxItemWidth = maxChildWidth;
        // size is the divisor, so populate needs at least one item. For example, 360 px over 4
        // items is 90, below a cap of 168, so itemWidth is 90; over 2 items the 180 share is
        // capped to 168.
        int computedWidth = parentWidth / size;
        itemWidth = Math.min(maxItemWidth, computedWidth);
        for (int i = 0; i < size; i++) {
            PortraitItemView item = new PortraitItemView(getContext(),
                    items.get(i),
                    selectedItemPosition != null && i == selectedItemPosition,
                    style
            );
            // Height is the bar's own height at call time.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth,getHeight());
            item.setLayoutParams(layoutParams);
            final int finalI = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedItemPosition(finalI);
                }
            });
            addView(item, layoutParams);
        }
    }
}
