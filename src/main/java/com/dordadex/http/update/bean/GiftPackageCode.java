package com.dordadex.http.update.bean;

/**
 * A claimed gift code.
 */
public class GiftPackageCode {
    /**
     * Null when the server's answer omits it.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
