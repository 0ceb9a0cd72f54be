/*
 * A FrameLayout that stacks a centred ProgressBar under a centred FloatingActionButton, both built
 * in code. Callers route clicks to the button, switch its icon per CitiesFab.State, and can hide
 * the ring. Changing the state changes only the icon, never the ring's visibility.
 */
package by.torsaro.schedulegrodno.screen.city.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import by.torsaro.schedulegrodno.screen.city.CitiesFab;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The city screen's action button with a progress ring around it. Each state shows its own icon:
 * go, cancel, retry and done.
 */
public class CityFabView extends FrameLayout {
    public FloatingActionButton fab;
    public ProgressBar progressView;

    public CityFabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new ProgressBar(context);
        // The ring starts hidden, and in this class only hideProgress touches its visibility
        // again.
        progressView.setVisibility(View.GONE);
        fab = new FloatingActionButton(context);
        // Added before the button, so the FrameLayout draws the button on top of the ring.
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(fab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setFabClickListener(OnClickListener listener) {
        fab.setOnClickListener(listener);
    }

    public void setFabState(CitiesFab.State state) {
        // Every State value has a case, and each sets a framework drawable; the progress ring is
        // left as it is.
        switch (state) {
            case IDLE:
                fab.setImageResource(android.R.drawable.ic_media_play);
                break;
            case LOADING:
                fab.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                break;
            case ERROR:
                fab.setImageResource(android.R.drawable.ic_menu_rotate);
                break;
            case SUCCESS:
                fab.setImageResource(android.R.drawable.checkbox_on_background);
                break;
        }
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }
}
