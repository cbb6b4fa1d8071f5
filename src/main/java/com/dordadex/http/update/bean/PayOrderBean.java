package com.dordadex.http.update.bean;

/**
 * A created order: its number and the pay type the server chose.
 */
public class PayOrderBean {
    /**
     * Field names must match the server's JSON keys for Gson to fill them.
     */
    private String fs_number;
    private String type;

    public String getFs_number() {
        return fs_number;
    }

    public String getType() {
        return type;
    }
}
