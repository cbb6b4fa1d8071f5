/* Stand-in for ByteDance AppLog (an ad service, stubs/): its start-up settings. */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * These settings are ignored here; only appId and channel reach AppLog.init.
     */
    public void setUriConfig(int config) {
    }

    public void setLogger(ILogger logger) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
