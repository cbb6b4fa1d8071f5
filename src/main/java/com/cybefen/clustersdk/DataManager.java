/*
 * Single process-wide store for the Android Q device identifiers and the server's initial
 * configuration, created lazily by the holder class on first getInstance.
 */
package com.cybefen.clustersdk;

import com.cybefen.clustersdk.bean.Initialization;
import com.dordadex.http.update.bean.AndroidQ;

public final class DataManager {
    AndroidQ androidQ;
    public Initialization initialization;
    String antiWorkerId;


    private DataManager(){};
    public static DataManager getInstance(){
        return DataManagerHolder.instance;
    }

    private static class DataManagerHolder{
        private static final DataManager instance = new DataManager();
    }
}
