/*
 * Generic RecyclerView adapter that holds the backing list and one shared click listener.
 * Subclasses give a layout id per view type and build the holder from the inflated view.
 * onCreateViewHolder wires each row view to report its current adapter position to the listener
 * and then calls afterClickHandled for any subclass follow-up.
 */
package by.torsaro.schedulegrodno.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * BaseRecyclerAdapter - basic adapter for RecyclerView
 *
 * @param <T> Object that adapter will represent
 * @param <VH> RecyclerView.ViewHolder used by the adapter
 */

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	
	public ArrayList<T> items;
	public ItemClickListener listener;
	
	public BaseRecyclerAdapter(ItemClickListener listener) {
		this.listener = listener;
	}
	
	public T getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id follows the slot, not the item, when the list changes.
		return position;
	}
	
	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
	
	public abstract int getLayoutId(int viewType);
	
	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// attachToRoot is false because RecyclerView attaches the row itself.
		final View v = inflater.inflate(getLayoutId(viewType), parent, false);
		final VH vh = instantiateHolder(v, viewType);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, not bind time, so a moved row reports its
				// current index. A negative value, such as -1 while the row is being removed, is
				// ignored along with a missing listener.
				int p = vh.getAdapterPosition();
				if (listener != null && p >= 0) {
					listener.onItemClick(p);
					afterClickHandled(vh, p);
				}
			}
		});
		return vh;
	}
	
	@SuppressWarnings({"unused", "unchecked"})
	public void afterClickHandled(VH holder, int position) {}
	
	public abstract VH instantiateHolder(View v, int viewType);
	
	public interface ItemClickListener {
		void onItemClick(int position);
	}
}
