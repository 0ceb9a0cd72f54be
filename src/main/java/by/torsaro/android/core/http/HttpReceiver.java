/*
 * ResultReceiver that delivers HttpService results to the main thread and sends each one to onDone
 * or onError by result code.
 */
package by.torsaro.android.core.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

public class HttpReceiver extends ResultReceiver {
    protected static final int DONE = 0;
    protected static final int ERROR = 1;
    /**
     * The main-looper handler makes both callbacks run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpReceiver() {
        super(mainHandler);
    }

    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        switch( resultCode ) {
            case DONE:
                onDone(resultData);
                break;
            case ERROR:
                onError(resultData);
                break;
        }
    }

    public void onDone(Bundle resultData) {}
    public void onError(Bundle resultData) {}
}
