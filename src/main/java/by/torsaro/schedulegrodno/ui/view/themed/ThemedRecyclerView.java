/*
 * Makes a RecyclerView recolor its edge glow through GlowColorUtils each time its scroll state
 * changes.
 */
package by.torsaro.schedulegrodno.ui.view.themed;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import by.torsaro.schedulegrodno.utils.GlowColorUtils;

@SuppressWarnings({"deprecation"})
public class ThemedRecyclerView extends RecyclerView {
    public ThemedRecyclerView(Context context) {
        super(context);
    }

    public ThemedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, which XML inflation uses, registers the listener; views built
        // with the other two constructors never recolor their glow.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The glow is recolored on every state change, such as idle, dragging or settling,
                // so it keeps the theme color.
                GlowColorUtils.colorizeRecycler(recyclerView);
            }
        });
    }

    public ThemedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
