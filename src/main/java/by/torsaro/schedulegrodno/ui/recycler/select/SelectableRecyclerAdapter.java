/*
 * Extends the base adapter with a multi-select mode entered by long-pressing a row. Entering it
 * fills a position-to-boolean map from isItemDefaultSelected for every item, notifies the callback
 * and activates the tracked holders to match; later clicks toggle rows instead of reporting them.
 * Selection shows through each view's activated state, set on bind and on the holders kept in a
 * WeakHolderTracker.
 */
package by.torsaro.schedulegrodno.ui.recycler.select;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;

import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;

import java.util.List;

public abstract class SelectableRecyclerAdapter<T extends SelectableRecyclerAdapter.SelectableViewHolder, I>
        extends BaseRecyclerAdapter<T, I> {

    public static abstract class SelectableViewHolder extends RecyclerView.ViewHolder {

        public SelectableViewHolder(View itemView) {
            super(itemView);
        }

    }

    public interface SelectableCallback {

        void onStartSelection();

    }

    private SelectableCallback callback;

    private boolean selectionMode;
    /**
     * Null until the first long press, so selectAll and endSelectable need selection to have
     * started once.
     */
    private SparseBooleanArray selectState;

    private WeakHolderTracker holderTracker = new WeakHolderTracker();

    protected abstract boolean isItemDefaultSelected(I item);

    private void toggleHolder(T holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Flips the state shown on screen and records it under the row's current position.
        boolean value = !holder.itemView.isActivated();
        selectState.put(position, value);
        holder.itemView.setActivated(value);
    }

    private void startSelection() {
        selectionMode = true;

        int size = mItems.size();
        // Keys cover 0 to size-1 of the list as it is now; items added later have no entry and
        // read as unselected.
        selectState = new SparseBooleanArray(size);
        for (int i = 0; i < size; i++) {
            selectState.put(i, isItemDefaultSelected(mItems.get(i)));
        }

        if (callback != null) {
            callback.onStartSelection();
        }
        // Only tracked holders are repainted here; rows bound later pick up the state in
        // onBindViewHolder.
        activateDefaultHolders();
    }

    public void selectAll() {
        for (int i = 0; i < selectState.size(); i++) {
            int key = selectState.keyAt(i);
            selectState.put(key, true);
        }
        fillHolders();
    }

    public void fillHolders() {
        List<SelectableViewHolder> holders = holderTracker.getTrackedHolders();
        for(SelectableViewHolder h : holders) {
            h.itemView.setActivated(true);
        }
    }

    public void clearHolders() {
        List<SelectableViewHolder> holders = holderTracker.getTrackedHolders();
        for(SelectableViewHolder h : holders) {
            h.itemView.setActivated(false);
        }
    }

    public void activateDefaultHolders() {
        List<SelectableViewHolder> holders = holderTracker.getTrackedHolders();
        for(SelectableViewHolder h : holders) {
            h.itemView.setActivated(isItemDefaultSelected(mItems.get(h.getAdapterPosition())));
        }
    }

    public void setCallback(SelectableCallback callback) {
        this.callback = callback;
    }

    public void endSelectable() {
        selectionMode = false;
        selectState.clear();
        clearHolders();
    }

    public SparseBooleanArray getItemsSelectState() {
        return selectState;
    }

    private boolean isPositionSelected(int position) {
        // Outside selection mode every row reads as unselected, whatever the map still holds.
        return selectionMode && selectState.get(position);
    }

    @Override
    public void onViewHolderCreated(final T holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectionMode) {
                    toggleHolder(holder);
                } else if(mItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press outside the mode starts it and then toggles the pressed row, so a
                // row unselected by default becomes selected.
                if(!selectionMode) {
                    startSelection();
                }
                toggleHolder(holder);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        holder.itemView.setActivated(isPositionSelected(position));
        // Subclasses overriding onBindViewHolder need to call this, or their rows show no
        // selection and are never tracked.
        holderTracker.bindHolder(holder, position);
    }

}
