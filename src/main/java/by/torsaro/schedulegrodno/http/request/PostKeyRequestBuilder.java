/*
 * Builds an OkHttp POST request to the URL given at creation, with a fixed key string as the body.
 */
package by.torsaro.schedulegrodno.http.request;

import by.torsaro.android.core.http.request.IRequestBuilder;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

public class PostKeyRequestBuilder implements IRequestBuilder
{

	private String url;
	
	/**
	 * This is the only place url is set, and build() sends to whatever was passed here.
	 */
	public static PostKeyRequestBuilder create(String url) {
		PostKeyRequestBuilder builder = new PostKeyRequestBuilder();
		builder.url = url;
		return builder;
	}
	
	@Override
	public Request build() {
		RequestBody body = RequestBody.create(MediaType.parse(""), "YOUR_API_PRIVATE_KEY");
		return new Request.Builder()
			.url(url)
			.post(body)
			.build();
	}

}
