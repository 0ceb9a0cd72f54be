// Stand-in for Google Play services location (not served for this host): a listener of single
// locations (the app's own callbacks; the stand-in's updates come from android.location.LocationManager).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
