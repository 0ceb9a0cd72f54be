package by.torsaro.schedulegrodno.data.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import by.torsaro.schedulegrodno.Core;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetModule {

    /**
     * System property naming the server's base URL (ending with '/'), e.g.
     * -Dgoes.api.url=http://127.0.0.1:8080/ for the local stand-in server. Read once, when Core
     * builds this module at start.
     */
    public static final String BASE_URL_PROPERTY = "goes.api.url";
    public static final String DEFAULT_BASE_URL = "https://api.example/";

    public GoesApi api;

    public NetModule() {
        // HEADERS level never reads the body, so map downloads still stream through the progress
        // wrapper.
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // callTimeout of 0 leaves the whole call uncapped, so long map downloads can finish; the
        // read timeout still catches a stalled body.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .callTimeout(0L, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(new AppVersionInterceptor())
                .addNetworkInterceptor(new Interceptor() {
                    // Reports download progress of map responses to the active map loader
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Response originalResponse = chain.proceed(originalRequest);
                        // Substring match: any URL containing "api/map" is wrapped.
                        // Core.instance.map.activeMapLoader must be set before such a call, or
                        // this throws. Progress is reported as the body is read, not during
                        // proceed.
                        if (originalRequest.url().toString().contains("api/map")) {
                            return originalResponse.newBuilder().body(
                                    new ProgressResponseBody(originalResponse.body(),
                                            Core.instance.map.activeMapLoader.new LoaderProgressCallback())
                            ).build();
                        }
                        return originalResponse;
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(GoesApi.class);
    }

}
