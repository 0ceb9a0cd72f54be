/*
 * Draws one stop on a mapsforge map as a circle split into equal coloured sectors, one per type
 * from ZoomConfig.handleTypes, with a bitmap on top, and passes taps inside it to a listener. draw
 * converts the stop's coordinates to canvas pixels and, when the zoom changes, picks the
 * ZoomConfig row and turns its metre radii into pixels. onTap reuses that row and lastZoom, so it
 * ignores taps until the first draw at zoom 14 or above. The pixel radii and the selected stop id
 * are static and shared by every marker.
 */
package by.torsaro.schedulegrodno.screen.map.marker;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.screen.map.stops.MapStopClickListener;
import by.torsaro.schedulegrodno.screen.map.stops.MapStopVM;
import by.torsaro.schedulegrodno.widget.stoptype.PaintCache;

import org.mapsforge.core.util.MercatorProjection;

import org.mapsforge.core.graphics.Canvas;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.Layer;

public class StopMarker extends Layer {
    // размеры в пикселях в текущем масштабе
    public static int visRadiusPx;
    /**
     * Overwritten by each marker on its first draw at a new zoom, using that marker's own
     * latitude.
     */
    public static int imgRadiusPx;
    public static int selected;

    public boolean added;

    public MapStopVM stop;

    // параметры текущего масштаба
    public int lastZoom;
    public ZoomConfig zoomConfig;

    public MapStopClickListener listener;

    // предпосчитано, чтобы не создавать в draw
    public int[] types;
    public float angle;
    public RectF rectF; // прямоугольник цветного круга

    public Paint bitmapPaint;
    public Bitmap bitmap;

    public RectF bitmapRectF;

    public StopMarker(MapStopVM stop) {
        this.stop = stop;
        rectF = new RectF();
        bitmapRectF = new RectF();
        types = ZoomConfig.handleTypes(stop.type);
        // Integer degrees per sector: one type gives 360 and two types give 180. handleTypes never
        // returns an empty array.
        angle = 360 / types.length;
    }

    @Override
    public void draw(BoundingBox boundingBox, byte zoom, Canvas canvas, Point topLeftPoint) {
        if (zoom < ZoomConfig._14.zoom) return;

        // координаты на канвасе
        double latitude = stop.latitude;
        double longitude = stop.longitude;
        long mapSize = MercatorProjection.getMapSize(zoom, displayModel.getTileSize());
        int x = (int) (MercatorProjection.longitudeToPixelX(longitude, mapSize) - topLeftPoint.x);
        int y = (int) (MercatorProjection.latitudeToPixelY(latitude, mapSize) - topLeftPoint.y);

        if (this.lastZoom != zoom) {
            this.lastZoom = zoom;
            // обновление параметров масштаба
            zoomConfig = ZoomConfig._14; // дефолтное значение
            // A zoom with no row, such as 19, keeps the _14 default.
            for (ZoomConfig config : ZoomConfig.values()) {
                if (config.zoom == zoom) {
                    zoomConfig = config;
                    break;
                }
            }
            visRadiusPx = getRadiusInPixels(zoomConfig.radiusVisible, latitude, zoom);
            imgRadiusPx = getRadiusInPixels(zoomConfig.radiusImage, latitude, zoom);
        }

        // рисуем "цветной шарик", по типам количество секторов, цвета сами
        updateRectIfSelected(rectF, visRadiusPx, x, y);

        // рисуем по типам
        PaintCache paintCache = Core.instance.paintCache;
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            // Sectors start at 90 degrees, measured clockwise from the x axis, so with two types,
            // type 0 fills the left half and type 1 the right half.
            AndroidGraphicFactory.getCanvas(canvas).drawArc(rectF, 90 + i * angle, angle, true, paintCache.get(type));
        }

        // рисуем bitmap в зависимости от параметров
        if (zoomConfig.zoom >= ZoomConfig._14.zoom) {
            updateRectIfSelected(bitmapRectF, imgRadiusPx, x, y);
            AndroidGraphicFactory.getCanvas(canvas).drawBitmap(bitmap, null, bitmapRectF, bitmapPaint);
        }
    }

    public final int getRadiusInPixels(int radiusInMeters, double latitude, byte zoom) {
        long mapSize = MercatorProjection.getMapSize(zoom, displayModel.getTileSize());
        // Divides metres by metres per pixel, which is the equator circumference scaled by
        // cos(latitude) over the map width. With 256-pixel tiles at zoom 16 and latitude 60, that
        // is 40075016.686*0.5/16777216 ≈ 1.19 m/px, so 10 m gives 8 px.
        return (int) (radiusInMeters / (Math.cos(latitude * (Math.PI / 180)) * 40075016.686 / mapSize));
    }

    @Override
    public LatLong getPosition() {
        return stop.location;
    }

    @Override
    public void onAdd() {
        added = true;
    }

    @Override
    public void onRemove() {
        added = false;
    }

    @Override
    public void onDestroy() {
        stop = null;
        listener = null;
    }

    @Override
    public boolean onTap(LatLong tapLatLong, Point layerXY, Point tapXY) {
        if (zoomConfig == null) return false;
        // The tap zone adds radiusClick to the visible radius, for example 10+20 = 30 m at zoom
        // 16.
        int radiusInPixels = getRadiusInPixels(zoomConfig.radiusVisible + zoomConfig.radiusClick, stop.latitude, (byte) lastZoom);
        double dist = layerXY.distance(tapXY);
        if (dist < radiusInPixels) {
            listener.onClick(stop);
            return true;
        }
        return false;
    }

    public final void updateRectIfSelected(RectF rect, int r, int x, int y) {
        // выбранная остановка рисуется в 1.5 раза больше
        if (StopMarker.selected == stop.id) {
            // The compound assignment truncates back to int, so 7 becomes 10.
            r *= 1.5;
        }
        rect.set(x - r, y - r, x + r, y + r);
    }
}
