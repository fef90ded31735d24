package com.rensavio.android.sdk.image;

/**
 * An {@link ImageLoadListener} under the name some screens use.
 */
public interface ImageLoadCallback extends ImageLoadListener {
}
