package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordadex.ui.activity.AccountObtainActivity;
import com.dordadex.ui.activity.SdkUserCenterActivity;
import com.dordadex.ui.activity.WebActivity;
import com.dordadex.ui.menu.AndroidToJs;
import com.dordadex.ui.webview.PageActivity;
import com.dordadex.user.UserUtils;
import com.dordadex.view.floatview.FloatPopup;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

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
        String token = UserUtils.getUserToken().replace("Bearer ", "");
        PageActivity page = startedActivity(PageActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(server.base() + "/page/0?from=sdk&system=&systoken=" + token, shadowOf(web).getLastLoadedUrl());

        shadowOf(page).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AndroidToJs js = (AndroidToJs) shadowOf(web).getJavascriptInterface("Android");
        js.apkDownloadFunction("{\"download_url\":\"" + server.base() + "/notes.txt\",\"title\":\"notes\"}");
        assertTrue(shadowOf((android.app.DownloadManager) page.getSystemService(android.content.Context.DOWNLOAD_SERVICE))
                .getRequestCount() == 0);
        js.apkDownloadFunction("{\"download_url\":\"" + server.base() + "/game.apk\",\"title\":\"game\"}");
        android.app.DownloadManager.Request request = shadowOf((android.app.DownloadManager) page.getSystemService(
                android.content.Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(server.base() + "/game.apk", shadowOf(request).getUri().toString());

        // the download manager finishes: the file is handed to the installer
        String name = shadowOf(request).getDestination().getLastPathSegment();
        File downloaded = new File(page.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), name);
        try (FileOutputStream out = new FileOutputStream(downloaded)) {
            out.write(new byte[]{0x50, 0x4b});
        }
        page.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idleFor(1);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());

        // the second entry opens in a dialog over the game
        page.finish();
        click(menu, R.id.ll_float_menu_announcement);
        Activity host = game;
        WebView dialogWeb = dialog(host, "AccountObtainDialog").getView().findViewById(R.id.web_view);
        assertTrue(shadowOf(dialogWeb).getLastLoadedUrl().startsWith(server.base() + "/page/1?from=sdk&system="));
    }
}
