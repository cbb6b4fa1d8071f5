package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cybefen.clustersdk.utils.IdentifyConfigUtils;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.utils.SPUtils;
import com.talvalio.dingdingmao.OppoSdkEnginePlugin;
import com.talvalio.sdk.config.Configurationer;

import org.json.JSONObject;

import org.junit.Test;

import sdkserver.SdkServer;

/** Job 1 in a JVM of its own: the engine keeps its activation state for the life of the process. */
public class StartUpTest extends SdkTestBase {

    @Test
    public void startUpActivatesTheDeviceOnceAndFetchesConfiguration() throws Exception {
        // the server can't be reached, and the failed activation is still unanswered while a later
        // call waits out all its retries; the calls after the failure overlap again
        SdkServer down = new SdkServer(GAME_ID);
        // A stopped server leaves base() pointing at a port that no longer answers, so every
        // request the SDK makes here fails.
        down.stop();
        // The OkGo replacement sends every request to this base, so the activation and the uploads
        // made before startPlugin all fail.
        System.setProperty("sdk.server", down.base());
        Configurationer.setChannelConf(new JSONObject().put("appkey", GAME_ID));
        new OppoSdkEnginePlugin().initApplication(app());
        DordaDexEngine.getEngineInstance().uploadInfo();
        DordaDexEngine.getEngineInstance().uploadInfo();
        // This wait lets the failed activation and the retries of a later call run out before the
        // results are drained.
        Thread.sleep(9000);
        // The OkGo replacement posts its answers through a main-looper Handler, so they reach the
        // SDK only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        DordaDexEngine.getEngineInstance().uploadInfo();
        DordaDexEngine.getEngineInstance().uploadInfo();
        // Requests go to the working server again, so the single activation counted below comes
        // from startPlugin.
        System.setProperty("sdk.server", server.base());

        startPlugin();
        await(() -> SPUtils.getBoolean(app(), "Activation") && IdentifyConfigUtils.getIdentifyConfig() != null);
        // Exactly one activation reached the server, whatever the failures and overlapping calls
        // before it left behind.
        assertEquals(1, server.activations.size());
        assertTrue(server.activations.get(0).contains("device_id"));
        assertEquals(2, DataManager.getInstance().initialization.getHelper_menu().size());
        assertTrue(SPUtils.getBoolean(app(), "channel_report"));

        // a second launch of the same install does not activate again
        DataManager.getInstance().initialization = null;
        // With initialization cleared, this launch fetches configuration again, but the stored
        // "Activation" flag keeps the count at one.
        startPlugin();
        assertEquals(1, server.activations.size());
    }
}
