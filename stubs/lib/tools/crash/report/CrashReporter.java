// Stand-in for a crash-reporting service (tools.crash.report.CrashReporter, as the app's code
// names it), which the registry does not serve. Only what the app's code calls. There is no
// reporting server here: reports go to the device log.
package tools.crash.report;

import android.util.Log;

/** Records caught exceptions, with their stack traces, in the device log. */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";

    private CrashReporter() {
    }

    /** Records a caught exception; a null one is ignored. */
    public static void logException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.e(TAG, "Caught exception: " + throwable, throwable);
    }
}
