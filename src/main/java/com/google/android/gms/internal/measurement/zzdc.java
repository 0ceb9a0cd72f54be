package com.google.android.gms.internal.measurement;

/**
 * App leftover under a library name: asks its delegate once and keeps the value.
 */
public class zzdc<T> implements zzdb<T> {
    private zzdb<T> delegate;
    private T value;

    public zzdc(zzdb<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized T get() {
        if (delegate != null) {
            value = delegate.get();
            delegate = null;
        }
        return value;
    }
}
