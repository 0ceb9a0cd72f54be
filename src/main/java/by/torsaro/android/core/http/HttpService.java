/*
 * Started service that runs HTTP requests on a small thread pool and reports each result through a
 * ResultReceiver. The static execute methods pack a serializable request builder, a response
 * handler and a receiver into an Intent. onStartCommand unpacks them and queues a task that builds
 * the request, runs it through HttpManager, lets the handler fill a result Bundle, and sends DONE
 * or ERROR. A pending counter and the latest start id decide when the service stops.
 */
package by.torsaro.android.core.http;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import by.torsaro.android.core.http.request.IRequestBuilder;
import by.torsaro.android.core.http.response.IResponseHandler;
import by.torsaro.schedulegrodno.http.request.SimpleRequestBuilder;

import com.squareup.okhttp.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpService extends Service{
    /**
     * Intent and result Bundle keys; EXTRA_ERROR holds the exception sent with ERROR.
     */
    public static final String EXTRA_PROCESSOR = "extra::processor";
    public static final String EXTRA_REQUEST = "extra::request";
    public static final String EXTRA_RECEIVER= "extra::receiver";
    public static final String EXTRA_ERROR= "extra::error";

    private ExecutorService executor;
    /**
     * Number of queued or running tasks; the last task to finish stops the service.
     */
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * Latest startId; stopSelf(id) with an older id does nothing, so a start that arrives in the
     * meantime keeps the service alive.
     */
    private volatile int lastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        // At most three requests run at once; further ones queue.
        this.executor = Executors.newFixedThreadPool(3);
    }

    @Override
    public void onDestroy() {
        this.executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no request, so nothing is queued.
        if(intent == null)
            return super.onStartCommand(intent, flags, startId);

        final ResultReceiver receiver = (ResultReceiver)intent.getParcelableExtra(EXTRA_RECEIVER);
        final IRequestBuilder request = (IRequestBuilder)intent.getSerializableExtra(EXTRA_REQUEST);
        final IResponseHandler processor = (IResponseHandler)intent.getSerializableExtra(EXTRA_PROCESSOR);

        // Incremented before the task is queued, so a task that finishes early cannot drop the
        // count to zero while this start is still pending.
        pending.incrementAndGet();
        lastStartId = startId;
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                Bundle resultData = new Bundle();
                try {
                    // Exceptions from build, execute or handle all end in the catch block, so the
                    // receiver gets exactly one of DONE or ERROR.
                    Response response = HttpManager.getInstance().execute(request.build());
                    processor.handle(response, resultData);
                    receiver.send(HttpReceiver.DONE, resultData);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is stored as a Serializable for ErrorHandler to read back.
                    resultData.putSerializable(EXTRA_ERROR, e);
                    receiver.send(HttpReceiver.ERROR, resultData);
                }

                // The service stops itself once no request is pending, whether it succeeded or failed.
                int id = lastStartId;
                if (pending.decrementAndGet() == 0)
                    HttpService.this.stopSelf(id);
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    public static void execute(Context context, String url, IResponseHandler handler, HttpReceiver receiver) {
        // Convenience overload for a plain URL.
        execute(context, SimpleRequestBuilder.create(url), handler, receiver);
    }

    public static void execute(Context context, IRequestBuilder requestBuilder, IResponseHandler handler, HttpReceiver receiver) {
        if(receiver == null)
            receiver = new HttpReceiver();

        Intent serviceIntent = new Intent(context, HttpService.class);
        serviceIntent.putExtra(EXTRA_RECEIVER, receiver);
        serviceIntent.putExtra(EXTRA_REQUEST, requestBuilder);
        // The handler must be Serializable to travel in the Intent.
        serviceIntent.putExtra(EXTRA_PROCESSOR, handler);
        context.startService(serviceIntent);
    }
}
