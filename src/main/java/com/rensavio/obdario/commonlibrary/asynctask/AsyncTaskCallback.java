package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * The callback of the settings tasks; the same contract as {@link AsyncCallback}.
 *
 * @param <T> type of the result
 */
public interface AsyncTaskCallback<T> extends AsyncCallback<T> {
}
