/*
 * Base task that passes its result to an AfterAscTaskListener when the result is a non-null
 * BaseBean. Any other result, or a null listener, is dropped. Subclasses can use the shared Gson
 * instance for parsing.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.callback.AfterAscTaskListener;

import org.json.JSONException;

public abstract class BaseListenerAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected AfterAscTaskListener listener=null;
	protected Gson gson = new Gson();
	public BaseListenerAsyncTask(AfterAscTaskListener listener) {
		this.listener = listener;
	}
	/** Runs before the work, on the main thread; nothing by default. */
	protected void onPrepare() {
	}

	/** The work of a task that does not override doInBackground; null by default. */
	protected Result runInBackground(Params... params) throws JSONException {
		return null;
	}

	@Override
	protected void onPreExecute() {
		onPrepare();
	}

	@Override
	protected Result doInBackground(Params... params) throws JSONException {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Result result) {
		onTaskResult(result);
	}

	/** Hands the result to the listener (see the class comment); tasks may take it themselves. */
	protected void onTaskResult(Result result) {
		if (listener!=null&&result!=null&&result instanceof BaseBean) {
			listener.doAfterAscTask(((BaseBean) result) );
		}
	}
}
