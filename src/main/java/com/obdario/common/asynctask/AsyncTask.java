package com.obdario.common.asynctask;

import java.util.concurrent.Executor;

import org.json.JSONException;

/**
 * The base of the app's request tasks: like android.os.AsyncTask, with a background step that
 * may throw JSONException while it parses a server answer. A task that throws reports a null
 * result.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /** A pool that runs tasks side by side. */
    public static final Executor THREAD_POOL_EXECUTOR = android.os.AsyncTask.THREAD_POOL_EXECUTOR;

    private final android.os.AsyncTask<Params, Progress, Result> task = new android.os.AsyncTask<Params, Progress, Result>() {
        @Override
        protected void onPreExecute() {
            AsyncTask.this.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Result doInBackground(Params... params) {
            try {
                return AsyncTask.this.doInBackground(params);
            } catch (JSONException e) {
                return null;
            }
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(Progress... values) {
            AsyncTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            AsyncTask.this.onCancelled();
        }
    };

    /** The work, off the main thread. */
    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params) throws JSONException;

    /** On the main thread, before the work. */
    protected void onPreExecute() {
    }

    /** On the main thread, with the work's result. */
    protected void onPostExecute(Result result) {
    }

    @SuppressWarnings("unchecked")
    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    /** Starts the task on the shared background pool. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        task.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }

    /** Same as {@link #execute}. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return execute(params);
    }

    /** Same as {@link #execute}. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> startTask(Params... params) {
        return execute(params);
    }

    /** Same as {@link #execute}. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> start(Params... params) {
        return execute(params);
    }

    /** Same as {@link #execute}: tasks run side by side on the shared pool. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnPool(Params... params) {
        return execute(params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        task.executeOnExecutor(executor, params);
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return task.isCancelled();
    }
}
