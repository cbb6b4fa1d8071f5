/*
 * Channel ad-report settings: Gson fills appId from the JSON key app_id, which getApp_id returns.
 */
package com.cybefen.channel.bean;

import com.google.gson.annotations.SerializedName;

/**
 * des: 渠道具体广告统计配置
 */
public class ByteDanceConfig {
    @SerializedName("app_id")
    private long appId;

    public int report_percent;

    public long getApp_id() {
        return appId;
    }
}
