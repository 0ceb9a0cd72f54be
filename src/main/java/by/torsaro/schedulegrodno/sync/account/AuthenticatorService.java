/*
 * Bound service that returns the binder of an Authenticator built in onCreate, so onBind depends
 * on onCreate having run first.
 */
package by.torsaro.schedulegrodno.sync.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
