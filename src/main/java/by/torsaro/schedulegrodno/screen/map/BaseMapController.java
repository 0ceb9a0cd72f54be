/*
 * Base for controllers that show an offline mapsforge map of the selected city with a custom zoom
 * control. onViewsCreated configures the MapView and its zoom limits, and links the zoom control
 * and the map both ways. It also builds the tile cache and the renderer layer, which reads a .map
 * file from external storage, or reuses ones that already exist. onDestroyView detaches the
 * observer, tears down the MapView and drops the layer, but keeps the tile cache for the next
 * view. onDestroy then releases that cache and mapsforge's shared bitmap stores.
 */
package by.torsaro.schedulegrodno.screen.map;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.screen.BaseRevealController;
import by.torsaro.schedulegrodno.widget.map.ZoomControlCallback;
import by.torsaro.schedulegrodno.widget.map.ZoomControlView;

import java.io.File;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.graphics.AndroidSvgBitmapStore;
import org.mapsforge.map.android.rendertheme.AssetsRenderTheme;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.model.IMapViewPosition;
import org.mapsforge.map.model.MapViewPosition;
import org.mapsforge.map.model.common.Observable;
import org.mapsforge.map.model.common.Observer;
import org.mapsforge.map.reader.MapFile;

public abstract class BaseMapController
    extends BaseRevealController {

  private final Paint DOT[] =
      new Paint[]{
          new Paint(1),
          new Paint(1),
          new Paint(1),
          new Paint(1)
      };
  @BindView(R.id.viewZoomControl) public ZoomControlView zoomControl;
  @BindView(R.id.mapView) public MapView map;
  public TileRendererLayer tileRendererLayer;
  public TileCache tileCache;
  {
    // Runs in the instance initializer, so the graphic factory exists before onViewsCreated builds
    // any mapsforge objects.
    AndroidGraphicFactory.createInstance(GoesApplication.app);
    int dotColor;
    dotColor = Color.parseColor("#4caf50");
    DOT[0].setColor(dotColor);
    dotColor = Color.parseColor("#3f51b5");
    DOT[1].setColor(dotColor);
    dotColor = Color.parseColor("#f44336");
    DOT[2].setColor(dotColor);
    dotColor = Color.parseColor("#795548");
    DOT[3].setColor(dotColor);
    for (Paint paint : DOT) {
      paint.setColor(Color.WHITE);
    }
  }
  public ZoomControlCallback zoomControlCallback =
      new ZoomControlCallback() {
        @Override
        public void zoom(byte zoomLevelDiff) {
          // Steps the map zoom, animated; the map's own zoom limits apply.
          ((MapViewPosition) map.getModel().mapViewPosition).zoom(zoomLevelDiff, true);
        }
      };
  /**
   * Keeps the zoom control in step with the map by pushing the current zoom level to it on every
   * change the map position reports, including pinch zooms.
   */
  public Observer mapObserver =
      new Observer() {
        @Override
        public void onChange() {
          byte zoom =
              ((MapViewPosition) map.getModel().mapViewPosition)
                  .getZoomLevel();
          zoomControl.setZoom(zoom);
        }
      };

  @Override
  public void onActivityStopped(Activity activity) {
    // The tile cache is kept while stopped, since onViewsCreated reuses it; onDestroy releases it.
  }

  /**
   * Runs after the view is gone and releases the tile cache; the null check covers a controller
   * whose view was never created.
   */
  @Override
  public void onDestroy() {
    AndroidGraphicFactory.clearResourceMemoryCache();
    AndroidSvgBitmapStore.clear();
    if (this.tileCache != null) {
      this.tileCache.destroy();
    }
  }

  @Override
  public void onDestroyView(View view) {
    // Nulling the layer makes the next onViewsCreated build a new renderer layer for the new
    // MapView, while tileCache is kept for reuse. The observer is removed before destroyAll, so
    // the old position model no longer calls into this controller.
    this.tileRendererLayer = null;
    ((Observable) map.getModel().mapViewPosition).removeObserver(this.mapObserver);
    this.map.destroyAll();
    // Unbinding nulls map and zoomControl, so it has to come after the last use of map above.
    unbinder.unbind();
    unbinder = null;
  }

  @Override
  public void onViewsCreated(View view) {
    map.setClickable(true);
    map.getMapScaleBar().setVisible(false);
    map.setBuiltInZoomControls(false);
    // The map and the zoom control share the 12 to 18 range, so the control never offers a level
    // the map would refuse.
    map.setZoomLevelMin((byte) 12);
    map.setZoomLevelMax((byte) 18);
    zoomControl.setZoomMinLimit(12);
    zoomControl.setZoomMaxLimit(18);
    zoomControl.setZoomCallback(zoomControlCallback);
    ((Observable) map.getModel().mapViewPosition).addObserver(mapObserver);
    // The cache is built once per controller instance; views rebuilt after onDestroyView reuse it.
    if (tileCache == null) {
      this.tileCache =
          AndroidUtil.createTileCache(
              view.getContext(),
              "mapcache",
              map.getModel().displayModel.getTileSize(),
              1f,
              map.getModel().frameBufferModel.getOverdrawFactor(),
              true);
    }
    if (tileRendererLayer == null) {
      // The file name comes from the selected city. For example, a niceName of foo resolves to
      // GoesMaps/foo.map under the app's external files directory.
      String assetName =
          String.format("/GoesMaps/%s.map", CityManager.getSelected().niceName);
      File mapFile = new File(getActivity().getApplicationContext().getExternalFilesDir(null), assetName);
      MapFile mapDatabase = new MapFile(mapFile);
      // This position is handed to the renderer layer; the next statement limits panning to the
      // bounding box that the map file covers.
      IMapViewPosition mapViewPosition = map.getModel().mapViewPosition;
      ((MapViewPosition) map.getModel().mapViewPosition)
          .setMapLimit(mapDatabase.getMapFileInfo().boundingBox);

      AssetsRenderTheme renderTheme = null;
      // If the theme fails to load, the error is only logged and renderTheme stays null, and that
      // null is still passed to the renderer layer below.
      try {
        renderTheme = new AssetsRenderTheme(view.getContext().getAssets(), "", "osmarender.xml");
      } catch (Exception e) {
        Log.e("Error", "Render theme failure " + e.toString());
      }
      tileRendererLayer =
          AndroidUtil.createTileRendererLayer(
              this.tileCache,
              mapViewPosition,
              mapDatabase,
              renderTheme,
              false,
              true,
              false);
    }
    // Runs on every view creation. Because onDestroyView nulls tileRendererLayer, a rebuilt view
    // receives the layer just built above.
    map.addLayer(tileRendererLayer);
  }
}
