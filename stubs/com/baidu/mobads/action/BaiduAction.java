/* Stand-in for Baidu's ad-action SDK (an ad service, stubs/): keeps every call it gets in EVENTS. */
package com.baidu.mobads.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class BaiduAction {
    public static final List<String> EVENTS = new ArrayList<>();

    /**
     * Ignored here; in the real SDK this switches its log output on or off.
     */
    public static void setPrintLog(boolean print) {
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        EVENTS.add("init " + userActionSetId);
    }

    public static void setActivateInterval(Context context, int days) {
        EVENTS.add("activateInterval " + days);
    }

    public static void setOaid(String oaid) {
        EVENTS.add("oaid " + oaid);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EVENTS.add("permissions " + Arrays.toString(grantResults));
    }

    public static void setPrivacyStatus(int status) {
        EVENTS.add("privacy " + status);
    }

    public static void logAction(String action) {
        EVENTS.add(action);
    }

    public static void logAction(String action, JSONObject values) {
        EVENTS.add(action + " " + values);
    }
}
