/*
 * Single helper for starting AsyncTask instances; the generic T ties the params array to the
 * task's parameter type, so mismatched arguments fail at compile time.
 */
package com.activity.pdframework.util;

import android.os.AsyncTask;

public class CompatUtils {

    /**
     * Runs the task on the shared thread pool, so it does not wait behind other tasks in the
     * serial executor that AsyncTask.execute uses.
     */
    @SafeVarargs
    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
