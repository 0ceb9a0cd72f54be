/*
 * Registers a scroll listener in the constructor that passes the list to a colouring helper each
 * time its scroll state changes, so the recolouring repeats during use rather than running once.
 */
package by.torsaro.schedulegrodno.widget.themed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

public class ThemedRecyclerView extends RecyclerView {

    public ThemedRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                ViewGroupUtilsApi14.colorizeRecycler(recyclerView);
            }
        } );
    }
}
