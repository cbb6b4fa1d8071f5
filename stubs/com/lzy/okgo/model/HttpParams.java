/* Replacement for OkGo's HttpParams (stubs/): form or query fields, in insertion order. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, String> {

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }
}
