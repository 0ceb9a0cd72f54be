/*
 * Shows filtered routes as grid cells. Each cell's TextView gets the route name and is tinted by
 * ViewGroupUtilsApi14.colorizeRouteGridCircle with the selected color of the palette that the
 * style manager returns for the route type.
 */
package by.torsaro.schedulegrodno.screen.routes.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

public class SearchRoutesAdapter extends BaseRecyclerAdapter<RouteViewModel, RecyclerView.ViewHolder> {

	public SearchRoutesAdapter(ItemClickListener listener) {
		super(listener);
	}

	@Override
	public RecyclerView.ViewHolder instantiateHolder(View root, int viewType) {
		return new SearchRoutesHolder(root);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because instantiateHolder only ever creates SearchRoutesHolder.
		SearchRoutesHolder routeHolder = (SearchRoutesHolder) holder;
		// items is the list that the controller's handleSearch replaces before calling
		// notifyDataSetChanged.
		RouteViewModel model = items.get(position);
		routeHolder.textRouteNumber.setText(model.name);

		MyColor color = Core.instance.styleManager.getPaletteByType(model.type).selected;
		ViewGroupUtilsApi14.colorizeRouteGridCircle(routeHolder.textRouteNumber, color);
	}

	@Override
	public int getLayoutId(int viewType) {
		return R.layout.routes_search_adapter_item;
	}

	public class SearchRoutesHolder extends RecyclerView.ViewHolder {
		public TextView textRouteNumber;

		public SearchRoutesHolder(View itemView) {
			super(itemView);
			textRouteNumber = itemView.findViewById(R.id.textRouteNumber);
		}
	}
}
