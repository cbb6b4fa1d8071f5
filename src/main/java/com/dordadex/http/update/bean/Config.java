/*
 * Plain holder of three string settings with getters and setters. With the default Gson in
 * Convert, each field binds to the JSON key spelled exactly as the field, such as plan_id.
 */
package com.dordadex.http.update.bean;

/**
 * <p>描述：渠道配置</p>
 */
public class Config {
    private String client;
    private String plan_id;
    private String landing_page_id;

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getLanding_page_id() {
        return landing_page_id;
    }

    public void setLanding_page_id(String landing_page_id) {
        this.landing_page_id = landing_page_id;
    }

}
