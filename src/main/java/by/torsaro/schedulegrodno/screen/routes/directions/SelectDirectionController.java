/*
 * A screen that lists the directions of one route as tappable rows. The route model is read from
 * the constructor bundle. onViewsCreated then inflates one row per direction, each tagged with its
 * index. Tapping a row writes that index into the model's selected field, passes the model to the
 * first OnRouteSelectedListener responder through onListSelected, and goes back. Tapping the root
 * view outside the rows also goes back.
 */
package by.torsaro.schedulegrodno.screen.routes.directions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.routes.DirectionVM;
import by.torsaro.schedulegrodno.screen.routes.OnRouteSelectedListener;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;

import java.util.ArrayList;

public class SelectDirectionController extends BaseController {

  @BindView(R.id.containerDirections)
  LinearLayout directionContainer;

  private RouteViewModel routeModel;


  public SelectDirectionController(Bundle args) {
    super(args);

    // The bundle must hold a RouteViewModel under this key, because onViewsCreated reads its
    // directions.
    routeModel = (RouteViewModel) args.getSerializable("args_route_model");
  }

  @Override
  public int getLayoutId() {
    return R.layout.directions;
  }

  @Override
  public void onViewsCreated(@NonNull View view) {
    ArrayList<DirectionVM> directions = routeModel.directions;
    LayoutInflater inflater = LayoutInflater.from(view.getContext());

    for (int i = 0; i < directions.size(); i++) {
      DirectionVM directionInfo = directions.get(i);

      View item = inflater
          .inflate(R.layout.directions_item, directionContainer, false);

      ((TextView) item.findViewById(R.id.textDirectionName)).setText(directionInfo.name);
      // The shared click listener reads this tag to learn which direction was tapped.
      item.setTag(i);
      item.setOnClickListener(directionClickListener);

      directionContainer.addView(item);
    }

    // Clicks that reach the root view dismiss the screen without changing the selection.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getRouter().handleBack();
      }
    });
  }

  private View.OnClickListener directionClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int idx = (Integer) v.getTag();

      routeModel.selected = idx;
      OnRouteSelectedListener routeSelectedListener = findFirstResponderFor(OnRouteSelectedListener.class);
      // When no responder is found, the index is still stored, but the screen stays open.
      if (routeSelectedListener != null) {
        routeSelectedListener.onListSelected(routeModel);
        getRouter().handleBack();
      }
    }
  };
}
