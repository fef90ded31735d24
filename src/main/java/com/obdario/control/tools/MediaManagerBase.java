/*
 * Base of the storage manager. MediaManager keeps all paths as static state, so the base only
 * fixes the type it is reached through and is never instantiated.
 */
package com.obdario.control.tools;

public abstract class MediaManagerBase {

    protected MediaManagerBase() {
    }
}
