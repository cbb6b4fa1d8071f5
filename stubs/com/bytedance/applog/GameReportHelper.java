/* Stand-in for ByteDance AppLog's game events (an ad service, stubs/): kept in AppLog.EVENTS. */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        AppLog.EVENTS.add("register " + method + " " + success);
    }

    /**
     * Only success and amount are kept; AppLog reports the other arguments as well.
     */
    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.EVENTS.add("purchase " + success + " " + amount);
    }
}
