/* Stand-in for GDT's ad-action SDK (an ad service, stubs/): keeps every call it gets in EVENTS. */
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GDTAction {
    public static final List<String> EVENTS = new ArrayList<>();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        EVENTS.add("init " + userActionSetId);
    }

    public static void logAction(String action) {
        EVENTS.add(action);
    }

    public static void logAction(String action, JSONObject values) {
        EVENTS.add(action + " " + values);
    }
}
