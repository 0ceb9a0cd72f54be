/*
 * Sorts a request failure into no-network, HTTP-status or unknown and calls the matching
 * ErrorCallback method. The Bundle overload reads the exception that HttpService stored under
 * EXTRA_ERROR.
 */
package by.torsaro.android.core.http.error;

import android.os.Bundle;

import by.torsaro.android.core.http.HttpService;

public class ErrorHandler {
	public static void handle( Bundle httpResult, ErrorCallback callback ) {
		handle( (Exception)httpResult.getSerializable( HttpService.EXTRA_ERROR ), callback );
	}

	public static void handle( Exception e, ErrorCallback callback ) {
		if( e instanceof NetworkRequestException ) {
			// A NetworkRequestException with any other code triggers no callback.
			if( ((NetworkRequestException)e).getErrorCode() == NetworkRequestException.CODE_NO_NETWORK )
				callback.onNoNetwork( );
      
		} else if( e instanceof HttpCodeException ) {
			int code = ((HttpCodeException)e).getHttpCode();
			callback.onHttpCode( code );
    
		} else {
			// A null exception also lands here, because instanceof is false for null.
			callback.onUnknownError( e );
		}
	}

	/**
	 * No-op defaults, so callers override only the cases they need.
	 */
	public static class ErrorCallback {
		public void onNoNetwork() {}
		public void onHttpCode( int code ) {}
		public void onUnknownError( Exception e ) {}
	}
}
