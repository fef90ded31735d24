// Stand-in for the SVGA player's SVGAParser: "parses" an asset by checking that it exists and
// answers its completion on the main thread (onComplete with an entity, or onError).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    /** Kotlin companion of the real class: SVGAParser.Companion.shareParser(). */
    public static final Companion Companion = new Companion();

    private static final SVGAParser SHARED = new SVGAParser(null);

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public SVGAParser(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        boolean found = false;
        if (mContext != null && name != null) {
            try (InputStream in = mContext.getAssets().open(name)) {
                found = in != null;
            } catch (IOException e) {
                found = false;
            }
        }
        final boolean ok = found;
        mMainHandler.post(() -> {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onComplete(new h(name));
            } else {
                callback.onError();
            }
        });
    }

    /** The parse result. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final class Companion {
        private Companion() {
        }

        public SVGAParser shareParser() {
            return SHARED;
        }
    }
}
