package by.torsaro.schedulegrodno.screen.map.stops;

import org.mapsforge.core.graphics.Canvas;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.layer.Layer;

public class TapLayer extends Layer {
	public interface EmptyMapTapListener {
		/**
		 * Fired when the map was tapped and the tap reached {@link TapLayer}
		 */
		void onTapped();
	}
	public EmptyMapTapListener listener;
	public BoundingBox lastBoundingBox; // can be changed on draw

	public TapLayer(EmptyMapTapListener listener) {
		this.listener = listener;
	}

	@Override
	public void draw(BoundingBox boundingBox, byte zoomLevel, Canvas canvas, Point topLeftPoint) {
		// Draws nothing. Only remembers the box of the latest frame, which changes with every
		// draw.
		this.lastBoundingBox = boundingBox;
	}

	@Override
	public boolean onTap(LatLong tapLatLong, Point layerXY, Point tapXY) {
		if (listener != null) {
			listener.onTapped();
		}
		// Returning false reports the tap as not handled, so layers beneath still get it after the
		// listener runs.
		return false;
	}
}
