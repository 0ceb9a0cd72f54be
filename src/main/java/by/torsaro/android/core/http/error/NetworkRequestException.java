/*
 * Request failure with an integer code; HttpManager raises it with CODE_NO_NETWORK, the only code
 * defined here.
 */
package by.torsaro.android.core.http.error;

public class NetworkRequestException extends Exception {
	public static final int CODE_NO_NETWORK = 0;
	private int errorCode;

	public NetworkRequestException(int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
