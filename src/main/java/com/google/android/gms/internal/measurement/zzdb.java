package com.google.android.gms.internal.measurement;

/**
 * App leftover under a library name: a supplier of a value, wrapped by LanguageUtil.wrapSerializable.
 */
public interface zzdb<T> {
    T get();
}
