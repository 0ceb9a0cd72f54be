/*
 * Base for RecyclerView adapters that keep a List of items, inflate one layout per view type and
 * turn row clicks into positions for an OnItemClickListener. Subclasses supply the layout id and
 * build the holder; setItems swaps the list and redraws every row.
 */
package by.torsaro.schedulegrodno.ui.recycler;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder, I>
        extends RecyclerView.Adapter<T> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public List<I> mItems;

    public OnItemClickListener mItemClickListener;

    public void setItems(List<I> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public List<I> getItems() {
        return mItems;
    }

    public I getItem(int position) {
        // -1 is RecyclerView.NO_POSITION, so a stale position yields null; any other out-of-range
        // index still throws from List.get.
        return mItems == null || position == -1
                ? null
                : mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayout(viewType), parent, false);

        T holder = initHolder(itemView, viewType);

        // Only holders of view type 0 get the click handler; rows of any other type ignore clicks.
        if(viewType == 0) {
            onViewHolderCreated(holder);
        }
        return holder;
    }

    public void onViewHolderCreated(final T holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null) {
                    // The position is read at click time because the holder is reused for other
                    // rows; a negative value means it is detached from the data, for example after
                    // removal.
                    int adapterPosition = holder.getAdapterPosition();
                    if(adapterPosition >= 0) {
                        mItemClickListener.onItemClick(adapterPosition);
                    }
                }
            }
        });
    }

    protected abstract T initHolder(View itemView, int viewType);

    protected abstract int getItemLayout(int viewType);

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }
}
