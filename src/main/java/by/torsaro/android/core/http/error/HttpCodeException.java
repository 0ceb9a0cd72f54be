/*
 * Carries an HTTP status code, which ErrorHandler passes to onHttpCode.
 */
package by.torsaro.android.core.http.error;

public class HttpCodeException extends Exception {
	private int httpCode;

	public HttpCodeException(int httpCode) {
		super();
		this.httpCode = httpCode;
	}

	public int getHttpCode() {
		return httpCode;
	}
}
