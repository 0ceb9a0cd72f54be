// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (not served by any registry): answers from
// the platform's permission check (ContextCompat.checkSelfPermission) and, for missing permissions,
// makes the platform request (ActivityCompat.requestPermissions), answering from the check again when
// the activity comes back from the request dialog (paused, then resumed).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class RxPermissions {

    static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits once whether all the permissions are granted, asking for the missing ones first. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (allGranted(permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                final Application application = activity.getApplication();
                final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                    boolean paused;

                    @Override
                    public void onActivityPaused(Activity a) {
                        if (a == activity) paused = true;
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                        // Unlike the library, which answers from the permission result callback,
                        // this answers only once the activity has paused and resumed, and it reads
                        // the grant state again. If there is no pause, no answer ever comes.
                        if (a == activity && paused) {
                            emitter.onNext(allGranted(permissions));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        // If the activity is destroyed before that resume, the stream completes
                        // without emitting anything.
                        if (a == activity) emitter.onComplete();
                    }

                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }
                };
                application.registerActivityLifecycleCallbacks(callbacks);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        application.unregisterActivityLifecycleCallbacks(callbacks);
                    }
                });
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) return false;
        }
        return true;
    }
}
