/*
 * Script bridge for a WebView: apkDownloadFunction parses a JSON string into DownloadApk and hands
 * its title and download URL to the Callback.
 */
package com.dordadex.ui.menu;

import android.webkit.JavascriptInterface;

import com.dordadex.http.update.Convert;

public class AndroidToJs {

    private Callback callback;

    public AndroidToJs(Callback callback){
        this.callback = callback;
    }

    @JavascriptInterface
    public void apkDownloadFunction (String json){
        DownloadApk downloadApk = Convert.fromJson(json, DownloadApk.class);
        String downloadUrl = downloadApk.getDownload_url();
        String downloadTitle = downloadApk.getTitle();
        // Case-sensitive suffix test: ".../game.apk" passes, while ".../game.APK" or "...apk?v=2"
        // is dropped silently.
        if(downloadUrl.endsWith(".apk")){
            callback.call(downloadTitle , downloadUrl);
        }
    }

    public interface Callback {

        void call(String title , String url);
    }
}
