/*
 * Ignores scrollTo calls until the view receives its first touch event. Once set, scrollable is
 * never cleared, so later programmatic scrolls also pass through.
 */
package by.torsaro.schedulegrodno.widget.stoptype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import by.torsaro.schedulegrodno.widget.themed.ThemedNestedScrollView;

public class TouchScrollView extends ThemedNestedScrollView {

    public TouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean scrollable;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scrollable = true;
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollable) {
            super.scrollTo(x, y);
        }
    }
}
