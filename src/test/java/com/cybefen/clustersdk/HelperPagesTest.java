package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.dordadex.ui.menu.AndroidToJs;
import com.dordadex.ui.webview.PageActivity;
import com.dordadex.user.UserUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Job 22: helper-menu pages from the float menu, and an APK a page offers. One test a JVM. */
public class HelperPagesTest extends SdkTestBase {

    @Test
    public void helperPagesOpenAndAnApkTheyOfferGoesToTheInstaller() throws Exception {
        View menu = openMenu();
        // the first helper entry opens in an activity, with the login token added to its URL
        click(menu, R.id.ll_float_menu_gift_package);
        // The stored token carries a "Bearer " prefix; the page URL gets it bare as systoken.
        String token = UserUtils.getUserToken().replace("Bearer ", "");
        PageActivity page = startedActivity(PageActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        // The URL carries from=sdk, an empty system and the bare token, in this order.
        assertEquals(server.base() + "/page/0?from=sdk&system=&systoken=" + token, shadowOf(web).getLastLoadedUrl());

        // the second entry opens in a dialog over the game
        page.finish();
        // The second entry opens in a dialog over the game instead of a new activity.
        click(menu, R.id.ll_float_menu_announcement);
        Activity host = game;
        // PageDialog adds itself under this tag
        WebView dialogWeb = dialog(host, "AccountObtainDialog").getView().findViewById(R.id.web_view);
        assertTrue(shadowOf(dialogWeb).getLastLoadedUrl().startsWith(server.base() + "/page/1?from=sdk&system="));

        // a page asks for an APK: it is downloaded and handed to the installer
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The page's JavaScript bridge is registered under the name "Android".
        AndroidToJs js = (AndroidToJs) shadowOf(dialogWeb).getJavascriptInterface("Android");
        js.apkDownloadFunction("{\"download_url\":\"" + server.base() + "/notes.txt\",\"title\":\"notes\"}");
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        // The .txt file is not queued with the download manager; the .apk one below is.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        js.apkDownloadFunction("{\"download_url\":\"" + server.base() + "/game.apk\",\"title\":\"game\"}");
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(server.base() + "/game.apk", shadowOf(request).getUri().toString());

        // the download manager finishes: the file is handed to the installer
        String name = shadowOf(request).getDestination().getLastPathSegment();
        // Nothing is fetched here, so the test writes the file where the request points: the app's
        // external Downloads folder, under the request's file name.
        File downloaded = new File(host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        try (FileOutputStream out = new FileOutputStream(downloaded)) {
            // Two bytes, so the file exists and is not empty; its content is not checked.
            out.write(new byte[]{0x50, 0x4b});
        }
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // One idle second lets the completion receiver run.
        idleFor(1);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI, not a file path.
        assertEquals("content", install.getData().getScheme());
    }
}
