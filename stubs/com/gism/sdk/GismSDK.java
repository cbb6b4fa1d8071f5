/* Stand-in for UC's Gism SDK (an ad service, stubs/): keeps every call it gets in EVENTS. */
package com.gism.sdk;

import java.util.ArrayList;
import java.util.List;

public class GismSDK {
    public static final List<String> EVENTS = new ArrayList<>();

    public static void debug() {
    }

    public static void init(GismConfig config) {
        EVENTS.add("init " + config.appId);
    }

    public static void onLaunchApp() {
        EVENTS.add("launch");
    }

    public static void onExitApp() {
        EVENTS.add("exit");
    }

    public static void onEvent(String event) {
        EVENTS.add(event);
    }
}
