/*
 * Lets an AsyncTask subclass send its lifecycle events to a separately set AsyncTaskCallback
 * instead of overriding them. Subclasses supply only the background work. The four lifecycle hooks
 * are final, and each calls the matching callback method only when a callback has been set, so
 * with none they do nothing.
 */
package com.obdario.common.asynctask;

public abstract class CallbackAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    private AsyncTaskCallback<Progress, Result> callback;

    public static class AsyncTaskCallback<Progress, Result> {
        protected void onPostExecute(Result result) {
            throw null;
        }

        protected void onPreExecute() {

        }

        protected void onProgressUpdate() {

        }

        protected void onCancelled() {

        }
    }

    /**
     * Set the callback before starting the task so that onPreExecute is also forwarded; a callback
     * set later receives only the events that follow.
     */
    public final void setCallback(AsyncTaskCallback<Progress, Result> callback) {
        this.callback = callback;
    }

    // ==============================================================================
    //
    // The following methods call the callback.
    //
    // ==============================================================================


    @Override
    protected final void onCancelled() {
        if (callback != null) {
            callback.onCancelled();
        }
    }

    @Override
    protected final void onProgressUpdate(Progress... values) {
        if (callback != null) {
            callback.onProgressUpdate();
        }
    }

    @Override
    protected final void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
