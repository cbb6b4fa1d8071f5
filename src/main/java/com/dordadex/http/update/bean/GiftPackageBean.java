package com.dordadex.http.update.bean;

/**
 * A gift package; status 0 is not yet claimed, and code is the claimed code.
 */
public class GiftPackageBean {
    private int id;
    private String name;
    private String icon;
    private String code;
    /**
     * Only 0 is named here, as not yet claimed.
     */
    private int status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    /**
     * setCode and setStatus let a claim update this item in place.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
