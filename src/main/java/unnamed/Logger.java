/*
 * Sends debug and info messages to Android's log, all under one fixed tag.
 */
package unnamed;

import android.util.Log;

public final class Logger {

    private static final String TAG = "SoundMeter";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
