/* Replacement for OkGo's HttpHeaders (stubs/): header names to values, in insertion order. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders extends LinkedHashMap<String, String> {

    public HttpHeaders() {
    }

    public HttpHeaders(Map<String, String> headers) {
        super(headers);
    }

    public HttpHeaders(String key, String value) {
        put(key, value);
    }
}
