/*
 * Shows AzStopVM rows from the base adapter's items list in az_stops_list_item views.
 * instantiateHolder and getLayoutId give the base adapter the holder type and layout, and
 * AzStopHolder caches the three text views.
 */
package by.torsaro.schedulegrodno.screen.stops.az;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

public class AzStopsAdapter extends BaseRecyclerAdapter {

	public AzStopsAdapter(ItemClickListener itemClickListener) {
		super(itemClickListener);
	}

	@Override
	public RecyclerView.ViewHolder instantiateHolder(View itemView, int viewType) {
		return new AzStopHolder(itemView);
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final AzStopHolder h = (AzStopHolder) holder;
		AzStopVM item = (AzStopVM) items.get(position);

		h.textStopName.setText(item.name);
		h.textNameIndex.setText(item.index);
		h.textPointer.setText(item.pointer);

		// The letter is always set but shown only on a group's first row. INVISIBLE rather than
		// GONE keeps its space in the layout, and IndexerScrollListener later toggles this same
		// view directly.
		if (item.first) h.textNameIndex.setVisibility(View.VISIBLE);
		else h.textNameIndex.setVisibility(View.INVISIBLE);
    }

	@Override
	public int getLayoutId(int viewType) {
		return R.layout.az_stops_list_item;
	}

	public class AzStopHolder extends RecyclerView.ViewHolder {

		public TextView textNameIndex, textStopName, textPointer;

		public AzStopHolder(View itemView) {
			super(itemView);

			textNameIndex = itemView.findViewById(R.id.textNameIndex);
			textStopName = itemView.findViewById(R.id.textStopName);
			textPointer = itemView.findViewById(R.id.textPointer);
		}
	}

}
