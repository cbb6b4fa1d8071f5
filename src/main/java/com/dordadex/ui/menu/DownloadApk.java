package com.dordadex.ui.menu;

/**
 * An APK a page asks to download.
 */
public class DownloadApk {
    /**
     * No setter or constructor fills these fields, so they stay null unless set by reflection.
     */
    private String download_url;
    private String title;

    public String getDownload_url() {
        return download_url;
    }

    public String getTitle() {
        return title;
    }
}
