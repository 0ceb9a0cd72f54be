/*
 * Shows a stop's upcoming arrivals, one row per arrival across all routes, and passes taps on to a
 * StopDetailRoutesListener. The rows come from arrives, which RoutesByArriveDisplayer builds, and
 * each row's routePosition indexes routes to get the route's name, direction and type. A tap on
 * the route name or on the row reports the route, and a tap on the arrive-time container reports
 * that arrival.
 */
package by.torsaro.schedulegrodno.screen.stop.arrive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.Palette;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController.RoutesListener;
import by.torsaro.schedulegrodno.screen.stop.StopDetailRoutesListener;
import by.torsaro.schedulegrodno.screen.stop.bo.RouteOnStopVM;

import java.util.ArrayList;

public class RoutesByArriveAdapter extends RecyclerView.Adapter {
  public StopDetailRoutesListener listener;

  /**
   * arrives sets the row count and order, while routes is only looked up by routePosition, so both
   * lists must come from the same response.
   */
  public ArrayList<RouteByArriveTimeVM> arrives;
  public ArrayList<RouteOnStopVM> routes;

  public RoutesByArriveAdapter(StopDetailRoutesListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    // A null list before the first update gives an empty list of rows.
    return arrives == null ? 0 : arrives.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    final View view;

    // Every row uses the same layout, so viewType is never read.
    view = inflater.inflate(R.layout.stop_details_arrive_item_indicator, parent, false);
    return new ArriveRouteHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ArriveRouteHolder routeHolder = ((ArriveRouteHolder) holder);

    final RouteByArriveTimeVM arriveTimeVM = arrives.get(position);
    final RouteOnStopVM routeOnStopVM = routes.get(arriveTimeVM.routePosition);

    routeHolder.textRouteName.setText(routeOnStopVM.routeName);
    routeHolder.textDirectionName.setText(routeOnStopVM.directionName);
    routeHolder.textArriveTime.setText(arriveTimeVM.arrive.arriveTime);
    routeHolder.textDelayTime.setText(arriveTimeVM.arrive.arriveDelay);

    // The route type chooses the palette, whose selected colours fill the indicator and the
    // route-name text.
    final Palette palette = Core.instance.styleManager.getPaletteByType(routeOnStopVM.routeType);
    routeHolder.viewIndicator.setBackgroundColor(palette.selected.color);
    routeHolder.textRouteName.setTextColor(palette.selected.textColor);
  }

  public class ArriveRouteHolder extends RecyclerView.ViewHolder {

    public TextView textRouteName;
    public TextView textDirectionName;
    public TextView textArriveTime;
    public TextView textDelayTime;
    public View viewIndicator;

    public ArriveRouteHolder(View itemView) {
      super(itemView);
      textRouteName = itemView.findViewById(R.id.textRouteNumber);
      textDirectionName = itemView.findViewById(R.id.textDirectionName);
      textArriveTime = itemView.findViewById(R.id.textArriveTime);
      textDelayTime = itemView.findViewById(R.id.textDelayTime);
      viewIndicator = itemView.findViewById(R.id.viewIndicator);

      View.OnClickListener onRouteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = getAdapterPosition();
          // getAdapterPosition returns -1 (NO_POSITION) while the holder is unbound or its data is
          // waiting for a layout, so such taps are ignored.
          if (position < 0) return;
          if (listener != null) {
            int routePosition = arrives.get(position).routePosition;
            ((RoutesListener) listener).onRouteClicked(routes.get(routePosition), routePosition);
          }
        }
      };

      textRouteName.setOnClickListener(onRouteClick);
      itemView.setOnClickListener(onRouteClick);
      // The time container has its own listener, so a tap there reports the arrival instead of the
      // route; v is that container and is passed on as arriveView.
      itemView.findViewById(R.id.containerArriveTime).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = getAdapterPosition();
          if(position <0) return;
          if(listener !=null) {

            RouteByArriveTimeVM arriveTimeVM = arrives.get(position);
            ((RoutesListener) listener).onArriveTimeClicked(routes.get(arriveTimeVM.routePosition), arriveTimeVM.arrive, v);
          }
        }
      });
    }
  }
}
