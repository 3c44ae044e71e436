package trace;

import android.util.Log;

/**
 * 调试日志，可整体关闭
 */
public class LogHelper {

    private static final String TAG = "LogHelper";

    private static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
