/*
 * One-shot location callback that passes the last location of the first result to the listener and
 * then unregisters itself from the module's provider, so later results are never delivered.
 */
package by.torsaro.schedulegrodno.data.location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;

public class SingleUpdateCallback extends LocationCallback {

	public final LocationModule module;
	public final LocationListener listener;

	public SingleUpdateCallback(LocationModule module, LocationListener listener) {
		this.module = module;
		this.listener = listener;
	}

	@Override
	public void onLocationResult(LocationResult result) {
		// getLastLocation can be null, and it is passed on unchanged.
		listener.onLocationChanged(result.getLastLocation());

		// Remove updates
		module.locationProvider.removeLocationUpdates(this);
	}
}
