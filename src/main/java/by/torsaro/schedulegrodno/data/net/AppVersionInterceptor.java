package by.torsaro.schedulegrodno.data.net;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Appends the app_version form field to every request made through the client. Every request must
 * carry a form body, or the cast below throws.
 */
public class AppVersionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        FormBody.Builder newFormBody = new FormBody.Builder();
        FormBody oldFormBody = (FormBody) request.body();

        // Copies every existing field in order, so app_version always comes last.
        for (int i = 0; i < oldFormBody.size(); i++) {
            newFormBody.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
        }

        // The value is a fixed number, not read from the build.
        newFormBody.addEncoded("app_version", String.valueOf(52));

        Request.Builder newRequestBuilder = request.newBuilder();
        // Forces POST whatever method the original request used.
        newRequestBuilder.method("POST", newFormBody.build());
        Request newRequest = newRequestBuilder.build();

        return chain.proceed(newRequest);
    }
}
