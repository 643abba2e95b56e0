/*
 * Runs a task's doInBackground on a daemon worker pool and delivers one result back on the main
 * thread through a Handler. execute calls onPreExecute on the caller's thread, then queues a
 * FutureTask into QueueExecutor, which lets at most five run at once and starts the rest in order.
 * The callable posts the result as soon as doInBackground returns, and done posts null as a
 * fallback. The posted flag keeps only the first of these, and the main-thread runnable picks
 * onCancelled or onPostExecute by the cancelled flag.
 */
package com.torrato.www.http.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own AsyncTask: onPreExecute, then doInBackground on a worker thread, then
 * onPostExecute (or onCancelled, once cancel was called) on the main thread. Up to five tasks run
 * at once; later ones wait in a {@link Queue} and start in the order execute was called.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * A cached pool creates threads as needed; the limit of five comes from QueueExecutor, not
     * from this pool. Daemon threads do not keep the process alive.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final Executor EXECUTOR = new QueueExecutor();

    private static Handler mainHandler;

    /**
     * Set by cancel and read on the main thread; it is separate from the FutureTask's own
     * cancelled state.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();

    private final AtomicBoolean started = new AtomicBoolean();

    /**
     * Guards post so that the result from call and the null from done are not both delivered.
     */
    private final AtomicBoolean posted = new AtomicBoolean();

    private Params[] params;

    private final FutureTask<Result> future = new FutureTask<Result>(new Callable<Result>() {
        @Override
        public Result call() {
            Result result = doInBackground(params);
            post(result);
            return result;
        }
    }) {
        @Override
        protected void done() {
            // Runs at every end. post has delivered already when doInBackground returned; a task
            // cancelled before or while it ran, or one that threw, delivers null here.
            try {
                // Inside this FutureTask subclass, isCancelled is the FutureTask's own; get is
                // called only to bring an exception from doInBackground into the log.
                if (!isCancelled()) {
                    get();
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
            post(null);
        }
    };

    private static class TaskQueue extends ArrayDeque<Runnable> implements Queue<Runnable> {
    }

    /**
     * Runs at most MAX_RUNNING tasks at once; the others wait in the queue, first in, first out.
     */
    private static class QueueExecutor implements Executor {
        private static final int MAX_RUNNING = 5;
        final Queue<Runnable> tasks = new TaskQueue();
        /**
         * Counts the wrapped runnables handed to WORKERS and not yet finished; it changes only
         * under the executor's lock.
         */
        int running;

        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        // finished runs in finally, so a throwing task still frees its slot and
                        // starts the next queued one.
                        r.run();
                    } finally {
                        finished();
                    }
                }
            });
            scheduleNext();
        }

        private synchronized void finished() {
            running--;
            scheduleNext();
        }

        private synchronized void scheduleNext() {
            Runnable next;
            // Example: with five running and two queued, nothing starts until one finishes;
            // finished then drops running to 4, and exactly one queued task starts.
            while (running < MAX_RUNNING && (next = tasks.poll()) != null) {
                running++;
                WORKERS.execute(next);
            }
        }
    }

    private static synchronized Handler getMainHandler() {
        // Created lazily on the first post and bound to the main Looper, whichever thread asks.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Only the first call delivers.
     */
    private void post(final Result result) {
        if (!posted.compareAndSet(false, true)) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isCancelled()) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            }
        });
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Cancels the task: a task not yet started never runs doInBackground, a running one is
     * interrupted when mayInterruptIfRunning. Either way onCancelled replaces onPostExecute.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Must be called on the main thread, once per task.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        // A second execute throws before onPreExecute can run again.
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        onPreExecute();
        this.params = params;
        EXECUTOR.execute(future);
        return this;
    }
}
