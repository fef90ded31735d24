/*
 * Base task that passes its result to an AfterAscTaskListener when the result is a non-null
 * BaseBean. Any other result, or a null listener, is dropped. Subclasses can use the shared Gson
 * instance for parsing.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.callback.AfterAscTaskListener;

public abstract class BaseListenerAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected AfterAscTaskListener listener=null;
	protected Gson gson = new Gson();
	public BaseListenerAsyncTask(AfterAscTaskListener listener) {
		this.listener = listener;
	}
	@Override
	protected void onPostExecute(Result result) {
		if (listener!=null&&result!=null&&result instanceof BaseBean) {
			listener.doAfterAscTask(((BaseBean) result) );
		}
	}
}
