/*
 * Base of the app's manifest receivers. A receiver may be woken before any screen has run, so it
 * makes sure the process-wide holders point at the application first.
 */
package com.obdario.control.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.ApplicationHolder;

public abstract class ReceiverBase extends BroadcastReceiver {

    /** The running application, or null when the receiver runs outside of it (tests). */
    protected static ApplicationBase application(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof ApplicationBase && ApplicationHolder.application == null) {
            ApplicationHolder.setApplication((ApplicationBase) app);
        }
        return ApplicationHolder.application;
    }
}
