/*
 * Serializable factory for an OkHttp Request, so it can travel in an Intent extra to HttpService.
 */
package by.torsaro.android.core.http.request;

import com.squareup.okhttp.Request;

import java.io.Serializable;

public interface IRequestBuilder extends Serializable {
	public Request build();
}
