/*
 * The deep-link handler's name for EventDispatcher.dispatch.
 */
package com.obdario.view;

import android.content.Context;
import android.content.Intent;

public final class ViewNavigator {

    private ViewNavigator() {
    }

    /** Same as EventDispatcher.dispatch. */
    public static boolean navigate(String tag, Context context, Intent extras) {
        return EventDispatcher.dispatch(tag, context, extras);
    }
}
