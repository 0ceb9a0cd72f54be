/*
 * Reports app lifecycle events to a remote HTTPS endpoint. The config callback stores the sender
 * id and user agent and then sends a launch event; the other two callbacks send active and
 * inactive events. Each send first checks readiness, then hands a task to an executor. The task
 * builds the URL, issues a GET and, on 200, resets the throttle deadline from the JSON reply; on
 * 400 it logs the returned error. The nested factory pairs a fixed name with new instances.
 */
package com.appodeal.ads.a;

import android.content.Context;
import android.text.TextUtils;

import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.bq;
import com.appodeal.ads.d;
import com.appodeal.ads.e;
import com.appodeal.ads.utils.Log;
import com.appodeal.ads.utils.s;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class a implements d {
    // sender id
    public String a_3;
    // user agent
    public String b;
    // time in millis until which events are throttled
    public volatile long c;

    /**
     * The format gets the sender id, advertising id, package name, event and 1 or 0 for
     * limit-ad-tracking; a null sender or advertising id is formatted as the text null.
     */
    private URL a(Context context, String event, final RestrictedData restrictedData) throws Exception {
        int limitedAdTracking = restrictedData.isLimitAdTrackingEnabled() ? 1 : 0;
        String url = String.format(Locale.ENGLISH, "https://gum.criteo.com/appevent/v1/%s?gaid=%s&appId=%s&eventType=%s&limitedAdTracking=%d",
                                   a_3, restrictedData.getIfa(), context.getPackageName(), event, limitedAdTracking);
        return new URL(url);
    }

    /**
     * Joins all lines of the stream with newlines and parses the text as one JSON object; a read
     * or parse error is logged and null is returned.
     */
    private JSONObject a(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        try {
            StringBuilder sb = new StringBuilder(inputStream.available());
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                sb.append('\n');
            }
            // Every line had a newline appended, so removing one character strips only the last
            // newline; the guard covers an empty body.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            JSONObject result = new JSONObject(sb.toString());
            return result;
        } catch (Exception e) {
            Log.log(e);
            return null;
        } finally {
            bq.a((Closeable) bufferedReader);
        }
    }

    /**
     * Returns true only when no deadline is set (0) or it has passed, and both the sender id and
     * user agent are non-empty; for example, with c = now + 5000 it returns false for five
     * seconds.
     */
    private boolean a() {
        boolean ready = true;
        if (!(this.c == 0 || System.currentTimeMillis() > this.c)) {
            ready = false;
        }
        if (TextUtils.isEmpty(this.a_3) || TextUtils.isEmpty(this.b) || !ready) {
            ready = false;
        }
        return ready;
    }

    /**
     * When a() is false the event is dropped and not retried.
     */
    private void b(final Context context, final String event, final RestrictedData restrictedData) {
        if (a()) {
            s.a.execute(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream = null;
                    HttpsURLConnection httpConn = null;
                    try {
                        //Create a URL object holding our url
                        URL myUrl = a(context, event, restrictedData);

                        //Create a connection
                        httpConn = (HttpsURLConnection) myUrl.openConnection();

                        //Set methods and timeouts
                        httpConn.setRequestMethod("GET");
                        httpConn.setRequestProperty("User-Agent", b);
                        httpConn.setConnectTimeout(10000);
                        httpConn.setReadTimeout(10000);

                        int responseCode = httpConn.getResponseCode();
                        // A 200 reply always replaces the deadline: with now plus throttleSec
                        // seconds if that key is present, otherwise with 0, which lifts any
                        // earlier throttle.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            inputStream = httpConn.getInputStream();
                            JSONObject rootJson = a(inputStream);
                            long newThrottleUntil = 0;
                            if (rootJson != null && rootJson.has("throttleSec")) {
                                int throttleSec = rootJson.getInt("throttleSec");
                                // For example, throttleSec 60 sets c to now + 60000, which blocks
                                // sends for one minute.
                                newThrottleUntil = System.currentTimeMillis() + throttleSec * 1000;
                            }
                            c = newThrottleUntil;
                        } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                            // On a 400 the body comes from the error stream; its error field, if
                            // present, is logged.
                            inputStream = httpConn.getErrorStream();
                            JSONObject rootJson = a(inputStream);
                            if (rootJson != null && rootJson.has("error")) {
                                Log.log("Network", "Error", String.format(Locale.ENGLISH,
                                                                                   "%s - %s", "Criteo", rootJson.getString("error")));
                            }
                        }
                    } catch (Exception e) {
                        Log.log(e);
                    } finally {
                        if (httpConn != null) {
                            try {
                                httpConn.disconnect();
                            } catch (Exception e) {
                                Log.log(e);
                            }
                        }
                        bq.a((Closeable) inputStream);
                    }
                }
            });
        }
    }

    @Override
    public void a(Context context, RestrictedData restrictedData) {
        b(context, "Active", restrictedData);
    }

    @Override
    public void a(Context context, JSONObject json, RestrictedData restrictedData) {
        try {
            // getString throws on a missing key, which also skips the user-agent update; the
            // launch event is still attempted and is sent only if earlier stored values make a()
            // true.
            a_3 = json.getString("sender_id");
            b = restrictedData.getHttpAgent(context);
        } catch (Exception e) {
            Log.log(e);
        }
        b(context, "Launch", restrictedData);
    }

    @Override
    public void b(Context context, RestrictedData restrictedData) {
        b(context, "Inactive", restrictedData);
    }

    /**
     * Factory that returns a fixed network name and creates a new instance of the outer class.
     */
    public static class a_2 extends e {

        @Override
        public String a() {
            return "criteo";
        }

        @Override
        public d c() {
            return new a();
        }
    }
}
