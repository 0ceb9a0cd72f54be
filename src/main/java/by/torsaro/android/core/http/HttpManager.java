/*
 * Wraps one shared OkHttpClient with fixed timeouts and runs synchronous requests. A connectivity
 * check runs before each call, and transport failures are turned into NetworkRequestException, so
 * callers handle a single error type for "no network". Responses with any HTTP status are returned
 * unchanged.
 */
package by.torsaro.android.core.http;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.android.core.http.error.NetworkRequestException;
import by.torsaro.schedulegrodno.GoesApplication;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpManager {
    /**
     * Timeouts are in seconds.
     */
    public static final int TIMEOUT_CONNECT = 10;
    public static final int TIMEOUT_READ = 20;
    public static final int TIMEOUT_WRITE = 10;

    private static HttpManager instance;
    private OkHttpClient client = new OkHttpClient();

    /**
     * Lazy, synchronized singleton; the public constructor still allows separate instances with
     * their own client.
     */
    public static synchronized HttpManager getInstance() {
        if(instance == null)
            instance = new HttpManager();
        return instance;
    }

    public HttpManager() {
        this.client.setConnectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);
        this.client.setReadTimeout(TIMEOUT_READ, TimeUnit.SECONDS);
        this.client.setWriteTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS);
    }

    public Response execute(Request request) throws Exception {
        // Fails fast with CODE_NO_NETWORK when ViewGroupUtilsApi14.isConnected reports false for
        // the application context.
        if(!ViewGroupUtilsApi14.isConnected(GoesApplication.getAppContext()))
            throw new NetworkRequestException(NetworkRequestException.CODE_NO_NETWORK);

        Response response;
        try {
            response = client.newCall(request).execute();
        } catch(IOException e) {
            throw new NetworkRequestException(NetworkRequestException.CODE_NO_NETWORK);
        }
        return response;
    }
}
