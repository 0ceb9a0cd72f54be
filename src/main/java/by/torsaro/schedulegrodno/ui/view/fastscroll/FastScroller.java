/*
 * Turns a RelativeLayout into a draggable scrollbar for a RecyclerView, built from a thumb
 * (track), a drag bar and a floating index label. A touch maps the finger's Y to a 0–1 progress,
 * moves the thumb and scrolls the list to that fraction of its range. While dragging, it fades in
 * the label and drag bar and tints the thumb with the accent color. Ordinary list scrolling comes
 * back through a scroll listener that moves only the thumb. Child views are found in
 * onFinishInflate, the height comes from onSizeChanged, and the geometry is computed once on the
 * first onLayout. setRecyclerView and setIndexView must be called before the first touch, and the
 * geometry also survives a save/restore through a Bundle.
 */
package by.torsaro.schedulegrodno.ui.view.fastscroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.TypedValue;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;

@SuppressWarnings("FieldCanBeLocal")
public class FastScroller extends RelativeLayout {
    /**
     * Both animations are static, so every FastScroller instance shares them for its label and
     * drag bar: the fade-in runs 300 ms with deceleration and the fade-out 150 ms with
     * acceleration.
     */
    private static Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
    private static Animation fadeOutAnimation;

    static {
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(150);
    }

    private RecyclerView recyclerView;
    private GradientDrawable trackDrawable;
    private TextView indexView;
    private View dragBarView, trackView;
    private int dividerColor;
    /**
     * The label sits at the thumb's progress position, shifted up by the fastScrollIndex dimension
     * and down by half the thumb height; minIndexTranslation is the floor that keeps it from going
     * above the top edge.
     */
    private int indexOffset, minIndexTranslation;
    /**
     * Ratio of the drag bar's usable length (its height minus half a thumb at each end) to the
     * view height, so that progress 1 puts the thumb's bottom at the drag bar's end.
     */
    private float scrollScale;
    private int trackStart;
    private int viewHeight;
    /**
     * Guards the one-time geometry computation in onLayout; onFinishInflate resets it to false.
     */
    private boolean layoutMeasured;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; the touch handler positions the
     * thumb during that time, so the scroll listener leaves it alone.
     */
    private boolean dragging;
    /**
     * -1 means not yet computed. Recomputed from the current content whenever it is used; restore
     * can also set it.
     */
    private int scrollRange = -1;

    /**
     * Keeps the thumb in step with scrolls that don't come from this view, such as flings or
     * programmatic scrolls.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!dragging) {
                float scrollProgress = calculateScrollProgress();
                moveTracker(scrollProgress);
            }
        }
    };

    public FastScroller(Context context) {
        super(context);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only on the first layout, so later layouts and size changes keep the old geometry.
        // Example: drag bar top 0 and bottom 1000, thumb height 100, viewHeight 1000 give half 50,
        // start 50, end 950, scrollScale 0.9 and trackStart 0.
        if (!layoutMeasured) {
            layoutMeasured = true;

            final float fastScrollIndexSize = getResources().getDimension(R.dimen.fastScrollIndex);
            final int trackerHalfHeight = (trackView.getHeight() / 2);
            final int start = dragBarView.getTop() + trackerHalfHeight;
            final int end = dragBarView.getBottom() - trackerHalfHeight;
            // Needs viewHeight from onSizeChanged, which runs earlier in the same layout pass, and
            // trackView and dragBarView from onFinishInflate.
            scrollScale = (end - start) * 1f / viewHeight;
            trackStart = start - trackerHalfHeight;
            indexOffset = (int) ((-fastScrollIndexSize) + trackerHalfHeight);
            minIndexTranslation = 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewHeight = h;
    }

    public void setRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * The label's background must be a GradientDrawable, or the cast fails; it is filled with the
     * accent color.
     */
    public void setIndexView(TextView index) {
        indexView = index;
        GradientDrawable drawable = (GradientDrawable) indexView.getBackground();
        drawable.setColor(ThemeManager.ACCENT.getColor());
        indexView.setTextColor(ThemeManager.ACCENT.getColorText());
    }

    public void scrollRecycler(float scrollProgress) {
        // Scrolls by the distance from the current offset to the target. Example: range 2000,
        // progress 0.5, offset 600 gives scrollBy(0, 400). Refreshes scrollRange first.
        scrollRange = recyclerView.computeVerticalScrollRange() - viewHeight;
        int byY = (int) ((scrollRange * scrollProgress) - recyclerView.computeVerticalScrollOffset());
        recyclerView.scrollBy(0, byY);
    }

    public void moveTracker(float scrollProgress) {
        // With the numbers from onLayout, progress 0.5 gives 1000 × 0.5 × 0.9 + 0 = 450, and
        // progress 1 gives 900, which puts the thumb's bottom at 1000.
        final float position = (viewHeight * scrollProgress * scrollScale) + trackStart;
        trackView.setTranslationY(position);
    }

    public void moveIndex(float scrollProgress) {
        float position = (viewHeight * scrollProgress * scrollScale) + indexOffset;

        // Clamping to the floor keeps the label fully on screen near the top, where the negative
        // indexOffset would otherwise push it above zero.
        if (position < minIndexTranslation) {
            position = minIndexTranslation;
        }
        indexView.setTranslationY(position);
    }

    /**
     * Clamps to 0–1 so that drags past either end pin the list to its start or end. With
     * viewHeight 1000: touchY 250 gives 0.25, -10 gives 0 and 1200 gives 1.
     */
    public float calculateTouchProgress(float touchY) {
        float scrollProgress;
        if (touchY < 0) {
            scrollProgress = 0f;
        } else if (touchY > viewHeight) {
            scrollProgress = 1f;
        } else {
            scrollProgress = touchY / viewHeight;
        }

        return scrollProgress;
    }

    public float calculateScrollProgress() {
        scrollRange = recyclerView.computeVerticalScrollRange() - viewHeight;
        // Progress is the offset over the scrollable distance. Example: content range 3000, view
        // height 1000 and offset 500 give 500 / 2000 = 0.25.
        return (recyclerView.computeVerticalScrollOffset() * 1f) / scrollRange;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the listener so the RecyclerView stops calling into this view after it
        // leaves the window.
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDetachedFromWindow();
    }

    public void setIndex(@NonNull String index) {
        indexView.setText(index);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The divider color is the idle color of the thumb and drag bar; a touch switches the
        // thumb to the accent color and a release restores this color.
        dividerColor = ViewGroupUtilsApi14.resolveColor(new TypedValue(), getContext().getTheme(), R.attr.colorDivider);

        trackView = findViewById(R.id.track);
        trackDrawable = (GradientDrawable) trackView.getBackground();
        trackDrawable.setColor(dividerColor);
        dragBarView = findViewById(R.id.dragBar);
        // The drag bar's background must be a LayerDrawable whose first layer is a
        // GradientDrawable; only that layer is recolored.
        GradientDrawable drawable = (GradientDrawable) ((LayerDrawable) dragBarView.getBackground()).getDrawable(0);
        drawable.setColor(dividerColor);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a RecyclerView the handler returns false, so the touch isn't consumed
                // and no later events of the gesture arrive here.
                if (recyclerView != null) {
                    float scrollProgress = calculateTouchProgress(event.getY());

                    // Runs for every event, ACTION_DOWN included, so a single tap already jumps
                    // the list to the touched position.
                    moveTracker(scrollProgress);
                    scrollRecycler(scrollProgress);

                    final int action = event.getAction();

                    if (action == MotionEvent.ACTION_DOWN) {
                        dragging = true;
                        recyclerView.stopScroll();
                        indexView.setVisibility(View.VISIBLE);
                        indexView.startAnimation(fadeInAnimation);
                        dragBarView.setVisibility(View.VISIBLE);
                        dragBarView.startAnimation(fadeInAnimation);
                        trackDrawable.setColor(ThemeManager.ACCENT.getColor());
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        dragging = false;
                        indexView.setVisibility(View.INVISIBLE);
                        indexView.startAnimation(fadeOutAnimation);
                        dragBarView.setVisibility(View.INVISIBLE);
                        dragBarView.startAnimation(fadeOutAnimation);
                        trackDrawable.setColor(dividerColor);
                    }
                    // On ACTION_UP or ACTION_CANCEL dragging has just been cleared, so the hidden
                    // label isn't moved.
                    if (dragging) {
                        moveIndex(scrollProgress);
                    }
                    return true;
                } else return false;
            }
        });

        layoutMeasured = false;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested under its own key so that onRestoreInstanceState can unwrap
        // it and pass it on.
        bundle.putParcelable("instance_state", super.onSaveInstanceState());
        bundle.putFloat("state::scale", scrollScale);
        bundle.putInt("state::start", trackStart);
        bundle.putInt("state::scroll_range", scrollRange);
        bundle.putInt("state::touch", viewHeight);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that isn't a Bundle is handed to the parent unchanged, and the fields keep their
        // current values.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            scrollScale = bundle.getFloat("state::scale");
            trackStart = bundle.getInt("state::start");
            scrollRange = bundle.getInt("state::scroll_range");
            viewHeight = bundle.getInt("state::touch");
            state = bundle.getParcelable("instance_state");
        }
        super.onRestoreInstanceState(state);
    }
}
