/*
 * Controller whose layout has a cover view. The cover is made visible when a push enter starts
 * and, once the push ends, fades out over 200 ms and is then set to GONE. Other change types leave
 * it unchanged. Subclasses supply the layout and must include a view with that id.
 */
package by.torsaro.schedulegrodno.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import by.torsaro.schedulegrodno.R;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;

public abstract class BaseRevealController extends BaseController {

    @BindView(R.id.viewReveal) public View viewReveal;

    @Override
    public void onChangeStarted (@NonNull ControllerChangeHandler changeHandler,
                                    @NonNull ControllerChangeType changeType) {
        // viewReveal is null when no view is bound, and then both callbacks do nothing.
        if (changeType == ControllerChangeType.PUSH_ENTER
                && viewReveal != null) {
            viewReveal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChangeEnded (@NonNull ControllerChangeHandler changeHandler,
                                  @NonNull ControllerChangeType changeType) {
        if (changeType == ControllerChangeType.PUSH_ENTER
                && viewReveal != null) {
            viewReveal.animate()
                    .alpha(0)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd (Animator animation) {
                            super.onAnimationEnd(animation);
                            // Set to GONE after the fade so the invisible view no longer takes
                            // touches or layout space.
                            viewReveal.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }
}
