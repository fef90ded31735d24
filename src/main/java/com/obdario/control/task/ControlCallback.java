/*
 * Work and result handler of a ControlRequest. It is called on the request's worker thread with
 * each queued event (isCallback false), where it may do network work and hand results to the
 * main thread with event.getTask().sendResult(..); results arrive on the main thread with
 * isCallback true.
 */
package com.obdario.control.task;

public interface ControlCallback {

    void onEvent(ControlEvent event);
}
