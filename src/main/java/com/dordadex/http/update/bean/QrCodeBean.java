package com.dordadex.http.update.bean;

/**
 * The page that shows a pay QR code.
 */
public class QrCodeBean {
    /**
     * Null when the server omits url. The name must match its JSON key.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
