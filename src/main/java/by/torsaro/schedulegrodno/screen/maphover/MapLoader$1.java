package by.torsaro.schedulegrodno.screen.maphover;

import by.torsaro.schedulegrodno.data.net.ProgressResponseBody;

/**
 * Progress listener that holds its MapLoader. It adds nothing beyond that reference.
 */
public abstract class MapLoader$1 implements ProgressResponseBody.ProgressListener{
	public final MapLoader loader;

	public MapLoader$1(MapLoader loader) {
		this.loader = loader;
	}
}
