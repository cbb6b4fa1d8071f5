package com.dordadex.http.update.bean;

/**
 * The WeChat pay page of an order.
 */
public class WxPayOrderBean {
    /**
     * Null when the server omits url. The name must match its JSON key.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
