/* Stand-in for ByteDance AppLog (an ad service, stubs/): keeps every call it gets in EVENTS. */
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static final List<String> EVENTS = new ArrayList<>();

    public static void init(Context context, InitConfig config) {
        EVENTS.add("init " + config.appId + " " + config.channel);
    }

    public static void setUserUniqueID(String id) {
        EVENTS.add("user " + id);
    }

    public static void onResume(Context context) {
        EVENTS.add("resume");
    }

    public static void onPause(Context context) {
        EVENTS.add("pause");
    }
}
