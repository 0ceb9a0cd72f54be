/*
 * Vertical fast scroller drawn as a track (dragPathRect) and a thumb (barRect), both spanning
 * leftCorner to rightCorner. While idle, scrollListener keeps the thumb at the RecyclerView's
 * scroll offset. While touched, the thumb follows the finger, the index view is shown beside it
 * with a fade, and the list jumps to the item at that fraction of its scroll range. setIndexView
 * must run before the first size change, because onSizeChanged reads the index view's height.
 * setRecyclerView needs a LinearLayoutManager and attaches the listener.
 */
package by.torsaro.schedulegrodno.widget.fastscroller;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;

public class FastScroller extends View {

    public Paint dragPathPaint;
    public Paint barPaint;
    /**
     * Active colours apply during a touch and inactive ones otherwise. The divider colour serves
     * as both the idle thumb and the active track, and the idle track is 0, fully transparent.
     */
    public int barColorActive;
    public int barColorInactive;
    public int dragPathColorActive;
    public int dragPathColorInactive;
    public Rect barRect;
    public Rect dragPathRect;
    public RecyclerView recyclerView;
    public View viewIndex;

    /**
     * Alpha fades created on this view but retargeted to the index view by setIndexView.
     */
    public ObjectAnimator activateAnimator;
    public ObjectAnimator inactivateAnimator;

    public int viewHeight;
    /**
     * Set in onSizeChanged: barMin and barMax bound the finger position so the whole thumb stays
     * inside the view, and barPath is how far the thumb's top can travel.
     */
    public int barMin;
    public int barMax;
    public int barHeight;
    public int barPath;
    /**
     * Assumed row height, used to turn a pixel position in the list into an item index.
     */
    public int stopItemHeight;
    public int leftCorner;
    public int rightCorner;
    /**
     * Limit for the index view's translation, so it stays inside the view above the finger.
     */
    public int viewIndexMax;
    public int viewIndexOffset;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while set, list scrolls do not move
     * the thumb away from the finger.
     */
    public boolean touched;

    public LinearLayoutManager layoutManager;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        stopItemHeight = resources.getDimensionPixelSize(R.dimen.listItemHeightHuge);
        leftCorner = resources.getDimensionPixelSize(R.dimen.fastScrollLeft);
        rightCorner = resources.getDimensionPixelSize(R.dimen.fastScrollRight);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dragPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barRect = new Rect();
        dragPathRect = new Rect();
        barColorActive = Core.instance.styleManager.accentPalette.selected.color;
        barColorInactive = dragPathColorActive = ViewGroupUtilsApi14.resolveColor(
                new TypedValue(),
                getContext().getTheme(),
                R.attr.colorDivider
        );
        dragPathColorInactive = 0;
        barPaint.setColor(barColorInactive);
        dragPathPaint.setColor(dragPathColorInactive);
        // Fade durations in milliseconds: 250 to appear and 150 to disappear.
        activateAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        activateAnimator.setDuration(250L);
        inactivateAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        inactivateAnimator.setDuration(150L);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so the thumb covers it.
        canvas.drawRect(dragPathRect, dragPathPaint);
        canvas.drawRect(barRect, barPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewHeight = h;
        barHeight = getResources().getDimensionPixelSize(R.dimen.fastScrollBarHeight);
        // Example: h 400 and barHeight 40 give barMin 20, barMax 380 and barPath 360.
        barMin = barHeight / 2;
        barMax = h - barMin;
        barPath = h - barHeight;
        dragPathRect.set(leftCorner, 0, rightCorner, h);
        // Reads the index view's height, so setIndexView must already have run; the offset puts
        // the index view's bottom at the finger.
        viewIndexOffset = -viewIndex.getHeight();
        viewIndexMax = barMax + viewIndexOffset;
        // The idle thumb is only repositioned once a list is attached.
        if (recyclerView != null)
            updateScrollBarInactive();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float newY = event.getY();
        // The clamp keeps the thumb inside the view, and position then runs 0 to 1: y 200 with
        // barMin 20 and barPath 360 gives 0.5.
        if (newY < barMin) newY = barMin;
        if (newY > barMax) newY = barMax;
        float position = (newY - barMin) / ((float) barPath);
        switch (event.getAction()) {
            // Returning true here is what makes the view receive the rest of the gesture.
            case MotionEvent.ACTION_DOWN:
                touched = true;
                activateAnimator.start();
                barPaint.setColor(barColorActive);
                dragPathPaint.setColor(dragPathColorActive);
                viewIndex.setVisibility(VISIBLE);
                invalidate();
                updateScrollBarActive((int) newY);
                scrollRecycler(position);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateScrollBarActive((int) newY);
                scrollRecycler(position);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The index view is hidden at once while its alpha fades, and the thumb goes back
                // to following the list.
                inactivateAnimator.start();
                barPaint.setColor(barColorInactive);
                dragPathPaint.setColor(dragPathColorInactive);
                viewIndex.setVisibility(INVISIBLE);
                invalidate();
                touched = false;
                break;
            default:
                return super.onTouchEvent(event);
        }
        return false;
    }

    public final void scrollRecycler(float position) {
        // Takes that fraction of the total scroll range in pixels and divides it by the assumed
        // row height: a range of 10000 at 0.5 is 5000, which over 100 px rows is item 50, clamped
        // to the last index if the list is shorter.
        int recyclerHeight = (int) (recyclerView.computeVerticalScrollRange() * position);
        int calculatedPosition = recyclerHeight / stopItemHeight;
        int maxIndex = recyclerView.getAdapter().getItemCount() - 1;
        if (calculatedPosition > maxIndex) calculatedPosition = maxIndex;
        layoutManager.scrollToPosition(calculatedPosition);
    }

    /**
     * Also fires after the jumps made by scrollRecycler, which updateScrollBarInactive ignores
     * while touched.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
            updateScrollBarInactive();
        }
    };

    public void setIndexView(View view) {
        viewIndex = view;
        // Retargeted so the touch fades apply to the index view, not to the scroller.
        activateAnimator.setTarget(viewIndex);
        inactivateAnimator.setTarget(viewIndex);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The cast requires the list to use a LinearLayoutManager, which scrollRecycler calls
        // directly.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(scrollListener);
    }

    public final void updateScrollBarActive(int newY) {
        // Centres the thumb on the finger: its top is newY minus half its height.
        int position = newY - barMin;
        barRect.set(leftCorner, position, rightCorner, position + barHeight);
        // Puts the index view's bottom at the finger, clamped between 0 and viewIndexMax: with a
        // 48 px index view, a finger at 30 gives -18, which clamps to 0.
        int viewPos = newY + viewIndexOffset;
        if (viewPos < 0)
            viewPos = 0;
        if (viewPos > viewIndexMax)
            viewPos = viewIndexMax;
        viewIndex.setTranslationY(viewPos);
        invalidate();
    }

    public final void updateScrollBarInactive() {
        // Skipped while touched, so only the finger sets the thumb.
        if (touched) return;
        // Uses this view's own height as the visible part of the list: a range of 2000, height 400
        // and offset 800 give 800 / 1600 = 0.5, so with barPath 360 the thumb top is 180.
        int rangeHeight = recyclerView.computeVerticalScrollRange() - viewHeight;
        float position = recyclerView.computeVerticalScrollOffset() * 1f / rangeHeight;
        int y = (int) (barPath * position);
        barRect.set(leftCorner, y, rightCorner, y + barHeight);
        invalidate();
    }
}
