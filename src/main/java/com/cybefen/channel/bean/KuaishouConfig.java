/*
 * Carries the app id, name and channel that ChannelHelper gives the TurboConfig builder. It has no
 * report_percent, because that channel is gated only by the server flag and not by the local roll.
 */
package com.cybefen.channel.bean;

public class KuaishouConfig {
    private String appName;
    private String appID;
    private String appChannel;

    public KuaishouConfig(String appName, String appID, String appChannel) {
        this.appName = appName;
        this.appID = appID;
        this.appChannel = appChannel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return appID;
    }

    public void setAppId(String appID) {
        this.appID = appID;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }
}
