/*
 * A recycler adapter that shows routes either as a grid of route numbers or as a list of rows.
 * Each list row has a number, the current direction and a switch button. The public grid flag
 * chooses the layout, the view type and the holder class together, so these three always match.
 * Holders take their colours from the style manager once, when they are created. In list mode, the
 * switch button changes the model's selected direction in place and rewrites only that row's
 * direction text.
 */
package by.torsaro.schedulegrodno.screen.routes.list;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

public class RoutesListAdapter extends BaseRecyclerAdapter<RouteViewModel, RecyclerView.ViewHolder> {

  /**
   * Whoever changes this flag must also call notifyDataSetChanged, so that rows bound in the old
   * mode are rebound with holders of the new type.
   */
  public boolean grid;

  public RoutesListAdapter(ItemClickListener listener) {
    super(listener);
  }

  @Override
  public int getLayoutId(int viewType) {
    return grid ? R.layout.routes_adapter_grid_item : R.layout.routes_adapter_list_item;
  }

  @Override
  public int getItemViewType(int position) {
    // 0 - grid, 1 - list
    return grid ? 0 : 1;
  }

  @Override
  public RecyclerView.ViewHolder instantiateHolder(View view, int viewType) {
    return grid ? new RoutesGridHolder(view) : new RoutesListHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    RouteViewModel model = items.get(position);

    if (grid) {
      ((RoutesGridHolder) holder)
          .textRouteNumber.setText(model.name);
    }
    else {
      RoutesListHolder viewHolder = (RoutesListHolder) holder;
      viewHolder.textRouteNumber.setText(model.name);
      // Shows the direction at the model's selected index, which toggle or the directions screen
      // may have changed.
      viewHolder.textDirectionName.setText(model.selected().name);

      // if it has a single direction then hide direction switch button
      if (model.directions.size() == 1)
        viewHolder.imageSwitchDirection.setVisibility(View.GONE);
      else
        viewHolder.imageSwitchDirection.setVisibility(View.VISIBLE);
    }
  }

  protected class RoutesListHolder extends RecyclerView.ViewHolder {
    private TextView textRouteNumber;
    private TextView textDirectionName;
    private ImageView imageSwitchDirection;

    public RoutesListHolder(@NonNull View itemView) {
      super(itemView);
      textRouteNumber = itemView.findViewById(R.id.textRouteNumber);
      // The number badge's background fill and text colour come from the selected entry of the
      // primary palette. They are set once here, not on each bind.
      int color = Core.instance.styleManager.primaryPalette.selected.color;

      GradientDrawable background = (GradientDrawable) textRouteNumber.getBackground();
      background.setColor(color);

      textRouteNumber.setTextColor(
          Core.instance.styleManager.primaryPalette.selected.textColor
      );

      textDirectionName = itemView.findViewById(R.id.textDirectionName);

      imageSwitchDirection = itemView.findViewById(R.id.imageSwitchDirection);
      // Multiplying by the secondary text colour tints the icon to match the secondary text.
      imageSwitchDirection.setColorFilter(
          Core.instance.styleManager.colors.colorTextSecondary,
          PorterDuff.Mode.MULTIPLY
      );
      imageSwitchDirection.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int pos = getAdapterPosition();
          
          // getAdapterPosition returns a negative value while the holder has no adapter position,
          // so such taps are ignored.
          if (pos >= 0) {
            RouteViewModel item = getItem(pos);
            // toggle changes the shared model, so later binds of this route show the same
            // direction.
            String name = item.toggle();

            textDirectionName.setText(name);
          }
        }
      });
    }
  }

  protected class RoutesGridHolder extends RecyclerView.ViewHolder {
    private TextView textRouteNumber;

    public RoutesGridHolder(@NonNull View itemView) {
      super(itemView);

      textRouteNumber = itemView.findViewById(R.id.textRouteNumber);
      // The circle style delegates colouring to a helper. Otherwise the badge gets a 1 dp outline
      // in the palette's selected colour.
      if (Core.instance.styleManager.routeName.useRoutesAsCircle()) {
        ViewGroupUtilsApi14.colorizeRouteGridCircle(textRouteNumber,
                Core.instance.styleManager.primaryPalette.selected);
      } else {
        GradientDrawable background = (GradientDrawable) textRouteNumber.getBackground();
        Palette palette = Core.instance.styleManager.primaryPalette;
        background.setStroke(ViewGroupUtilsApi14.dpToPx(1, textRouteNumber.getContext()), palette.selected.color);
      }
    }
  }
}
