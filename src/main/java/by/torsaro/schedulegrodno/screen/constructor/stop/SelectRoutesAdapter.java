/*
 * Shows SelectRouteVM rows in constructor_route_item views: the route and direction names, an
 * indicator and name color taken from the palette for the route's type, and an activated state
 * mirroring each item's active flag. Click handling is passed to the ItemClickListener given to
 * the constructor. afterClickHandled copies the clicked item's active flag onto its row, so a
 * listener that changes active can be shown without a full rebind.
 */
package by.torsaro.schedulegrodno.screen.constructor.stop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

public class SelectRoutesAdapter extends BaseRecyclerAdapter<SelectRouteVM, RecyclerView.ViewHolder>
{
	@Override
	public RecyclerView.ViewHolder instantiateHolder(View view, int viewType)
	{
		return new SimpleRouteHolder(view);
	}

	@Override
	public int getLayoutId(int viewType)
	{
		return R.layout.constructor_route_item;
	}

	/**
	 * Reads active from items at the same position, so the listener must update the model before
	 * this is used to show the change.
	 */
	@Override
	public void afterClickHandled(RecyclerView.ViewHolder holder, int position)
	{
		((SimpleRouteHolder) holder).itemView.setActivated(items.get(position).active);
	}

	public SelectRoutesAdapter(BaseRecyclerAdapter.ItemClickListener itemClickListener)
	{
		super(itemClickListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position)
	{
		SimpleRouteHolder holder = (SimpleRouteHolder) genericHolder;
		SelectRouteVM vm = items.get(position);
		holder.textRouteName.setText(vm.routeName);
		holder.textDirectionName.setText(vm.directionName);


		// Each route type has its own palette; its selected color fills the indicator and colors
		// the route name.
		Palette type = Core.instance.styleManager.getPaletteByType(vm.routeType);
		holder.viewIndicator.setBackgroundColor(type.selected.color);
		holder.textRouteName.setTextColor(type.selected.textColor);

		// Set on every bind because holders are reused; without it a recycled view could keep
		// another row's selection.
		holder.itemView.setActivated(vm.active);
	}

	public class SimpleRouteHolder extends RecyclerView.ViewHolder
	{
		public TextView textRouteName;
		public TextView textDirectionName;
		public View viewIndicator;

		public SimpleRouteHolder(View itemView)
		{
			super(itemView);
			viewIndicator = itemView.findViewById(R.id.viewIndicator);
			// The route name goes into the view with id textRouteNumber.
			textRouteName = (TextView) itemView.findViewById(R.id.textRouteNumber);
			textDirectionName = (TextView) itemView.findViewById(R.id.textDirectionName);
		}
	}
}
