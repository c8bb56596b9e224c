/*
 * Every instance shares one static executor and differs only in the tag its warnings are logged
 * under. execute hands off work with no result, while callWithTimeout waits for one.
 */
package tasks;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on one shared pool of daemon threads. A call that waits gives up after its timeout;
 * the task itself runs on.
 */
public class BackgroundTaskRunner {
    /**
     * A cached pool has no thread limit and reuses idle threads, so many slow tasks each get a
     * thread of their own.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "BackgroundTaskRunner");
        thread.setDaemon(true);
        // Only tasks given to execute reach this handler. submit keeps a callable's exception in
        // its Future, and get rethrows it wrapped.
        thread.setUncaughtExceptionHandler(new LoggingExceptionHandler());
        return thread;
    });

    private final String tag;

    public BackgroundTaskRunner(String tag) {
        this.tag = tag;
    }

    public void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * Returns the callable's result, or null when it fails or takes longer than timeoutMs.
     */
    public <T> T callWithTimeout(Callable<T> task, long timeoutMs) {
        try {
            // A thrown exception, a timeout or an interruption all give null, and so does a
            // callable that returns null, so callers cannot tell these cases apart.
            return EXECUTOR.submit(task).get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.w(tag, "background call gave no result: " + e);
            return null;
        }
    }
}
