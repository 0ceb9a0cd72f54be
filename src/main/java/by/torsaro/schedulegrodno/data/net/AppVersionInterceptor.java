package by.torsaro.schedulegrodno.data.net;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Appends the app_version form field to every request made through the client. Every request must
 * carry a form body and must go through OkHttp's internal RealInterceptorChain, or the casts below
 * throw.
 */
public class AppVersionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        RealInterceptorChain chainReal = (RealInterceptorChain) chain;
        Request request = chainReal.request();

        FormBody.Builder newFormBody = new FormBody.Builder();
        FormBody oldFormBody = (FormBody) request.body();

        // Copies every existing field in order, so app_version always comes last.
        for (int i = 0; i < oldFormBody.size(); i++) {
            newFormBody.addEncoded(
                    HttpUrl.percentDecode(oldFormBody.encodedName(i),
                            true),
                    HttpUrl.percentDecode(oldFormBody.encodedValue(i),
                            true)
            );
        }

        // The value is a fixed number, not read from the build.
        newFormBody.addEncoded("app_version", String.valueOf(52));

        Request.Builder newRequestBuilder = new Request.Builder(request);
        // Forces POST whatever method the original request used.
        newRequestBuilder.method("POST", newFormBody.build());
        Request newRequest = newRequestBuilder.build();

        return chainReal.proceed(newRequest, chainReal.streamAllocation(), chainReal.httpStream(), (RealConnection) chainReal.connection());
    }
}
