/*
 * Builds a plain OkHttp GET request for a URL fixed at creation through the static create factory.
 */
package by.torsaro.schedulegrodno.http.request;

import by.torsaro.android.core.http.request.IRequestBuilder;

import com.squareup.okhttp.Request;

public class SimpleRequestBuilder implements IRequestBuilder {

	private String url;

	public static SimpleRequestBuilder create(String url) {
		SimpleRequestBuilder builder = new SimpleRequestBuilder();
		builder.url = url;
		return builder;
	}

	@Override
	public Request build() {
		return new Request.Builder().url(url).build();
	}

}
