package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cybefen.clustersdk.utils.IdentifyConfigUtils;
import com.dordadex.utils.SPUtils;

import org.junit.Test;

/** Job 1 in a JVM of its own: the engine keeps its activation state for the life of the process. */
public class StartUpTest extends SdkTestBase {

    @Test
    public void startUpActivatesTheDeviceOnceAndFetchesConfiguration() throws Exception {
        startPlugin();
        await(() -> SPUtils.getBoolean(app(), "Activation") && IdentifyConfigUtils.getIdentifyConfig() != null);
        assertEquals(1, server.activations.size());
        assertTrue(server.activations.get(0).contains("device_id"));
        assertEquals(2, DataManager.getInstance().initialization.getHelper_menu().size());
        assertTrue(SPUtils.getBoolean(app(), "channel_report"));

        // a second launch of the same install does not activate again
        DataManager.getInstance().initialization = null;
        startPlugin();
        assertEquals(1, server.activations.size());
    }
}
