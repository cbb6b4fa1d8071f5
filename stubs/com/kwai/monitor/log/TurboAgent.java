/* Stand-in for Kuaishou's Turbo SDK (an ad service, stubs/): keeps every call it gets in EVENTS. */
package com.kwai.monitor.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    public static final List<String> EVENTS = new ArrayList<>();

    public static void init(TurboConfig config) {
        EVENTS.add("init " + config.appId + " " + config.oaidProxy.getOAID());
    }

    public static void onPageResume(Context context) {
        EVENTS.add("resume");
    }

    public static void onPagePause(Context context) {
        EVENTS.add("pause");
    }

    public static void onAppActive() {
        EVENTS.add("active");
    }

    public static void onRegister() {
        EVENTS.add("register");
    }

    public static void onPay(double amount) {
        EVENTS.add("pay " + amount);
    }
}
