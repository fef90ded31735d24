package com.rensavio.android.data.callback;

/**
 * An untyped {@link DataCallback}.
 */
public interface RequestCallback extends DataCallback<Object> {
}
