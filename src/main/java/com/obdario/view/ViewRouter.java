/*
 * The photo viewer's name for EventDispatcher.dispatch.
 */
package com.obdario.view;

import android.content.Context;
import android.content.Intent;

public final class ViewRouter {

    private ViewRouter() {
    }

    /** Same as EventDispatcher.dispatch. */
    public static boolean open(String tag, Context context, Intent extras) {
        return EventDispatcher.dispatch(tag, context, extras);
    }
}
