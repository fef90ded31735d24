/*
 * The signature save of UpdateSignAsyncTask, under the name a profile page uses.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AfterAscTaskListener;

public class SetSignTextAsyncTask extends UpdateSignAsyncTask {

    public SetSignTextAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }
}
