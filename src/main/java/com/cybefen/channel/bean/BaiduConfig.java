/*
 * Holds the Baidu channel values that ChannelHelper passes to BaiduAction.init. The Gson
 * annotations bind the id and the secret to snake_case JSON keys.
 */
package com.cybefen.channel.bean;

import com.google.gson.annotations.SerializedName;

/**
 * des: 渠道具体广告统计配置
 */
public class BaiduConfig {
    @SerializedName("user_action_set_id")
    private long userActionSetId;
    @SerializedName("app_secret_key")
    private String appSecretKey;

    /**
     * Percent chance, from 0 to 100, used for the one-time report roll on first launch.
     */
    public int report_percent;

    public long getUserActionSetId() {
        return userActionSetId;
    }

    public void setUserActionSetId(long userActionSetId) {
        this.userActionSetId = userActionSetId;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }
}
