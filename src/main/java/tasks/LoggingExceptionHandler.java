/*
 * Set on each thread, this handler replaces the default handler, which on Android ends the app, so
 * a failing task costs only its own thread.
 */
package tasks;

import android.util.Log;

/**
 * Logs what a background thread throws and lets it end.
 */
public class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("LoggingExceptionHandler", "uncaught exception on " + thread.getName(), e);
    }
}
