/*
 * The profile save of UpdateUserInfoAsyncTask, under the name a profile page uses.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AfterAscTaskListener;

public class SetUserInfoAsyncTask extends UpdateUserInfoAsyncTask {

    public SetUserInfoAsyncTask(AfterAscTaskListener listener) {
        super(listener);
    }
}
