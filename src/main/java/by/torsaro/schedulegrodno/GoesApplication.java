package by.torsaro.schedulegrodno;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import by.torsaro.android.core.CoreApplication;

/**
 * The application named by the manifest: keeps the process-wide instance and builds Core. It hands
 * WorkManager its configuration, so WorkManager initialises on first use.
 */
public class GoesApplication extends CoreApplication implements Configuration.Provider {
    public static GoesApplication app;

    public static Context getAppContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Core.init(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
