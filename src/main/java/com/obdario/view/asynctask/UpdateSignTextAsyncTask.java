/*
 * The signature save of UpdateSignAsyncTask, under the name a profile page uses.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AfterAscTaskListener;

public class UpdateSignTextAsyncTask extends UpdateSignAsyncTask {

    public UpdateSignTextAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }
}
