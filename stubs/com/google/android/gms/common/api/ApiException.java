// Stand-in for Google Play services location (not served for this host): the failure a location
// settings check hands back, carrying a LocationSettingsStatusCodes value.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
