package com.rensavio.android.sdk.app.base;

import android.app.Application;
import android.content.Context;

import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;

/**
 * Process-wide holders set by the Application at start-up: the application context and the
 * debug switch read by the SDK and library modules.
 */
public class AppContext {

    /** The application context; set once by the Application's onCreate. */
    public static Context context;

    /** True in debug builds: enables extra logging and debug-only screens. */
    public static boolean isDebug;

    private AppContext() {
    }

    /**
     * Stores the application context of the given context, so no Activity is leaked, and from
     * then on follows the app's screens in the ActivityStackManager (its top screen shows the
     * dialogs that pushed commands open).
     */
    public static void init(Context ctx, boolean debug) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        isDebug = debug;
        if (context instanceof Application) {
            ActivityStackManager.getInstance().register((Application) context);
        }
    }
}
