package com.google.android.gms.internal.measurement;

import java.io.Serializable;

/**
 * App leftover under a library name: the serializable form of zzdc, for a serializable delegate.
 */
public class zzdd<T> extends zzdc<T> implements Serializable {
    public zzdd(zzdb<T> delegate) {
        super(delegate);
    }
}
