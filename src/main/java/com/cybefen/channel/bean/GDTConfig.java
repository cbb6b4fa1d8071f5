/*
 * Carries the action set id and secret key that ChannelHelper passes to GDTAction.init when the
 * local roll passes. Here the id is a String, unlike the long in the Baidu bean.
 */
package com.cybefen.channel.bean;

/**
 * des: 渠道具体广告统计配置
 */
public class GDTConfig {

    private String userActionSetId;
    private String appSecretKey;

    /**
     * Report chance out of 100, used once on first launch; 0 never reports.
     */
    public int report_percent;

    public GDTConfig(String userActionSetId, String appSecretKey) {
        this.userActionSetId = userActionSetId;
        this.appSecretKey = appSecretKey;
    }

    public String getUserActionSetId() {
        return userActionSetId;
    }

    public void setUserActionSetId(String userActionSetId) {
        this.userActionSetId = userActionSetId;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }
}
