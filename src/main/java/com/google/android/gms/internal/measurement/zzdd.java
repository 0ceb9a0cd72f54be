package com.google.android.gms.internal.measurement;

import java.io.Serializable;

/**
 * App leftover under a library name: the serializable form of zzdc, for a serializable delegate.
 * It holds its own fields, so the delegate and the kept value are written with it.
 */
public class zzdd<T> implements zzdb<T>, Serializable {
    private zzdb<T> delegate;
    private T value;

    public zzdd(zzdb<T> delegate) {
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
