/*
 * Carries the app id, name and channel that ChannelHelper puts into GismConfig before
 * GismSDK.init.
 */
package com.cybefen.channel.bean;

public class UCConfig {
    private String appName;
    private String appID;
    private String appChannel;

    /**
     * Percent chance, from 0 to 100, fed to the first-launch roll. With 0 the roll never passes,
     * and with 100 it always does.
     */
    public int report_percent;

    public UCConfig(String appName, String appID, String appChannel) {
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
