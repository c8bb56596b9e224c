/*
 * Logs an error with its throwable, and uses the throwable's own message when none is given.
 */
package app.ui.compat;

import android.content.Context;
import android.util.Log;

public final class ErrorLogger {
    public static void logError(Context context, String tag, String message, Throwable t) {
        String actualMessage = message;
        // A null message falls back to t.getMessage(), so t must be non-null in that case.
        if (actualMessage == null) {
            actualMessage = t.getMessage();
        }
        Log.e(tag, actualMessage, t);
    }
}
