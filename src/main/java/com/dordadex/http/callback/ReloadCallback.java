/*
 * Single-method callback asking the implementer to load its content again.
 */
package com.dordadex.http.callback;

public interface ReloadCallback {
    void reload();
}
