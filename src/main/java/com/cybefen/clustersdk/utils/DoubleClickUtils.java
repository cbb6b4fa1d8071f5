package com.cybefen.clustersdk.utils;

import android.os.SystemClock;

/**
 * Tells a second tap within a short interval from a first one.
 */
public class DoubleClickUtils {
    private static final long MIN_INTERVAL_MILLIS = 1000;
    /**
     * Starts a full interval back, so the first call is never a double click.
     */
    private static long lastClickTime = -MIN_INTERVAL_MILLIS;

    /**
     * @return true when the previous call was less than a second ago
     */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Calls at 5000 and 5800 ms give true; calls at 5000 and 6000 ms give false.
        boolean doubleClick = now >= lastClickTime && now - lastClickTime < MIN_INTERVAL_MILLIS;
        lastClickTime = now;
        return doubleClick;
    }
}
