/*
 * Reports whether app initialization succeeded or failed.
 */
package com.cybefen.clustersdk.listener;

public interface AppInitListener {

    void initSuccess();

    void initFail();
}
