package com.rensavio.obdario.commonlibrary.asynctask;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.log.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A server task: {@link #doInBackground} runs on a worker thread (it may throw JSONException),
 * {@link #onPostExecute} on the main thread. By default a result is handed to the callback's
 * success method and a null result (no answer, or an exception) to its failure method with a
 * network error.
 *
 * @param <Params>   type of the parameters given to executeTask
 * @param <Progress> unused progress type, kept for the subclasses' signatures
 * @param <Result>   type of the result
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected AsyncCallback<Result> callback;
    protected final Gson gson = new Gson();
    protected final String tag = getClass().getSimpleName();
    /** The same tag under the name the story tasks read it by. */
    protected final String logTag = tag;

    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public BaseAsyncTask() {
    }

    public BaseAsyncTask(AsyncCallback<Result> callback) {
        this.callback = callback;
    }

    /** The work done on the worker thread; subclasses override this or doInBackgroundTask. */
    protected Result doInBackground(Params... params) throws Exception {
        return doInBackgroundTask(params);
    }

    protected Result doInBackgroundTask(Params... params) throws Exception {
        return null;
    }

    /** Runs on the calling thread before the work starts. */
    protected void onPreExecute() {
        onPreTask();
    }

    protected void onPreTask() {
    }

    /** Runs on the main thread with the result; hands it to the callback. */
    protected void onPostExecute(Result result) {
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(new NetError());
        }
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /** After this the result is dropped: onPostExecute is not called. */
    public void cancel() {
        cancelled.set(true);
    }

    public void cancel(boolean mayInterrupt) {
        cancel();
    }

    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeTask(params);
    }

    /** Starts the task; may be called from any thread. */
    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> executeTask(final Params... params) {
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    result = doInBackground(params);
                } catch (Exception e) {
                    LogUtils.error(tag, "task failed: " + e);
                }
                final Result delivered = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCancelled()) {
                            onPostExecute(delivered);
                        }
                    }
                });
            }
        });
        return this;
    }
}
