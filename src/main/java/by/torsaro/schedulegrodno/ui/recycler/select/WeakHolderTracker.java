/*
 * Remembers, per adapter position, the holder last bound there, held through weak references so
 * the tracker never keeps a holder alive. Lookups drop entries whose holder was collected or has
 * since moved to another position, so getTrackedHolders returns only holders still showing their
 * recorded row.
 */
package by.torsaro.schedulegrodno.ui.recycler.select;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeakHolderTracker {

    private SparseArray<WeakReference<SelectableRecyclerAdapter.SelectableViewHolder>> holders;

    public WeakHolderTracker() {
        holders = new SparseArray<>();
    }

    public SelectableRecyclerAdapter.SelectableViewHolder getHolder(int position) {
        WeakReference<SelectableRecyclerAdapter.SelectableViewHolder> holderRef = holders.get(position);
        SelectableRecyclerAdapter.SelectableViewHolder holder;
        if (holderRef == null) {
            holder = null;
        } else {
            holder = holderRef.get();
            // A holder rebound elsewhere reports a different adapter position, which makes this
            // entry stale.
            if(holder == null || holder.getAdapterPosition() != position) {
                holder = null;
                holders.remove(position);
            }
        }
        return holder;
    }

    public void bindHolder(SelectableRecyclerAdapter.SelectableViewHolder holder, int position) {
        // Overwrites any earlier holder recorded for this position.
        holders.put(position, new WeakReference<>(holder));
    }

    public List<SelectableRecyclerAdapter.SelectableViewHolder> getTrackedHolders() {
        List<SelectableRecyclerAdapter.SelectableViewHolder> tracked = new ArrayList<>();
        for(int i = 0; i < holders.size(); i++) {
            int position = holders.keyAt(i);
            SelectableRecyclerAdapter.SelectableViewHolder holder = getHolder(position);
            if(holder != null) {
                tracked.add(holder);
            } else if(holders.indexOfKey(position) < 0) {
                // getHolder removed this key, shifting later entries down one index, so the same
                // index is read again.
                i--;
            }
        }
        return tracked;
    }

}
