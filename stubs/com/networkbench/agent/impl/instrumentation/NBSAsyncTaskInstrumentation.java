package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

/**
 * Stand-in for NetworkBench's AsyncTask wrapper: hands the task straight to AsyncTask.execute.
 */
public class NBSAsyncTaskInstrumentation {

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}
