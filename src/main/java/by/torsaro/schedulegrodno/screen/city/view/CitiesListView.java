/*
 * Shows a vertical list of cities between two arrow icons, fading each arrow out while its end of
 * the list is reached and back in once the list leaves that end. setCities supplies the rows and
 * scrolls to the adapter's selected row. getCityItemHeight and getSelectedViewY then report where
 * that row sits. The scroll listener and both measuring methods read mAdapter, so an adapter must
 * be set before the list scrolls or is measured.
 */
package by.torsaro.schedulegrodno.screen.city.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.city.CityRecyclerAdapter;

public class CitiesListView extends RelativeLayout {

    public CityRecyclerAdapter mAdapter;
    public RecyclerView mRecyclerView;
    public View mArrowUp;
    public View mArrowDown;

    /**
     * Record which arrow was faded out at an end, so leaving that end fades only that arrow back
     * in, and only once.
     */
    public boolean hideTop = false, hideBottom = false;

    public CitiesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.city_list, this);
        mArrowUp = findViewById(R.id.iconArrowUp);
        mArrowDown = findViewById(R.id.iconArrowDown);
        mRecyclerView = findViewById(android.R.id.list);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean hide = false;
                // Item 0 fully visible means the top is reached. The arrow is reset to opaque and
                // faded over 150 ms, and this repeats on each scroll event while the top stays in
                // view.
                if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                    mArrowUp.setAlpha(1.0f);
                    mArrowUp.animate().alpha(0.0f).setDuration(150).start();
                    hideTop = true;
                    hide = true;
                }
                // If every row fits on screen, both tests pass and both arrows fade.
                if (manager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    mArrowDown.setAlpha(1.0f);
                    mArrowDown.animate().alpha(0.0f).setDuration(150).start();
                    hideBottom = true;
                    hide = true;
                }
                // While either end is in view, no arrow is brought back.
                if (hide) return;

                // Neither end is reached: bring back the arrows hidden before
                if (hideTop) {
                    hideTop = false;
                    mArrowUp.setAlpha(0.0f);
                    mArrowUp.animate().alpha(1.0f).setDuration(150).start();
                }
                if (hideBottom) {
                    hideBottom = false;
                    mArrowDown.setAlpha(0.0f);
                    mArrowDown.animate().alpha(1.0f).setDuration(150).start();
                }
            }
        });
    }

    public void setCities(CityRecyclerAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        // A null adapter only clears the list, so there is no selected row to scroll to.
        if (adapter != null)
            mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.selected);
    }

    /**
     * Visible pixel height of the selected row: a 100 px row with top at -20 gives 80, and in a
     * 500 px list a row whose top is at 450 and bottom is past 500 gives 50. A row with no view
     * gives 0.
     */
    public int getCityItemHeight() {
        View view = mRecyclerView.getLayoutManager().findViewByPosition(mAdapter.selected);
        if (view == null)
            return 0;

        if (view.getTop() < 0)
            return view.getHeight() + view.getTop();
        else if (view.getBottom() > mRecyclerView.getHeight())
            return mRecyclerView.getHeight() - view.getTop();
        else return view.getHeight();
    }

    /**
     * The selected row's top in the RecyclerView parent's coordinates, clamped to the list's top
     * or bottom when the row is off screen or cut off at the top. For example, a list top of 40
     * and a row top of 120 give 160.
     */
    public float getSelectedViewY() {
        LinearLayoutManager lm = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        int selected = mAdapter.selected;
        if (first > selected)
            return mRecyclerView.getTop();
        else if (last < selected)
            return mRecyclerView.getBottom();
        else {
            View vs = lm.findViewByPosition(selected);
            if (vs.getTop() < 0)
                return mRecyclerView.getTop();
            else
                return mRecyclerView.getTop() + vs.getTop();
        }
    }
}
